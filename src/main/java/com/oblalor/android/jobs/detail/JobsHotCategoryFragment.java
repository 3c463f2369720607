/*
 * Shows the hot-jobs page for one category: a banner strip of fetched actions, up to three hot-tag
 * images, up to three recent-history tags and a grid of hot jobs, each opening PostListActivity
 * with different extras. setCategory must run before onCreateView, which inflates nothing without
 * a category; onActivityCreated then wires the views and starts two asynchronous loads. Banner
 * results return through ActionLoadListener and ActionLoadRunnable, hot-category results through
 * CategoryHttpCallback, which writes a cache file, sets the isBack preference and calls
 * bindHotCategory. Those helper classes read and write the package-private fields directly.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.ActionDispatcher;
import com.oblalor.android.action.ActionItemSelectListener;
import com.oblalor.android.action.ActionList;
import com.oblalor.android.action.ActionResultListener;
import com.oblalor.android.action.ActionView;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.PostListActivity;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.jobs.history.HistoryRecord;
import com.oblalor.android.jobs.model.HistoryJobItem;
import com.oblalor.android.jobs.model.JobMenuItem;
import com.oblalor.android.jobs.model.JobsListData;
import com.oblalor.android.jobs.model.JobsSection;
import com.oblalor.android.jobs.model.TextItem;
import com.oblalor.android.jobs.ui.HotGridAdapter;
import com.oblalor.android.lib.debug.DensityUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.lib.http.RequestHandler;

import java.util.HashMap;
import java.util.Vector;

public final class JobsHotCategoryFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	/**
	 * Assigned in onActivityCreated; every helper listener reaches the host activity through this
	 * field.
	 */
	GJLifeActivity activity;
	/**
	 * Supplies the category id for most intents; when unset, onCreateView inflates nothing.
	 */
	FilterNode category;
	LinearLayout topActionLayout;
	ActionView topActionView;
	View defaultImage;
	View loadFailView;
	private Button loadFailButton;
	LinearLayout hotCategoryContent;
	LinearLayout progressView;
	HotGridAdapter hotJobAdapter;
	private LinearLayout hotGridViewLayout;
	public View actionAllLayout;
	public LinearLayout contentLayout;
	public GridView hotGridView;
	private ImageView topHotImage1;
	private ImageView topHotImage2;
	private ImageView topHotImage3;
	private LinearLayout historyLayout;
	private LinearLayout historyLayout1;
	private LinearLayout historyLayout2;
	private LinearLayout historyLayout3;
	private TextView historyTag1;
	private TextView historyTag2;
	private TextView historyTag3;
	private LinearLayout historyClose;
	/**
	 * Records read from CategoryHistoryDb; at most the first three fill the history tags.
	 */
	private Vector historyList;
	/**
	 * tagCount and tagImageHeight are computed by bindHotCategory and read by setTagBackground.
	 */
	private int tagCount = 0;
	private int tagImageHeight = 0;
	/**
	 * Set true only on the isBack start path, even when the cache returned nothing;
	 * CategoryHttpCallback then skips its failure dialog.
	 */
	boolean dataLoaded = false;

	/**
	 * Must be called before the view is created; JobsPagerAdapter does so right after constructing
	 * the fragment.
	 */
	public final void setCategory(final FilterNode category) {
		this.category = category;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Returns null when no category was set; rootView then stays null and onActivityCreated
		// skips all setup.
		View view = null;
		if (category != null) {
			rootView = inflater.inflate(R.layout.jobs_fragment_hot_category2,
					null);
			hotCategoryContent = (LinearLayout) rootView
					.findViewById(R.id.jobs_fragment_hot_category_content_linearLayout);
			progressView = (LinearLayout) rootView
					.findViewById(R.id.item_progress_large);
			actionAllLayout = rootView.findViewById(R.id.action_all_layout);
			defaultImage = rootView.findViewById(R.id.action_default_image);
			loadFailView = rootView.findViewById(R.id.action_load_fail);
			loadFailButton = (Button) rootView
					.findViewById(R.id.action_load_fail_button);
			topActionLayout = (LinearLayout) rootView
					.findViewById(R.id.action_top_all_layout);
			topActionView = (ActionView) rootView
					.findViewById(R.id.top_action_view);
			contentLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
			topHotImage1 = (ImageView) rootView.findViewById(R.id.top_hot_img1); 
			topHotImage2 = (ImageView) rootView.findViewById(R.id.top_hot_img2); 
			topHotImage3 = (ImageView) rootView.findViewById(R.id.top_hot_img3);
			historyLayout = (LinearLayout) rootView.findViewById(R.id.all_category_history_layout);
            historyLayout1 = (LinearLayout) rootView.findViewById(R.id.category_history_layout_1);
            historyLayout2 = (LinearLayout) rootView.findViewById(R.id.category_history_layout_2);
            historyLayout3 = (LinearLayout) rootView.findViewById(R.id.category_history_layout_3);
            historyTag1 = (TextView) rootView.findViewById(R.id.category_history_1);
            // All three history tags and the close button route to this fragment's onClick.
            historyTag1.setOnClickListener(this);
            historyTag2 = (TextView) rootView.findViewById(R.id.category_history_2);
            historyTag2.setOnClickListener(this);
            historyTag3 = (TextView) rootView.findViewById(R.id.category_history_3);
            historyTag3.setOnClickListener(this);
            historyClose = (LinearLayout) rootView.findViewById(R.id.history_close);
            historyClose.setOnClickListener(this);
            view = rootView;
		}
        return view;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (GJLifeActivity) getActivity();
		// Everything below needs a live activity and an inflated root view.
		if (activity != null && !activity.isFinishing() && rootView != null) {
			final Bitmap defaultBitmap = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.action_defualt);
			if (defaultBitmap != null) {
				final int defaultWidth = defaultBitmap.getWidth();
				final int defaultheight = defaultBitmap.getHeight();
				final int width = GJApplication.getScreenShortSide();
				// Scales the banner height to the screen's short side, keeping the default
				// bitmap's aspect ratio; e.g. a 640x200 bitmap on a 720-pixel short side gives 200
				// * 720 / 640 = 225. Multiplying before dividing keeps integer precision.
				final int height = defaultheight * width / defaultWidth;
				final ViewGroup.LayoutParams layoutParams = topActionLayout
						.getLayoutParams();
				layoutParams.height = height;
			}
			// The loading view shows until actions arrive; the empty view is the load-fail panel
			// whose button starts a retry.
			topActionView.setLoadingView(defaultImage);
			topActionView.setEmptyView(loadFailView);
			actionAllLayout.setFocusable(false);
			actionAllLayout.setFocusableInTouchMode(false);
			topActionView.setData(bannerListener, "01110", "01100", 1,
					-1, -1, "top");
			loadFailButton.setOnClickListener(new RetryClickListener(this));
			
			historyList = CategoryHistoryDb.getInstance().loadHistory();
			if (historyList != null) {
			    String categoryName;
			    Object categoryData;
			    if (historyList.size() > 0) {
			        // The loop visits every record but only indices 0, 1 and 2 match a slot, so
			        // extra records are ignored; each filled tag keeps the record's data as its
			        // view tag for openHistoryItem.
			        for (int i = 0; i < historyList.size(); i++) {
                        if (i == 0) {
                            HistoryRecord item = (HistoryRecord) historyList.get(0);
                            categoryName = item.categoryName;
                            categoryData = item.categoryData;
                            historyTag1.setText(categoryName);
                            historyTag1.setTag(categoryData);
                            historyLayout1.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            HistoryRecord item = (HistoryRecord) historyList.get(1);
                            categoryName = item.categoryName;
                            categoryData = item.categoryData;
                            historyTag2.setText(categoryName);
                            historyTag2.setTag(categoryData);
                            historyLayout2.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            HistoryRecord item = (HistoryRecord) historyList.get(2);
                            categoryName = item.categoryName;
                            categoryData = item.categoryData;
                            historyTag3.setText(categoryName);
                            historyTag3.setTag(categoryData);
                            historyLayout3.setVisibility(View.VISIBLE);
                        }
                    }
        			// The whole history section is shown only for a non-empty list and hidden for
        			// a null or empty one.
        			historyLayout.setVisibility(View.VISIBLE);
			    } else {
			        historyLayout.setVisibility(View.GONE);
			    }
			} else {
                historyLayout.setVisibility(View.GONE);
			}
			
			hotGridViewLayout = (LinearLayout) rootView.findViewById(R.id.hot_grid_view_layout);
			hotGridView = (GridView) rootView
					.findViewById(R.id.jobs_content_hot_gridView);
			hotJobAdapter = new HotGridAdapter(activity);
			// Screens whose short side exceeds 480 pixels get margins of 8 converted through
			// dipToPx, plus one extra pixel left and right.
			if(GJApplication.getScreenShortSide() > 480) { 
			    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotGridViewLayout.getLayoutParams();
			    int padding = 8;
			    params.setMargins(DensityUtil.dipToPx(padding) + 1, DensityUtil.dipToPx(padding), DensityUtil.dipToPx(padding) + 1, DensityUtil.dipToPx(padding));
			}
			hotGridView.setAdapter(hotJobAdapter);
			hotGridView.setFocusable(false);
			hotGridView.setFocusableInTouchMode(false);
			hotGridView.setOnItemClickListener(new HotJobItemClickListener(this));
			// Starts the banner fetch; the result arrives at actionListener, which posts
			// ActionLoadRunnable to the UI thread.
			ActionDispatcher.fetchClientCommercial(1, -1,
					-1, actionListener);
			final SharedPreferences prefs = activity
					.getSharedPreferences("isBack_jobs_main_category",
							Context.MODE_PRIVATE);
			// Among this code only CategoryHttpCallback sets this flag, after a successful
			// response, so false means no download has succeeded before.
			final boolean isBack = prefs.getBoolean("isBack", false);
			// Without the flag the spinner shows and content stays hidden until the callback binds
			// data or reports failure.
			if (!isBack) {
				hotCategoryContent.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				JobCategoryCache.requestHotPv(activity, categoryCallback, false);
			} else {
				// With the flag, cached data is bound at once and the request still runs to
				// refresh it.
				final JobsListData jobsHotCategoryData = JobCategoryCache
						.loadHotCategory(activity);
				if (jobsHotCategoryData != null) {
					bindHotCategory(jobsHotCategoryData);
					progressView.setVisibility(View.GONE);
					hotCategoryContent.setVisibility(View.VISIBLE);
				}
				dataLoaded = true;
				JobCategoryCache.requestHotPv(activity, categoryCallback, false);
			}
		}
	}

	/**
	 * These listeners are field initializers, so they exist from construction and are ready when
	 * onActivityCreated passes them on.
	 */
	ActionResultListener actionListener = new ActionLoadListener(this);

	private ActionItemSelectListener bannerListener = new BannerClickListener(this);

	@Override
    public final void onClick(View v) {
	    // Each history tag carries its record's data as its view tag.
	    if(v == historyTag1) {
	        openHistoryItem(historyTag1.getTag());
	    } else if(v == historyTag2) {
	        openHistoryItem(historyTag2.getTag());
        } else if(v == historyTag3) {
            openHistoryItem(historyTag3.getTag());
        } else if(v == historyClose) {
			// Clearing removes the stored history and hides the section; the tags themselves are
			// not reset until the next onActivityCreated.
			DisplayUtil.trackEvent("bn_canceljobhistory");
			CategoryHistoryDb.getInstance().clearHistory();
			historyLayout.setVisibility(View.GONE);
		}
    }

    /**
     * Tracks the tap before checking the tag, so a tap on an empty slot is still counted.
     * JobMenuItem and HistoryJobItem both open the fragment's own category with their script index
     * and name; a tag of any other type does nothing.
     */
    private void openHistoryItem(Object tag) {
        DisplayUtil.trackEvent("bn_jobhistory");
        if(tag == null) {
            return;
        }
        if(tag instanceof JobMenuItem) {
            JobMenuItem item = (JobMenuItem) tag;
            final Intent intent = new Intent(activity, PostListActivity.class);
            intent.putExtra("extra_category_id", category.getCid());
            intent.putExtra("extra_subcategory_id", Integer.valueOf(item.getScriptIndex()));
            intent.putExtra("extra_subcategory_name", item.getName());
            startActivity(intent);
        } else if (tag instanceof HistoryJobItem) {
            HistoryJobItem item = (HistoryJobItem) tag;
            final Intent intent = new Intent(activity, PostListActivity.class);
            intent.putExtra("extra_category_id", category.getCid());
            intent.putExtra("extra_subcategory_id", Integer.valueOf(item.getScriptIndex()));
            intent.putExtra("extra_subcategory_name", item.getName());
            startActivity(intent);
        } else if (tag instanceof TextItem) {
            final TextItem hotItem = (TextItem) tag;
            final Intent intent = new Intent(activity, PostListActivity.class);
            // TextItem history always opens category 2 and passes its filter as a preset.
            intent.putExtra("extra_category_id", 2);
            intent.putExtra("extra_subcategory_id", hotItem.categoryId);
            intent.putExtra("extra_subcategory_name", hotItem.getTagName());
            final CategoryNode tagInfo = new CategoryNode(hotItem.getTagName(), hotItem.getTagId(), hotItem.getType());
            final HashMap<String, Object> presetApplied = new HashMap<String, Object>();
            presetApplied.put(tagInfo.tag, tagInfo);
            intent.putExtra("extra_preset_applied_filters", AppPrefs
                    .putWithNewKey(presetApplied));
            activity.startActivity(intent);
        }
    }

    /**
     * Last banner result, set by ActionLoadRunnable and reused by RetryClickListener to rebind
     * without refetching; null until the first result.
     */
    ActionList actionData;

	RequestHandler categoryCallback = new CategoryHttpCallback(this);

	/**
	 * Called from onActivityCreated with cached data and from CategoryHttpCallback after a
	 * download, so it can run twice and rebind the same views and listeners.
	 */
	void bindHotCategory(final JobsListData jobsHotCategoryData) {
		final FilterGroup2 item = jobsHotCategoryData.getFilterGroup();
		if (item != null && item.options != null && item.options.size() > 0) {
		    tagCount = item.options.size();
		    // Subtracts (tagCount + 1) gaps of 8 from the short side and splits the rest into
		    // tagCount * 2; e.g. a 720-pixel side, three tags and dipToPx(32) returning 64 give
		    // (720 - 64) / 6 = 109. It must be set before setTagBackground reads it.
		    tagImageHeight = (GJApplication.getScreenShortSide() - DensityUtil.dipToPx((tagCount + 1) * 8)) / (tagCount * 2);
			// Only the first three options have an image; a null node leaves its slot untouched.
			for (int i = 0; i < item.options.size(); i++) {
				CategoryNode node = (CategoryNode) item.options.get(i);
				if (node != null) {
				    if(i == 0) {
				        topHotImage1.setVisibility(View.VISIBLE);
				        setTagBackground(topHotImage1, node);
				        topHotImage1.setOnClickListener(new HotTagOneClickListener(this, node));
				    } else if ( i == 1) {
				        topHotImage2.setVisibility(View.VISIBLE);
				        setTagBackground(topHotImage2, node);
				        topHotImage2.setOnClickListener(new HotTagTwoClickListener(this, node));
				    } else if ( i == 2) {
				        topHotImage3.setVisibility(View.VISIBLE);
				        setTagBackground(topHotImage3, node);
				        topHotImage3.setOnClickListener(new HotTagThreeClickListener(this, node));
				    }
				}
			}
		}
		final JobsSection gridData = jobsHotCategoryData.getTopList();
		// With no top list or items the grid keeps whatever it showed before.
		if (gridData != null && gridData.items != null) {
			Vector<JobMenuItem> list = gridData.items;
			hotJobAdapter.setContents2(list);
			// GridViewUtil sizes the grid only after setContents2 has supplied the items.
			GridViewUtil.setGridViewHeight(hotGridView, 4);
		}
	}

	/**
	 * Sets the image height from tagImageHeight and picks a background by the node's value string;
	 * the values -10, 2, 4, -1, 3, 1 and 5 each have their own drawable and any other value gets
	 * the last one.
	 */
	private void setTagBackground(ImageView imageView, CategoryNode node) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
	    params.height = tagImageHeight;
        if(node.value.equals("-10")) {
            imageView.setBackgroundResource(R.drawable.sy_yingjiesheng_normal);
        } else if(node.value.equals("2")) {
            imageView.setBackgroundResource(R.drawable.sy_daixinnianjia_normal);
        } else if(node.value.equals("4")) {
            imageView.setBackgroundResource(R.drawable.sy_baochizhu_normal);
        } else if(node.value.equals("-1")) {
            imageView.setBackgroundResource(R.drawable.sy_fujingongzuo_normal);
        } else if(node.value.equals("3")) {
            imageView.setBackgroundResource(R.drawable.sy_ditieyanxian_normal);
        } else if(node.value.equals("1")) {
            imageView.setBackgroundResource(R.drawable.sy_wuxianyijin_normal);
        } else if(node.value.equals("5")) {
            imageView.setBackgroundResource(R.drawable.sy_jiangjinticheng_normal);
        } else {
            imageView.setBackgroundResource(R.drawable.sy_zuijiazhiwei_normal);
        }
    }

    /**
	 * 
	 * @param label
	 *            点击的标签
	 * @param sharedCriteria
	 *            点击的标签对应的条件
	 */
	void openHotTag(final String label,
			final HashMap<String, Object> sharedCriteria) {
		// Hot tags open only when the isBack flag in the isBack_jobs_all_category preferences is
		// true; otherwise a toast shows and nothing opens.
		final SharedPreferences prefs = activity
				.getSharedPreferences("isBack_jobs_all_category",
						Context.MODE_PRIVATE);
		final boolean isBack = prefs.getBoolean("isBack", false);
		if (isBack) {
			{
				final HashMap<String, String> eventLabels = new HashMap<String, String>(
						1);
				eventLabels.put("HotName", label);
				DisplayUtil.trackEvent("FullTime_hotTag", eventLabels);
			}

			final Intent intent = new Intent(activity, PostListActivity.class);
			intent.putExtra("extra_category_id", category.getCid());
			// Hot tags pass subcategory id -2 instead of a script index and carry the tag as a
			// preset filter.
			intent.putExtra("extra_subcategory_id", -2);
			intent.putExtra("extra_subcategory_name", label);
			intent.putExtra("extra_preset_applied_filters", AppPrefs
					.putWithNewKey(sharedCriteria));
			// The node is read back under the key tag_info; its value -1 also sets
			// extra_need_locating_first.
			final CategoryNode tagInfo = (CategoryNode) sharedCriteria
					.get("tag_info");
			if (tagInfo.value.equals("-1")) {
				intent.putExtra("extra_need_locating_first", true);
			}
			startActivity(intent);
		} else {
			activity.toast("正在加载全部类别，请稍后重试.....");
		}
	}

	@Override
	public final void onDestroy() {
		// Cancels ActionDispatcher tasks registered for topActionView before the fragment is torn
		// down.
		ActionDispatcher.cancelItemTasks(topActionView);
		super.onDestroy();
	}

	
}
