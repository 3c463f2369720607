/*
 * Shows one paged post list for MemberCenterActivity, loaded 20 posts at a time. loadPage requests
 * pageIndex, and MemberCenterListHttpListener posts a task that fills the adapter, advances
 * pageIndex and calls postResult to show the list or the empty view. Loads start on resume while
 * tab 1 is current, and again whenever the attached scroll listener sees the end of the list. The
 * loading flag blocks overlapping loads, and silentLoading keeps the list in view while a further
 * page loads.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.publish.PublishListAdapter;

/**
 * 我的信息普通类型fragment
 */
public final class MemberCenterListFragment extends BaseFragment {

	MemberCenterActivity activity;

	private View rootView;

	private LinearLayout headerLayout;

	private LinearLayout loadingLayout;

	ListView listView;

	View emptyView;

	public PublishListAdapter adapter;

	/**
	 * This is the next page to request, starting at 1; the append task advances it only while more
	 * posts remain.
	 */
	public int pageIndex = 1;

	/**
	 * Holds the server-reported total of posts, which the HTTP listener sets and the append task
	 * compares with pageIndex * 20.
	 */
	int totalCount = 0;

	public boolean loading = false;

	public boolean resumed = false;

	boolean silentLoading = false;

	/**
	 * MemberCenterListHttpListener also locks on this object, so completions for this fragment run
	 * one at a time.
	 */
	CompletionListener httpCallback = new MemberCenterListHttpListener(this);

	static void postResult(MemberCenterListFragment fragment) {
		// A null or empty adapter shows the empty view instead of the list.
		if (fragment.adapter != null && fragment.adapter.getCount() != 0) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			// The adapter is attached only when it differs from the current one, so a further
			// page keeps the scroll position.
			if (fragment.listView.getAdapter() != fragment.adapter) {
				fragment.listView.setAdapter(fragment.adapter);
			}
			fragment.listView.setFocusable(true);
			fragment.listView.setClickable(true);
			// 添加滚动监听
			fragment.listView
					.setOnScrollListener(new MemberCenterListScrollListener(
							fragment));
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.listView.setVisibility(View.GONE);
		}
	}

	public final void setActivity(MemberCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(LayoutIds.member_center_list, null);
		this.headerLayout = (LinearLayout) this.rootView
				.findViewById(ViewIds.list_container);
		this.loadingLayout = (LinearLayout) this.rootView
				.findViewById(ViewIds.loading_layout);
		this.listView = (ListView) this.headerLayout
				.findViewById(ViewIds.post_list);
		this.listView.setSelectionAfterHeaderView();
		this.emptyView = this.headerLayout.findViewById(ViewIds.empty_view);
		// 隐藏Loading
		hideLoading();
		return this.rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.resumed = true;
		// The list reloads from page 1 only when tab 1 is current; other tabs leave it untouched.
		if (MemberCenterActivity.currentTab == 1) {
			this.pageIndex = 1;
			this.loading = true;
			loadPage();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		this.resumed = false;
		this.loading = false;
		this.silentLoading = false;
	}

	final void loadPage() {
		try {
			// A silent load leaves the list as it is; otherwise the list and the empty view are
			// hidden behind the loading layout until the reply arrives.
			if (!this.silentLoading) {
				this.listView.setVisibility(View.GONE);
				this.emptyView.setVisibility(View.GONE);
				this.loadingLayout.setVisibility(View.VISIBLE);
			}
			RequestSender.getInstance();
			ClientApplication.getInstance();
			String loginId = LoginHelper.getLoginId();
			// Each request gets a new, pre-incremented activity.requestSeq.
			RequestSender.sendPagedRequest(ClientApplication.getInstance(),
					this.httpCallback, loginId, 1, this.pageIndex, 20,
					++this.activity.requestSeq);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removes the given post from the adapter and refreshes the list; null is ignored.
	 */
	public final void addItem(FilterItem modifyPost) {
		if (modifyPost != null) {
			this.adapter.removeItem(modifyPost);
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scrolls forward when the given row sits at the bottom edge: with first 5 and last 9,
	 * position 9 selects row 7 and position 8 selects row 6; any other position changes nothing.
	 */
	public final void adjustSelection(int currentPosition) {
		if (this.listView.getLastVisiblePosition() == currentPosition) {
			if (this.listView.getLastVisiblePosition() == this.listView
					.getCount() - 1) {
				this.listView.setSelection(this.listView
						.getFirstVisiblePosition() + 2);
			} else {
				if (currentPosition + 1 < this.listView.getCount()) {
					this.listView.setSelection(this.listView
							.getFirstVisiblePosition() + 2);
				}
			}
		} else {
			if (this.listView.getLastVisiblePosition() - 1 == currentPosition) {
				if (this.listView.getLastVisiblePosition() == this.listView
						.getCount() - 1) {
					this.listView.setSelection(this.listView
							.getFirstVisiblePosition() + 1);
				} else {
					if (currentPosition + 1 < this.listView.getCount()) {
						this.listView.setSelection(this.listView
								.getFirstVisiblePosition() + 1);
					}
				}
			}
		}
	}

	public final void hideLoading() {
		this.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onDestroyView() {
		// The adapter is dropped with the view, so a later append task builds a new one.
		this.listView = null;
		this.adapter = null;
		super.onDestroyView();
	}
}
