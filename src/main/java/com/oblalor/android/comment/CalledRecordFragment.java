/*
 * Shows the logged-in user's comment records as a list that grows one page at a time, and marks
 * single records as read. onActivityCreated wires the list view, then takes one of two paths: if a
 * request is still in flight it rebinds the existing comments, otherwise it starts again at page 0
 * with a fresh vector and sends the first page through RequestSender. Replies go to the shared
 * httpCallback, further pages are asked for by LoadMoreListener, and taps go to
 * RecordItemClickListener. markItemRead sets serviceCommentFlag to 1 on one record and redraws the
 * list.
 */
package com.oblalor.android.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;

import java.util.Vector;

/**
 * A paged list of comment records with commentType 2. Each page is requested through request and
 * appended to comments.
 */
public final class CalledRecordFragment extends BaseFragment {
	CommentRecordActivity activity;
	TextView emptyView;
	GJCustomListView listView;
	/**
	 * Holds the records of the loaded pages and is shared with the adapter; every fresh start
	 * replaces it with a new vector.
	 */
	Vector comments;
	/**
	 * This paging request lives as long as the fragment; loginId, commentType and pageSize are set
	 * only when it is first created.
	 */
	CommentPost request;
	CommentRecordAdapter adapter;
	int pageCount;
	private String loginId;
	/**
	 * Set in onActivityCreated and cleared in onDetach. The HTTP callback drops replies while this
	 * is false.
	 */
	boolean attached = false;
	/**
	 * True while a page request is in flight. It is set before sending and cleared by
	 * RecordListHttpCallback.
	 */
	boolean loading = false;

	/**
	 * Returns attached, so this is true from onActivityCreated until onDetach.
	 */
	public final boolean isLoaded() {
		return attached;
	}

	/**
	 * One callback instance serves every page request of this fragment.
	 */
	CompletionListener httpCallback = new RecordListHttpCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so the container's layout parameters are not
		// applied to the root.
		return inflater.inflate(LayoutIds.comment_record_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (CommentRecordActivity) getActivity();
		attached = true;
		loginId = LoginHelper.getLoginId();
		// An empty login id is sent as "0".
		if (TextUtils.isEmpty(loginId)) {
			loginId = "0";
		}
		emptyView = (TextView) getView().findViewById(ViewIds.comment_empty_text);
		listView = (GJCustomListView) getView().findViewById(ViewIds.comment_record_list);
		listView.setDividerHeight(0);
		listView.setDivider(getResources().getDrawable(ColorIds.comment_list_divider));
		listView.initFooter();
		// Four footer captions: load more, loading, load failed, loading.
		listView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
		listView.setLoadingListener(new LoadMoreListener(this));
		listView.setOnItemClickListener(new RecordItemClickListener(this));
		listView.setSelected(false);
		// If a request is still in flight when the view is recreated, the existing list is rebound
		// instead of sending again.
		if (loading) {
			emptyView.setVisibility(View.GONE);
			// This is the same footer state 1 that is set when a fresh first page is sent below.
			listView.setFooterState(1);
			// The adapter is rebuilt on the kept comments vector, which the pending reply still
			// appends to.
			adapter = new CommentRecordAdapter(activity, comments, 2);
			listView.setAdapter(adapter);
		} else {
			// The request object is kept across view recreation, and only pageIndex is reset to 0.
			if (request == null) {
				request = new CommentPost();
				request.loginId = loginId;
				request.commentType = 2;
				// The page size is read from the activity once and kept for the request's life.
				request.pageSize = activity.getPageSize();
			}
			emptyView.setVisibility(View.GONE);
			listView.setFooterState(1);
			// Resetting to page 0 means a recreated view always starts over from the first page,
			// even if later pages had been loaded.
			request.pageIndex = 0;
			// A fresh list is bound before the first page is sent, so the callback appends into
			// it.
			comments = new Vector();
			adapter = new CommentRecordAdapter(activity, comments, 2);
			listView.setAdapter(adapter);
			// Setting loading before the send means a view recreated meanwhile takes the rebind
			// branch above.
			loading = true;
			RequestSender.getInstance().sendCommentRequestPost(httpCallback,
					request);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		attached = false;
	}

	/**
	 * Marks a record as read. Indexes outside the list are ignored.
	 */
	public final void markItemRead(int cmtIndex) {
		// Example: with 3 records, indexes 0 to 2 are marked, while -1 or 3 change nothing.
		if (cmtIndex >= 0 && cmtIndex < comments.size()) {
			((CommentPost) comments.get(cmtIndex)).serviceCommentFlag = 1;
			// The adapter reads the same vector, so the changed flag shows at once.
			adapter.notifyDataSetChanged();
		}
	}
}
