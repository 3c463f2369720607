/*
 * Shows the detail page for one post, together with its call, SMS, favourite, feedback and comment
 * actions. onCreate gets the post either from AppDataUtil under a key passed in the intent or,
 * when fromType is 38, by requesting it by puid. bindViews must run before anything touches the
 * views. initPageLoader then wires pull-to-refresh navigation to neighbouring posts through a
 * PostItemNavigator and binds the phone service for some categories, and applyPostData fills the
 * bottom bar and either fetches the detail from the network or renders the cached post. The post,
 * commentInfo, commentService and simpleFetcher are shared across these steps, and onDestroy
 * releases the service binding, the navigator callback and the PostCache listener.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneServiceBinder;
import com.oblalor.android.sina.WeiboShare;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.ShareHelper;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostCacheListener;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusManager;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.ui.pullrefresh.RefreshMode;
import com.oblalor.android.lib.ui.pullrefresh.RefreshState;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.rss.data.SubscribeItem;
import com.oblalor.android.ui.NonCancelableDialog;
import com.oblalor.android.ui.PostContentScrollView;
import com.oblalor.android.ui.TextItemAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

public class PostContentActivity extends GJLifeActivity implements View.OnClickListener {
	/**
	 * Request code for the dialer; onActivityResult uses it to decide whether to open the comment
	 * page after a call.
	 */
	private static final int REQUEST_INPUT_CODE = 0x0000;

	private static final int REQUEST_TOOL_CODE = 0x0001;

	private static final int REQUEST_BROWSE_CODE = 0x0002;

	/**
	 * Public so other classes can start the share flow with it; its result is handled in
	 * onActivityResult.
	 */
	public static final int REQUEST_SHARE_WEIBO = 0x02fd;

	/**
	 * Dialog id used by both onCreateDialog and removeDialog; removing the dialog after a submit
	 * makes the next showDialog build it again from the saved draft.
	 */
	private static final int DIALOG_FEEDBACK = 4;

	public static final String EXTRA_FROM = "extra_from";

	private static final String EXTRA_FROM_ACTIVITY = "extra_from_activity";
	
	/**
	 * The extra holds an AppDataUtil key, not the post itself; onCreate looks the post up under
	 * that key.
	 */
	private static final String EXTRA_POST = "extra_post";

	/**
	 * AppDataUtil key of the PostItemNavigator; when it is absent, pull navigation is disabled.
	 */
	private static final String EXTRA_POST_SIMPLE_FETCHER = "extra_post_simple_fetcher";

	/**
	 * Read from the REQUEST_TOOL_CODE result to re-render the scroll view at that image.
	 */
	private static final String EXTRA_LAST_SHOWN_IMAGE_INDEX = "extra_last_shown_image_index";

	/**
	 * Stays -1 when the extra is missing. The value 38 loads the post by puid, 9 hides the
	 * favourite button, skips the history trim and takes online status only from StatusManager,
	 * and 1 adds extra event tracking.
	 */
	int fromType = -1;

	private int fromActivity = -1;

	/**
	 * Reset to false just before a feedback request is sent.
	 */
	boolean userCalled = false;

	private TextView titleView;

	LinearLayout animatedPanel;

	protected PostData2 post;
	
	/**
	 * Set only on the load-by-puid path; the other path takes everything from the post.
	 */
	String puid;

	protected RelativeLayout bottomBar;

	protected View smsButton;

	protected TextView smsLabel;

	private TextView favoriteView;

	private LinearLayout contentLayout;

	private LinearLayout errorLayout;

	private LinearLayout loadingLayout;

	private LinearLayout emptyLayout;

	private LinearLayout callLayout;

	/**
	 * The values 1 and 3 make showLoadErrorDialog offer a retry; any other value shows a plain
	 * alert.
	 */
	int errorType;

	LinearLayout secondaryPanel;

	LinearLayout footerLayout;

	PostContentScrollView scrollView;

	/**
	 * Null unless a navigator key was passed; onDestroy clears its callback so it stops calling
	 * back into a finished activity.
	 */
	PostItemNavigator simpleFetcher;

	/**
	 * Both ids stay -1 until onCreate reads them from the post or the intent; every category check
	 * in this class compares against them.
	 */
	int minorCategoryId = -1;

	int majorCategoryId = -1;

	/**
	 * Default to empty strings; they are used in tracking events and copied into the comment info.
	 */
	public String majorCategoryName = "";

	public String minorCategoryName = "";

	private Dialog feedbackDialog;

	/**
	 * Non-null only after onCreateDialog has built the feedback dialog, which is why
	 * adjustFeedbackHeights checks it first.
	 */
	View feedbackDialogView;

	ProgressDialog progressDialog;

	String feedbackContent;

	String feedbackContact;

	LinearLayout ratingLayout;

	private RatingBar ratingBar;

	private TextView reviewCountView;

	protected CommentPost commentInfo;

	private LinearLayout tagLayout;

	private TextView personView;

	private TextView phoneView;

	private View phoneButton;

	private View contactBar;
	
	/**
	 * City info loaded lazily by the title and comment methods; its cityName goes into the title
	 * and the comment info.
	 */
	CityInfo agentInfo;

	protected ImageView statusIcon;

	/**
	 * Both animations are created in initPageLoader, so they are null on the load-by-puid path.
	 */
	Animation slideUpAnimation;

	Animation slideDownAnimation;

	PostContentAnimationListener slideUpListener;

	PostContentAnimationListener slideDownListener;

	boolean pageFinished;

	PullToRefreshCustom pullRefreshView;

	/**
	 * Remembers the navigation mode, so showPanel(0) can restore it after the loading panel has
	 * disabled pulling.
	 */
	private RefreshMode refreshMode = RefreshMode.BOTH;

	/**
	 * Created on first bind and reused; unbindPhoneService sets it back to null so a second unbind
	 * does nothing.
	 */
	private ServiceConnection phoneServiceConnection = null;

	/**
	 * Handed to the phone service on each resume; submitFeedback also posts message 3 to it.
	 */
	protected Handler uiHandler = new PostContentHandler(this);

	/**
	 * The phone service binder; unbindPhoneService clears it, and it is null-checked before each
	 * use here.
	 */
	PhoneServiceBinder commentService;

	SubscribeItem rssFeed;

	RssSubscription rssItem;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before setContentView when the base class reports that the application stopped
		// unexpectedly, so nothing below runs.
		if (mApplicationStopedUnexpectedly)
			return;
		GJApplication.getErrorReporter().recordUserTrace(557);
		setContentView(LayoutIds.postContent);

		Intent intent = getIntent();
		fromType = intent.getIntExtra(EXTRA_FROM, -1);
		fromActivity = intent.getIntExtra(EXTRA_FROM_ACTIVITY, -1);
		String key = intent.getStringExtra(EXTRA_POST);
		// Load-by-puid path: an empty puid finishes at once. bindViews runs before loadPostById
		// because the request first switches panels. initPageLoader is not called on this path.
		if (fromType == 38) {
			puid = intent.getStringExtra("puid");
			majorCategoryId = intent.getIntExtra("catagroyId", -1);
			if (TextUtils.isEmpty(puid)) {
				finish();
				return;
			}
			bindViews();
			loadPostById(puid);
		} else {
			// The post is looked up under the key from EXTRA_POST, and the activity finishes when
			// nothing is stored under it.
			post = (PostData2) AppDataUtil.get(key, true);
			if (post == null) {
				finish();
				return;
			}
			// majorCategoryId comes from getCategoryId and minorCategoryId from getMajorCategory;
			// all later category checks use these two fields.
			majorCategoryId = post.getCategoryId();
			minorCategoryId = post.getMajorCategory();
			
			FilterNode category = AppDataUtil.findCategoryInList(AppDataUtil
					.getCategories(), majorCategoryId);
			majorCategoryName = category == null ? "" : category
					.getDisplayName();
			// The sub-category name comes from the category tree only when the category is known
			// and is not 14; otherwise the post's own minor_category_name field is used.
			if (category != null && majorCategoryId != 14) {
				FilterNode subCategory = category
						.findChildByCid(minorCategoryId);
				minorCategoryName = subCategory == null ? "" : subCategory
						.getDisplayName();
			} else {
				minorCategoryName = post.getField("minor_category_name");
			}
			// Only fromType 1 records this trace and the category-names event.
			if (fromType == 1) {
				GJApplication.getErrorReporter().recordUserTraceWithInfo(502, majorCategoryName + "," + minorCategoryName);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("大类名称", majorCategoryName);
				map.put("小类名称", minorCategoryName);
				DisplayUtil.trackEvent(this, "classify_details_show", map);
			}
			if (post == null) {
				finish();
				toast("找不到相应的帖子");
				return;
			}
			// Views are bound before rendering because scrollView is needed below and in
			// initPageLoader.
			bindViews();

			// The post data already held is rendered at once, so the page shows content before any
			// detail request returns.
			if (post != null && scrollView != null) {
				scrollView.bindData(post, buildPageList(post));
				scrollView.renderItems();
			}

			initPageLoader();
		}
	}

	/**
	 * Must run after bindViews, because it configures pullRefreshView and then calls
	 * applyPostData, which writes to the bound views.
	 */
	final void initPageLoader() {
		String fetcherKey = getIntent().getStringExtra(EXTRA_POST_SIMPLE_FETCHER);
		// With no navigator key, or a key that no longer maps to a value, pulling is disabled in
		// both directions; otherwise the navigator is taken out and its load, refresh and pull
		// callbacks are wired.
		if (TextUtils.isEmpty(fetcherKey) || !AppDataUtil.containsKey(fetcherKey)) {
			pullRefreshView.setMode(RefreshMode.DISABLED);
			refreshMode = RefreshMode.DISABLED;
		} else {
			pullRefreshView.setMode(RefreshMode.BOTH);
			refreshMode = RefreshMode.BOTH;
			simpleFetcher = (PostItemNavigator) AppDataUtil.get(fetcherKey, true);
			simpleFetcher.setCallback(new PostLoadMoreCallback(this));
			pullRefreshView.setOnRefreshListener(new PostPullRefreshListener(this));
			pullRefreshView.setOnPullEventListener(new PostPullListener(this));
			refreshPreviousLabel();
			refreshNextLabel();
		}
		
		// Binds the phone service for major category 7 with minor 1, 3 or 5, for categories 5, 2
		// and 3, and for owner type 201. updateBottomBar releases it again when there is no
		// comment bar.
		if (majorCategoryId == 7) {
			if (minorCategoryId == 1
					|| minorCategoryId == 3
					|| minorCategoryId == 5) {
				bindPhoneService();
			}
		} else if (majorCategoryId == 5) {
			bindPhoneService();
		} else if (majorCategoryId == 2
				|| majorCategoryId == 3) {
			bindPhoneService();
		} else if (BitmapUtil.parseInt(post.getField("ownerType"), 0) == 201) {
			bindPhoneService();
		}
		applyPostData();
		adjustFeedbackHeights();
		if (GJApplication.analyticsEnabled) {
			MobclickAgent.onEvent(this, "FullTimeDetail_DetailShow");
		}

		// Slides from the screen's long side up to -3 px over 800 ms. The fill settings keep the
		// panel where the animation ends instead of snapping back.
		slideUpAnimation = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, GJApplication
						.getScreenLongSide(), Animation.ABSOLUTE, -3);
		slideUpAnimation.setDuration(800);

		slideUpAnimation.setFillAfter(true);
		slideUpAnimation.setFillEnabled(true);

		// The mirror of the slide-up animation, from minus the long side down to +3 px; each
		// animation gets its own listener instance.
		slideDownAnimation = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -GJApplication
						.getScreenLongSide(), Animation.ABSOLUTE, 3);
		slideDownAnimation.setDuration(800);
		slideDownAnimation.setFillAfter(true);
		slideDownAnimation.setFillEnabled(true);

		slideUpListener = new PostContentAnimationListener(this);
		slideDownListener = new PostContentAnimationListener(this);
		slideUpAnimation.setAnimationListener(slideUpListener);
		slideDownAnimation.setAnimationListener(slideDownListener);
	}

	/**
	 * When peekPrevious returns null, the header shows its end-of-list text with empty pull and
	 * release labels; otherwise it shows the previous post's title.
	 */
	final void refreshPreviousLabel() {
		PostData2 prev = simpleFetcher.peekPrevious();
		if (prev != null) {
			pullRefreshView.getHeaderLayout().setPullLabel("下拉可显示上一条");
			pullRefreshView.getHeaderLayout().setReleaseLabel("松开即显示");
			pullRefreshView.setHeaderText(prev.getField("title"));
		} else {
			pullRefreshView.getHeaderLayout().setPullLabel("");
			pullRefreshView.getHeaderLayout().setReleaseLabel("");
			pullRefreshView.setHeaderText("已经到顶啦");
		}
	}
	/**
	 * True when the navigator has no next post buffered.
	 */
	boolean nextItemEmpty;
	/**
	 * With no next post, the footer text follows the pull state: a loading text while refreshing,
	 * a pull-for-more text while pulling, and a release text when ready to release. Any other
	 * state leaves the text unchanged.
	 */
	final void refreshNextLabel() {
		PostData2 next = simpleFetcher.peekNext();
		if (next != null) {
			nextItemEmpty = false;
			pullRefreshView.getFooterLayout().setPullLabel("上拉可显示下一条");
			pullRefreshView.getFooterLayout().setReleaseLabel("松开即显示");
			pullRefreshView.setFooterText(next.getField("title"));
		} else {
			nextItemEmpty = true;
			if (pullRefreshView.getState() == RefreshState.REFRESHING) {
				pullRefreshView.getFooterLayout().setPullLabel("");
				pullRefreshView.getFooterLayout().setReleaseLabel("");
				pullRefreshView.setFooterText("信息加载中...");
			} else if (pullRefreshView.getState() == RefreshState.PULL_TO_REFRESH) {
				pullRefreshView.getFooterLayout().setPullLabel("");
				pullRefreshView.getFooterLayout().setReleaseLabel("");
				pullRefreshView.setFooterText("上拉加载更多");
			} else if (pullRefreshView.getState() == RefreshState.RELEASE_TO_REFRESH) {
				pullRefreshView.getFooterLayout().setPullLabel("");
				pullRefreshView.getFooterLayout().setReleaseLabel("");
				pullRefreshView.setFooterText("松开加载更多");
			}
		}
	}

	/**
	 * A failure to bind is only logged; Error is caught as well, so a binding problem never ends
	 * the activity. BIND_AUTO_CREATE starts the service if it is not running.
	 */
	private void bindPhoneService() {
		try {
			Intent phoneServiceIntent = new Intent(this, GJPhoneService.class);
			if (phoneServiceConnection == null) {
				phoneServiceConnection = new CommentServiceConnection(this);
			}
			bindService(phoneServiceIntent, phoneServiceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			// unable to bind
			Logger.debug("ganji", e.getMessage());
		} catch (Error e) {
			// unable to bind
		}
	}

	/**
	 * Does something only while a connection exists, then clears both fields, so the calls from
	 * updateBottomBar and onDestroy unbind at most once.
	 */
	private void unbindPhoneService() {
		try {
			if (phoneServiceConnection != null) {
				unbindService(phoneServiceConnection);
				commentService = null;
				phoneServiceConnection = null;
			}
		} catch (Exception e) {
			// unable to unbind service
			Logger.debug("ganji", e.getMessage());
		} catch (Error e) {
			// unable to unbind service
		}
	}

	/**
	 * Fills the comment info with the category names and the city and passes it by AppDataUtil key
	 * rather than as an extra. The city becomes the string "null" when no city info can be loaded.
	 */
	final void openCommentPage() {
		if (commentInfo != null) {
			if (agentInfo == null) {
				agentInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
			}
			commentInfo.categoryId = majorCategoryId;
			commentInfo.subCategoryId = minorCategoryId;
			commentInfo.categoryName = majorCategoryName;
			commentInfo.subCategoryName = minorCategoryName;
			commentInfo.cityName = agentInfo != null ? agentInfo.cityName : "null";
			
			Intent intent = new Intent(this, CalledCommentActivity.class);
			String key = AppDataUtil.nextKey();
			AppDataUtil.put(key, commentInfo);
			intent.putExtra("key", key);
			startActivity(intent);
		}
	}

	/**
	 * Same preparation as openCommentPage, but it also records trace 739 with the category and
	 * city names before opening the comment detail screen.
	 */
	void openCommentDetail() {
		if (commentInfo != null) {
			if (agentInfo == null) {
				agentInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
			}
			commentInfo.categoryId = majorCategoryId;
			commentInfo.subCategoryId = minorCategoryId;
			commentInfo.categoryName = majorCategoryName;
			commentInfo.subCategoryName = minorCategoryName;
			commentInfo.cityName = agentInfo != null ? agentInfo.cityName : "null";
			GJApplication.getErrorReporter().recordUserTraceWithInfo(739, commentInfo.categoryName + ","
					+ commentInfo.subCategoryName + "," + commentInfo.cityName);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("大类名", commentInfo.categoryName);
			map.put("小类名", commentInfo.subCategoryName);
			map.put("地区名", commentInfo.cityName);
			String key = AppDataUtil.nextKey();
			AppDataUtil.put(key, commentInfo);
			Intent intent = new Intent(this, CommentDetailActivity.class);
			intent.putExtra("key", key);
			startActivity(intent);
		}
	}

	final void scheduleDelayedTask() {
		// Posts PostContentHideProgressTask after 160 ms instead of running it immediately.
		uiHandler.postDelayed(new PostContentHideProgressTask(this), 160);
	}

	final void loadPostDetail() {
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			scheduleDelayedTask();
			// Without a network, the error panel is shown, the delayed task is scheduled, and no
			// request is sent.
			showPanel(2);
			return;
		}
		// The request is keyed by the post's puid and its d_sign field, and
		// PostContentDataListener receives the reply. Nothing is sent when there is no post.
		if (post != null) {
			String postKey = post.getPuid();
			RequestSender.getInstance().sendRequestByPair(
					new PostContentDataListener(this, postKey), postKey,
					post.getField("d_sign"));
		}
	}

	protected final void updateBottomBar() {
		// The comment bar appears for posts with comment data when the page was not opened by
		// puid (categories 2, 3, 5, some of 7, and owner type 201). The bar then takes weight 2
		// instead of 1, so it is twice as wide as its siblings. In every other case the phone
		// service is released.
		if (commentInfo != null
				&& fromType != 38) {
			// The click listener and the rating values are set only for this category set; for
			// other comment posts the rating layout is shown with whatever it already held.
			if (BitmapUtil.parseInt(post.getField("ownerType"), 0) == 201
					|| (majorCategoryId == 2)
					|| (majorCategoryId == 3)
					|| (majorCategoryId == 5)
					|| (majorCategoryId == 7
					&& (minorCategoryId == 1
					|| minorCategoryId == 3 || minorCategoryId == 5))) {
				bottomBar.setOnClickListener(new PostContentCommentClickListener(this));
				ratingBar.setNumStars(5);
				ratingBar.setRating(commentInfo.creditRate);
				reviewCountView.setText(commentInfo.total + "人评价");
			}
			// SMS is hidden for owner type 201 or when the post has no user id.
			if (BitmapUtil.parseInt(post.getField("ownerType"), 0) == 201
					|| !post.hasUserId()) {
				smsButton.setVisibility(View.GONE);
			} else {
				smsButton.setVisibility(View.VISIBLE);
			}
			ratingLayout.setVisibility(View.VISIBLE);
			contactBar.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.GONE);
			// Width 0 with a weight lets the parent LinearLayout share out the space by weight;
			// the cast assumes the bar's parent is a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
			layoutParams.width = 0;
			layoutParams.weight = 2;
			bottomBar.setLayoutParams(layoutParams);
		} else {
			ratingLayout.setVisibility(View.GONE);
			contactBar.setVisibility(View.GONE);
			phoneView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
			layoutParams.width = 0;
			layoutParams.weight = 1;
			bottomBar.setLayoutParams(layoutParams);
			unbindPhoneService();
		}
	}

	/**
	 * The handler is attached again on every resume, so messages from the phone service reach this
	 * activity's handler.
	 */
	protected void onResume() {
		super.onResume();
		if (commentService != null) {
			commentService.setHandler(uiHandler);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Portrait gives the panel 265 dp and the input 100 dp; landscape gives the panel 200 dp and
	 * lets the input wrap its content (-2). It runs when the dialog is built and on each
	 * configuration change.
	 */
	private void adjustFeedbackHeights() {
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (feedbackDialogView != null) {
				feedbackDialogView.findViewById(ViewIds.feedbackPanel)
						.getLayoutParams().height = DisplayUtil
						.dipToPx(265);
				((EditText) feedbackDialogView
						.findViewById(ViewIds.feedbackContentInput)).getLayoutParams().height = DisplayUtil
						.dipToPx(100);
			}
		} else {
			if (feedbackDialogView != null) {
				feedbackDialogView.findViewById(ViewIds.feedbackPanel)
						.getLayoutParams().height = DisplayUtil
						.dipToPx(200);
				((EditText) feedbackDialogView
						.findViewById(ViewIds.feedbackContentInput))
						.getLayoutParams().height = -2;
			}
		}
	}

	/**
	 * 0 shows content and restores the remembered pull mode, 1 shows loading and disables pulling,
	 * and 2 shows the error layout without touching the pull mode. Any other index is ignored.
	 */
	void showPanel(int index) {
		switch (index) {
		case 0:
			scrollView.setVisibility(View.VISIBLE);
			pullRefreshView.setMode(refreshMode);
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			break;
		case 1:
			scrollView.setVisibility(View.GONE);
			pullRefreshView.setMode(RefreshMode.DISABLED);
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			break;
		case 2:
			scrollView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	void startPanelAnimation(Animation animation) {
		if (animatedPanel != null) {
			animatedPanel.setVisibility(View.VISIBLE);
			// Clearing first makes a repeated call restart the animation from its beginning.
			animatedPanel.clearAnimation();
			animatedPanel.startAnimation(animation);
		}
	}

	private void bindViews() {
		titleView = (TextView) findViewById(ViewIds.titleText);
		// Runs right after titleView is found, because updateTitleText writes to it.
		updateTitleText();
		pullRefreshView = (PullToRefreshCustom) findViewById(ViewIds.pullRefreshView);
		pullRefreshView.setScrollDuration(800);
		animatedPanel = (LinearLayout) findViewById(ViewIds.animatedPanel);
		secondaryPanel = (LinearLayout) findViewById(ViewIds.secondaryPanel);
		footerLayout = (LinearLayout) findViewById(ViewIds.footerLayout);
		scrollView = (PostContentScrollView) findViewById(ViewIds.postScrollView);
		scrollView.setSourceType(fromType);
		contentLayout = (LinearLayout) findViewById(ViewIds.contentLayout);
		bottomBar = (RelativeLayout) findViewById(ViewIds.bottomBar);
		errorLayout = (LinearLayout) findViewById(ViewIds.errorLayout);
		loadingLayout = (LinearLayout) findViewById(ViewIds.loadingLayout);
		emptyLayout = (LinearLayout) findViewById(ViewIds.emptyLayout);
		callLayout = (LinearLayout) findViewById(ViewIds.callLayout);
		callLayout.setOnClickListener(new PostContentRetryClickListener(this));

		favoriteView = (TextView) findViewById(ViewIds.favoriteButton);
		// fromType 9 hides the favourite button and never attaches its listener.
		if (fromType == 9) {
			favoriteView.setVisibility(View.GONE);
		} else {
			favoriteView.setVisibility(View.VISIBLE);
			favoriteView.setOnClickListener(new PostCollectClickListener(this));
		}
		ratingLayout = (LinearLayout) findViewById(ViewIds.ratingLayout);
		ratingBar = (RatingBar) findViewById(ViewIds.ratingBar);
		reviewCountView = (TextView) findViewById(ViewIds.reviewCount);
		tagLayout = (LinearLayout) findViewById(ViewIds.tagLayout);
		personView = (TextView) findViewById(ViewIds.personText);
		phoneView = (TextView) findViewById(ViewIds.phoneText);
		contactBar = findViewById(ViewIds.contactBar);

		phoneButton = findViewById(ViewIds.phoneButton);
		phoneButton.setOnClickListener(new PostContentPhoneClickListener(this));
		smsButton = findViewById(ViewIds.smsButton);
		smsButton.setOnClickListener(new PostChatClickListener(this));
		statusIcon = (ImageView) findViewById(ViewIds.statusIcon);
		smsLabel = (TextView)findViewById(ViewIds.smsLabel);
		// The scroll view listens to the shared PostCache instance; onDestroy removes it so the
		// cache stops pointing at this activity's view.
		PostCache.getInstance().setListener(scrollView);
	}

	/**
	 * An empty agent field gives the generic title. Otherwise the title is the agent plus the city
	 * in brackets, for example an agent "A" in city "B" gives "A(B)"; major category 7 with agent
	 * "商家" uses a fixed label instead of the agent.
	 */
	private void updateTitleText() {
		String titleText;
		if (post != null) {
			String agent = post.getField("agent");
			if (agentInfo == null) {
				agentInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
			}
			if (agent == null || TextUtils.isEmpty(agent)) {
				titleText = "信息详情";
			} else if (majorCategoryId == 7 && "商家".equals(agent)) {
				titleText = "经纪人(" + agentInfo.cityName + ")";
			} else {
				titleText = agent + "(" + agentInfo.cityName + ")";
			}
		} else {
			titleText = "信息详情";
		}
		titleView.setText(titleText);
	}

	final void updateFavoriteText() {
		// Shows the remove label when the post is already stored as a favourite, and the add label
		// otherwise.
		favoriteView.setText(FavoriteStore.contains(post) ? "取消收藏" : "　收藏　");
	}

	/**
	 * act 2 removes the favourite using its stored favourite id, and act 1 adds it by the post's
	 * key. The current post is captured for the callback, so the reply refers to the post that was
	 * shown when the request was queued.
	 */
	final void toggleFavorite() {
		if (FavoriteStore.contains(post)) {
			String str = FavoriteStore.getFavoriteId(post);
			GJApplication.getErrorReporter().recordUserTrace(857);
			PostData2 favoritePost = post;
			ApiRequest request = new ApiRequest();
			request.apiName = "ManageUserFavorite";
			request.addFormField("act", "2");
			request.addFormField("loginId", LoginHelper.getLoginId());
			request.addFormField("favoriteIds", str);
			request.listener = new CancelCollectResponseCallback(this, favoritePost);
			RequestQueue.getInstance().enqueue(request);
		} else {
			PostData2 favoritePost = post;
			ApiRequest request = new ApiRequest();
			request.apiName = "ManageUserFavorite";
			request.addFormField("act", "1");
			request.addFormField("loginId", LoginHelper.getLoginId());
			request.addFormField("puid", FavoriteStore.getKey(favoritePost));
			request.listener = new CollectResponseCallback(this, favoritePost);
			RequestQueue.getInstance().enqueue(request);
		}
	}

	/**
	 * Heights are applied again because the feedback layout depends on the orientation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFeedbackHeights();
	}

	/**
	 * Spaces are removed in place in the given array before it is shown; type 0 comes from
	 * onCallClick and 1 from onSmsClick, and the item listener receives the cleaned numbers.
	 */
	private void showPhoneChooser(String[] phoneList, int type) {
		for (int i = 0; i < phoneList.length; i++) {
			phoneList[i] = phoneList[i].replaceAll(" ", "");
		}
		Dialog dialog = getCustomListDialog(this);
		TextView titleView = (TextView) dialog.findViewById(ViewIds.titleText);
		titleView.setText(getString(StringIds.choosePhoneTitle));
		ListView list = (ListView) dialog.findViewById(ViewIds.dialogList);
		list.setAdapter(new TextItemAdapter(this, Arrays.asList(phoneList)));
		list.setOnItemClickListener(new PostContentItemListener(this, phoneList, type, dialog));
		dialog.show();
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_FEEDBACK:
			// Restores the saved draft, with contact at index 0 and content at index 1. Heights
			// are adjusted after inflating because adjustFeedbackHeights needs feedbackDialogView,
			// and width -1 makes the window match its parent.
			dialog = new NonCancelableDialog(this,
					StyleIds.fourthId);
			dialog.setCancelable(true);
			LayoutInflater inflate = LayoutInflater
					.from(getApplicationContext());
			feedbackDialogView = inflate.inflate(LayoutIds.feedbackDialog,
					null);
			adjustFeedbackHeights();
			dialog.setContentView(feedbackDialogView);
			dialog.getWindow().getAttributes().width = -1;
			EditText contentEditText = (EditText) feedbackDialogView
					.findViewById(ViewIds.feedbackContentInput);
			EditText contactEditText = (EditText) feedbackDialogView
					.findViewById(ViewIds.feedbackContactInput);
			String[] feedbackInfos = AppDataUtil.loadPhoneContent("feedback");
			contactEditText.setText(feedbackInfos[0]);
			contentEditText.setText(feedbackInfos[1]);
			feedbackDialogView.findViewById(ViewIds.feedbackSubmit)
					.setOnClickListener(new PostContentClickListener(this));

			feedbackDialog = dialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	void clearFeedbackDraft() {
		// Saves empty strings for both draft parts, so the next feedback dialog opens blank.
		AppDataUtil.savePhoneContent("", "", "feedback");
	}

	void submitFeedback() {
		Context appContext = getApplicationContext();
		feedbackContent = ((EditText) feedbackDialogView
				.findViewById(ViewIds.feedbackContentInput)).getText().toString();
		feedbackContact = ((EditText) feedbackDialogView
				.findViewById(ViewIds.feedbackContactInput)).getText().toString();
		// The content must be 5 to 200 characters long; 4 characters are rejected and exactly 200
		// are accepted.
		if (feedbackContent == null || feedbackContent.length() < 5
				|| feedbackContent.length() > 200) {
			AppDataUtil.showToast(appContext, getString(StringIds.feedbackLengthInvalid));
			return;
		}
		if (feedbackContact == null || feedbackContact.length() == 0) {
			AppDataUtil.showToast(appContext, getString(StringIds.contactRequired));
			return;
		}
		String contact = feedbackContact;
		Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
		Pattern numberPattern = Pattern.compile("^[1-9][0-9]{4,}$");
		Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		// the contact must be an e-mail address, a phone number or a numeric account
		boolean invalid;
		// Text with '@' must match the e-mail pattern and be at most 100 characters. Otherwise the
		// phone pattern is tried (11-digit mobiles starting 13, 14, 15 or 18, landlines with an
		// optional hyphenated area code, 400 or 800 numbers), and then a number of at least five
		// digits not starting with 0. So "12345" passes and "01234" fails.
		if (contact == null || contact.length() == 0) {
			invalid = true;
		} else if (contact.indexOf("@") >= 0) {
			invalid = contact.length() > 100 || !emailPattern.matcher(contact).matches();
		} else if (phonePattern.matcher(contact).matches()) {
			invalid = false;
		} else if (numberPattern.matcher(contact).matches()) {
			invalid = false;
		} else {
			invalid = true;
		}
		if (invalid) {
			AppDataUtil.showToast(appContext, getString(StringIds.invalidContact));
		} else {
			String clientInfo = GJApplication.getDeviceInfo();
			PostContentSaveResultListener listener = new PostContentSaveResultListener(this, appContext);
			userCalled = false;
			// Message 3 with arg1 0 goes to the handler before the request is sent. The dialog is
			// then removed so a later showDialog rebuilds it.
			Message message = uiHandler.obtainMessage(3);
			message.arg1 = 0;
			uiHandler.sendMessage(message);
			RequestSender.sendUriRequest(appContext,
					post.getId(), feedbackContact, feedbackContent, clientInfo, listener);
			removeDialog(DIALOG_FEEDBACK);
		}
	}

	public final void onCallClick() {
		// Several numbers open the chooser with type 0, a single number asks for confirmation with
		// its spaces removed, and no number shows a toast.
		if (post.getPhones().length > 1) {
			showPhoneChooser(post.getPhones(), 0);
		} else if (post.getPhones().length == 1) {
			final String phoneNumber = post.getPhones()[0].replaceAll(" ", "");
			showConfirmDialog(getString(StringIds.callConfirmTitle), phoneNumber,
					new PostDialogClickListener(this, phoneNumber), null);
		} else if (post.getPhones().length == 0) {
			toast("没有留电话号码");
		}
	}

	void callPhone(String phoneNumber) {
		ClientApplication.getErrorReporter().recordUserTrace(89);
		if (fromType == 1) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("大类名称", majorCategoryName);
			map.put("小类名称", minorCategoryName);
			DisplayUtil.trackEvent(this, "bn_classify_details_tel", map);
		}
		ClientApplication.getErrorReporter().recordUserTraceWithInfo(13,
				majorCategoryId + "," + minorCategoryId + "," + post.getField("biz_post_type") + ","
						+ GJApplication.deviceInfo + "," + GJApplication.versionName);
		// The call record is saved before the number is checked, so it is stored even when dialing
		// is refused.
		CallRecord.saveRecord(mContext, post);
		String replaceFrom = getString(StringIds.phoneReplaceFrom);
		// A number that contains the replace-from string is rewritten and skips validation. Unlike
		// the feedback pattern, this one also accepts an area code without a hyphen.
		boolean replaced = phoneNumber.contains(replaceFrom);
		if (replaced) {
			phoneNumber = phoneNumber.replace(replaceFrom, getString(StringIds.phoneReplaceTo));
		}
		try {
			if (!replaced
					&& !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
							.matcher(phoneNumber).matches()) {
				toast(getString(StringIds.invalidPhoneNumber));
			} else {
				Uri uri = Uri.parse("tel:" + phoneNumber);
				// ACTION_CALL dials directly. The result comes back under REQUEST_INPUT_CODE, and
				// register makes the phone service start listening for the call.
				startActivityForResult(new Intent(Intent.ACTION_CALL, uri), REQUEST_INPUT_CODE);
				if (commentService != null) {
					commentService.register();
				}
			}
		} catch (ActivityNotFoundException e) {
			// No dialer gives a toast; any other exception is ignored.
			toast("抱歉，您的设备不支持拨打电话");
		} catch (Exception e) {
		}
	}

	public final void onSmsClick() {
		if (post.getPhones().length > 1) {
			showPhoneChooser(post.getPhones(), 1);
		} else if (post.getPhones().length == 1) {
			// With one number, the SMS body is the format string filled with the post title.
			String bodyPattern = String.format(getString(StringIds.smsBodyFormat), post
					.getField("title"));
			sendSms(post.getPhones()[0].replaceAll(" ", ""), bodyPattern);
		} else {
			toast(getString(StringIds.noPhoneNumber));
		}
	}

	void sendSms(String smsTo, String msgBody) {
		// Only mobile numbers are accepted: an optional '+', an optional 86, then 1 and ten more
		// digits, for example "+8613812345678". A landline such as "010-12345678" gets the
		// landline toast.
		if (smsTo != null
				&& smsTo.matches("\\+?(86)?1\\d{10}")) {
			if (smsTo.matches("\\+?(86)?1\\d{10}")) {
				Uri uri = Uri.parse("smsto:" + smsTo);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", msgBody);
				intent.putExtra("address", smsTo);
				try {
					this.startActivity(intent);
				} catch (Exception e) {
					toast("抱歉，您的设备不支持发送短信");
				}
			} else {
				toast("无效的手机号码");
			}
		} else {
			toast("不能给座机号发送短信。请选择手机号！");
		}
	}

	void showLoadErrorDialog() {
		String message;
		// errorType 1 or 3 shows a confirm dialog whose buttons are then relabelled retry and
		// cancel; any other value shows a plain alert.
		if (errorType != 3 && errorType != 1) {
			message = getString(StringIds.loadFailedMessage);
		} else {
			message = getString(StringIds.retryMessage);
		}
		if (errorType != 3 && errorType != 1) {
			showAlertDialog(getString(StringIds.dialogTitle), message,
					new PostContentDialogListener(this));
		} else {
			showConfirmDialog(getString(StringIds.dialogTitle), message,
					new PostDialogConfirmListener(this), new PostContentDialogListener(this));
			setDialogRightButtonText("重试");
			setDialogLeftButtonText("取消");
		}
	}

	protected final void applyPostData() {
		// The bottom bar is first reset to hidden parts and weight 1, and updateBottomBar decides
		// the final layout once commentInfo is set.
		commentInfo = post.commentOwner;
		updateFavoriteText();
		ratingLayout.setVisibility(View.GONE);
		phoneView.setVisibility(View.GONE);
		contactBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams =
			(LinearLayout.LayoutParams) bottomBar.getLayoutParams();
		layoutParams.width = 0;
		layoutParams.weight = 1;
		bottomBar.setLayoutParams(layoutParams);
		AppDataUtil.addSessionKey(post.getPuid());
		// The browse history is trimmed unless fromType is 9.
		if (fromType != 9) {
			post.trimHistory(mContext, "browsehistory");
		}

		// A post that is not selected is fetched from the network. A selected post has its local
		// view_times raised by one ("12" becomes "13", a missing value becomes "1"); the comment
		// category set still fetches, and the rest render from the cache.
		if (!post.selected) {
			loadPostDetail();
		} else {
			int count = BitmapUtil.parseInt(
					post.getField("view_times"), 0);
			post.putField("view_times", String.valueOf(count + 1));
			if (majorCategoryId == 7
					&& (minorCategoryId == 1
							|| minorCategoryId == 3 || minorCategoryId == 5)
					|| majorCategoryId == 5
					|| majorCategoryId == 2
					|| majorCategoryId == 3) {
				loadPostDetail();
			} else {
				showCachedContent();
			}
		}
		updateBottomBar();
		contentLayout.setVisibility(View.VISIBLE);
		boolean online;
		// fromType 9 checks only StatusManager; other sources also treat a user status of 1 as
		// online.
		if (fromType == 9) {
			online = StatusManager.isOnline(post.getUserId());
		} else {
			online = (post.getUserStatus() == 1 || StatusManager
					.isOnline(post.getUserId()));
		}
		String person = post.getFieldOrDefault("person");
		if (!TextUtils.isEmpty(person))
			personView.setText(person);
		String[] phoneList = post.getPhones();
		// Only the first phone number is shown, and the call button is disabled when there is
		// none.
		phoneView.setText(phoneList.length > 0 ? phoneList[0] : "");
		phoneView.setVisibility(phoneList.length > 0 ? View.VISIBLE
				: View.GONE);
		phoneButton.setEnabled(phoneList.length > 0);
		smsButton.setVisibility(post.hasUserId() ? View.VISIBLE : View.GONE);
		if (online) {
			smsButton.setBackgroundDrawable(getResources().getDrawable(
					DrawableIds.smsButtonOnline));
			statusIcon.setImageDrawable(getResources().getDrawable(
					DrawableIds.statusOnline));
			smsLabel.setTextColor(getResources().getColorStateList(ColorIds.onlineText));
			smsLabel.setText(StringIds.smsOnlineText);
		} else {
			smsButton.setBackgroundDrawable(getResources().getDrawable(
					DrawableIds.smsButtonOffline));
			statusIcon.setImageDrawable(getResources().getDrawable(
					DrawableIds.statusOffline));
			smsLabel.setTextColor(getResources().getColorStateList(ColorIds.offlineText));
			smsLabel.setText(StringIds.smsOfflineText);
		}
		// The online toast appears once: the flag is saved before the toast is shown, so later
		// posts skip it.
		if (smsButton.getVisibility() == View.VISIBLE
				&& post.getField("UserStatus").equals("1")
				&& !AppDataUtil.isAlertOnline(PostContentActivity.this)) {
			AppDataUtil.setAlertOnlineState(PostContentActivity.this, true);
			Toast toast = new Toast(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					LayoutIds.onlineToast, null);
			ImageView statusIcon = (ImageView) layout
					.findViewById(ViewIds.onlineIcon);
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setBackgroundResource(DrawableIds.onlineToastIcon);
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}

		if (commentInfo != null && !TextUtils.isEmpty(commentInfo.phone)) {
			"null".equalsIgnoreCase(commentInfo.phone);
		}
		// Scrolls back to the top so a newly applied post starts at its beginning.
		scrollView.scrollTo(0, 0);
	}

	public void onClick(View v) {

	}

	/**
	 * Shows the content panel, renders the post, schedules the delayed hide task and refreshes the
	 * title for the possibly changed agent.
	 */
	final void showCachedContent() {
		showPanel(0);
		scrollView.bindData(post, buildPageList(post));
		scrollView.renderItems();
		scheduleDelayedTask();
		updateTitleText();
	}

	/**
	 * Marks the post with the source and status before reading its display items. When thumbnail
	 * URLs exist, a ShareHelper of type 5 goes at index 1 if the first item has type 1, and at
	 * index 0 otherwise; this reads the first item, so the list must not be empty.
	 */
	private Vector buildPageList(PostData2 post) {
		post.setSource(fromType);
		post.setStatus(fromActivity);
		Vector pages = post.getDisplayItems();
		post.markViewed(1);
		if (!TextUtils.isEmpty(post.getField("ThumbImageUrls"))) {
			ShareHelper extraHelper = new ShareHelper(5);
			int idx = ((ShareHelper) pages.get(0)).type == 1 ? 1
					: 0;
			pages.add(idx, extraHelper);
		}
		return pages;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case REQUEST_INPUT_CODE:
			// Returns when there is no service, while it is still listening, or when fewer than
			// CommentPost.maxPageSize whole seconds have passed since its last update (the
			// milliseconds are divided by 1000 using integer division).
			if (commentService == null
					|| commentService.isListening()
					|| (System.currentTimeMillis() - commentService
							.getLastUpdateTime()) / 1000 < CommentPost.maxPageSize) {
				return;
			}
			openCommentPage();
			break;
		case REQUEST_SHARE_WEIBO:
			// When share extras are still set they are cleared and the app's main tab is opened,
			// with launch failures ignored; on a cancelled result the app is registered again
			// instead.
			if (WeiboShare.extras != null) {
				WeiboShare.extras = null;
				ComponentName comp = new ComponentName("com.sina.weibo",
						"com.sina.weibo.MainTabActivity");
				Intent itent;
				try {
					itent = new Intent();
					itent.setComponent(comp);
					startActivity(itent);
				} catch (Exception e) {
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				WeiboShare.registerApp(this.getApplicationContext());
			}
			break;
		case REQUEST_TOOL_CODE:
			// A non-negative image index re-renders the scroll view at that image; -1 means no
			// index was returned.
			if (resultCode == Activity.RESULT_OK) {
				int imageIndex = intent.getIntExtra(
						EXTRA_LAST_SHOWN_IMAGE_INDEX, -1);
				if (imageIndex >= 0) {
					scrollView.renderAt(imageIndex);
				}
			}
			break;
		case REQUEST_BROWSE_CODE:
			// The favourite is toggled only on an OK result that carries data.
			if (resultCode == Activity.RESULT_OK && intent != null) {
				toggleFavorite();
			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and finishes; other keys return false without calling the
		// superclass, so this method does not consume them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			return false;
		}
		return true;
	}

	public final void loadPostById(String puid) {
		// The loading layout is shown before the puid request is sent; PostContentHttpListener
		// receives the result.
		showPanel(1);
		RequestSender.getInstance().sendRequestWithId(this.getApplicationContext(),
				new PostContentHttpListener(this),puid);
	}

	public void onDestroy() {
		// Unbinds the service, detaches the navigator callback and clears the shared cache
		// listener before the superclass teardown.
		unbindPhoneService();
		if (simpleFetcher != null) {
			simpleFetcher.setCallback(null);
		}
		PostCache.getInstance().setListener((PostCacheListener) null);
		super.onDestroy();
	}
}
