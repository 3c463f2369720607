/*
 * Shows the full job category list for the parent category handed in through setCategory, under an
 * alphabet index with pinned section headers. onCreateView builds the list inside the index layout
 * and then picks a source: a preference flag decides whether to read the saved category file or to
 * request the list from the server through CategoryHttpListener, with a progress view shown
 * meanwhile. Both paths end in renderCategories, which feeds sections and items to the index
 * layout and adapter. Listener classes in this package reach into the package-private fields here,
 * so setCategory has to be called before the view is created.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.model.FullCategory;
import com.oblalor.android.jobs.ui.CategoryAdapter;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.util.HashMap;
import java.util.Vector;

/**
 * all category of jobs.
 * 
 */
public final class CategoryFragment extends BaseFragment {

	/**
	 * Taken from the activity in onCreate because renderCategories, called later, needs an
	 * inflater, and the one passed to onCreateView is not kept.
	 */
	private LayoutInflater inflater;

	private View rootView;

	GJLifeActivity activity;

	AlphabetIndexLayout indexLayout;
	PinnedHeaderListView listView;

	CategoryAdapter adapter;

	LinearLayout progressLayout;
	/**
	 * Parent category from setCategory; if it is still null when the view is requested,
	 * onCreateView returns null.
	 */
	FilterNode category;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (GJLifeActivity) getActivity();
		inflater = LayoutInflater.from(activity);
	}

	public void setCategory(final FilterNode category) {
		this.category = category;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		View view = null;

		if (category != null) {

			rootView = inflater.inflate(R.layout.jobs_fragment_all_category,
					null);

			progressLayout = (LinearLayout) rootView
					.findViewById(R.id.item_progress_large);

			indexLayout = (AlphabetIndexLayout) rootView
					.findViewById(R.id.jobs_fragment_all_category_list_view);

			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.item_pinned_header_list_view, null);

			listView = (PinnedHeaderListView) layout
					.findViewById(R.id.pinned_header_list_view);

			indexLayout.init(activity, layout, listView);

			indexLayout.setIndexMode(1);

			adapter = new CategoryAdapter(activity, activity);

			indexLayout.setAdapter(adapter);

			// The adapter gets a new node holding only the parent's cid rather than the category
			// object itself.
			FilterNode filterNode = new FilterNode();

			filterNode.setParentCid(category.getCid());

			adapter.setFilterInfo(filterNode);

			indexLayout.setOnItemClickListener(new CategoryItemClickListener(this));// 设置点击事件

			// isBack records whether categories were ever fetched and saved. Once it is true, the
			// file cache is used, and the network only when the cache cannot be loaded.
			SharedPreferences sharedPreferences = activity
					.getSharedPreferences("isBack_jobs_all_category",
							Context.MODE_PRIVATE);

			boolean isBack = sharedPreferences.getBoolean("isBack", false);

			if (!isBack) {

				indexLayout.setVisibility(View.GONE);

				progressLayout.setVisibility(View.VISIBLE);

				sharedPreferences = activity.getSharedPreferences(
						"jobs_version", Context.MODE_PRIVATE);

				String jobs_version_id = sharedPreferences.getString(
						"jobs_version_id", "");

				// params stays null when the saved version is empty, for example on a first run,
				// so the request carries no Version entry.
				HashMap<String, String> params = null;

				if (jobs_version_id != null && !jobs_version_id.equals("")) {
					params = new HashMap<String, String>();
					params.put("Version", jobs_version_id);
				}

				JobCategoryCache.requestWantedTagList(activity, httpListener, params);

			} else {

				FullCategory owner = JobCategoryCache
						.loadFullCategory(activity);

				// If cached data fails to load, the full category list is fetched again.
				if (owner != null) {
					renderCategories(owner);
				} else {
					indexLayout.setVisibility(View.GONE);

					progressLayout.setVisibility(View.VISIBLE);

					// This refetch sends no Version even when one was saved.
					JobCategoryCache.requestWantedTagList(activity, httpListener, null);
				}

			}

			view = rootView;
		}

		return view;

	}

	/**
	 * One handler serves every request started here and from the retry dialog, so all responses
	 * reach this fragment.
	 */
	RequestHandler httpListener = new CategoryHttpListener(this);

	/**
	 * Shared by the cache path and the download listener, and a null argument does nothing. Items
	 * reach the adapter only when non-empty, while the sections, indexer, header and scroll
	 * listener are set either way.
	 */
	void renderCategories(final FullCategory owner) {

		if (owner != null) {

			indexLayout.setSections(owner.sections);

			PinnedSectionIndexer indexer = new PinnedSectionIndexer(owner.sections);

			indexLayout.setSectionIndexer(indexer);

			Vector<Object> contents = owner.getItems();

			if (contents != null && !contents.isEmpty()) {
				adapter.setContents(contents);
				adapter.setSectionIndexer(indexer);
			}

			View headerView = inflater.inflate(
					R.layout.activity_city_title, listView, false);

			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.activity_city_title_letter);

			listView.setHeaderView(headerView, headerTextView);

			listView.setOnScrollListener(new CategoryScrollListener(this));

		}

	}

}
