/*
 * Shows one tab of a user's comment records in a paged list inside CommentRecordActivity. Once the
 * activity exists, it reads the login id, wires the list's load-more footer and item clicks, and
 * calls loadComments. loadComments builds the query post once and sends the first page request.
 * CommentListCallback then sets pageCount, clears loaded and posts UI updates, and
 * CommentRefreshListener requests later pages with the same query post. The attached flag lets the
 * callback drop responses that arrive after onDetach.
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
 * 我的记录二级Tab
 */
public final class CommentRecordFragment extends BaseFragment {

	/** fragment关联的activity */
	CommentRecordActivity activity;
	/** 列表 */
	Vector comments = new Vector();
	/** 空后显示的tv */
	TextView emptyView;
	/** 是否attached */
	boolean attached = false;
	/**
	 * Login id captured when the activity is created and copied into the query post the first time
	 * it is built.
	 */
	private String loginId;
	/** 列表view */
	GJCustomListView listView;
	/** 是否加载 */
	boolean loaded = false;
	/** 列表适配器 */
	CommentRecordAdapter adapter;
	/** 查询参数 */
	CommentPost queryPost;
	/** 总页数 */
	int pageCount;
	/** 监听器 */
	CompletionListener httpListener = new CommentListCallback(this);

	/**
	 * @return boolean
	 */
	public boolean isAttached() {
		return attached;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.commentRecordList, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (CommentRecordActivity) getActivity();
		attached = true;
		// A null or empty login id becomes "0", which toQueryJson then sends.
		loginId = LoginHelper.getLoginId();
		if (TextUtils.isEmpty(loginId)) {
			loginId = "0";
		}
		emptyView = (TextView)getView().findViewById(ViewIds.emptyText);
		listView = (GJCustomListView) getView().findViewById(ViewIds.commentList);
		listView.setDividerHeight(0);
		listView.setDivider(getResources().getDrawable(ColorIds.listDivider));
		listView.initFooter();
		listView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
		listView.setLoadingListener(new CommentRefreshListener(this));
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		listView.setSelected(false);
		// Must run after emptyView and listView are looked up, because loadComments uses both.
		loadComments();
	}

	/**
	 * 载入数据
	 */
	public void loadComments() {
		// loaded is true from the moment a request is sent until CommentListCallback clears it on
		// any outcome. A call during that time only rebinds the current vector to a new adapter
		// and sends nothing.
		if (loaded) {
			emptyView.setVisibility(View.GONE);
			listView.setFooterState(1);
			adapter = new CommentRecordAdapter(activity, comments, 1);
			listView.setAdapter(adapter);
		} else {
			// The query post is built once and reused. Reloads and later pages keep the same login
			// id, type 1 and the activity's page size.
			if (queryPost == null) {
				queryPost = new CommentPost();
				queryPost.loginId = loginId;
				queryPost.commentType = 1;
				queryPost.pageSize =  activity.getPageSize();
			}
			emptyView.setVisibility(View.GONE);
			listView.setFooterState(1);
			// A reload restarts at page 0 with a fresh vector, and the adapter is replaced to
			// point at it.
			queryPost.pageIndex = 0;
			comments = new Vector();
			adapter = new CommentRecordAdapter(activity, comments, 1);
			listView.setAdapter(adapter);
			// Set before sending, so a repeated call while the request is in flight takes the
			// rebind branch above.
			loaded = true;

			RequestSender.getInstance().sendCommentRequestPost(httpListener,
					queryPost);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that CommentListCallback ignores any response arriving after the fragment has
		// left its activity.
		attached = false;
	}
}
