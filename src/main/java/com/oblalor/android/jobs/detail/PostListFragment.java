/*
 * Shows a paged list of posts, ten per page, in a GJCustomListView backed by CompanyJobAdapter
 * inside a MyWantedJob activity. onResume shows the loading layout and requests page 1. loadPosts
 * sends each request through CommentService with a PostListCallback, which fills the adapter,
 * updates the package-private paging fields and calls showContent. LoadMoreListener advances
 * pageIndex and calls loadPosts for later pages, and CompanyDetailClickListener opens a tapped
 * post. These helper classes read and write the fields directly, so a field's meaning is shared
 * across all of them.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.ui.CompanyJobAdapter;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.LoadingListener;

/**
 * 同公司内的其他职位列表
 */
public final class PostListFragment extends BaseFragment {

    /**
     * parent activity
     */
    MyWantedJob wantedJob;

    /**
     * Root view
     */
    public View rootView;

    /**
     * loading layout
     */
    private LinearLayout loadingLayout;

    /**
     * content layout
     */
    private LinearLayout contentLayout;

    /**
     * List view
     */
    GJCustomListView listView;

    /**
     * Adapter
     */
    CompanyJobAdapter adapter;

    /**
     * 空数据视图
     */
    LinearLayout emptyLayout, errorLayout;

    /**
     * Total count
     */
    int totalCount = 0, totalPages = 0;

    /**
     * Load more flag
     */
    boolean loadingMore = false;

    /**
     * Page size
     */
    int pageSize = 10, pageIndex = 1;

    /***
     * Load state
     */
    int loadState = 0;

    /**
     * Resume data
     */
    PostList resumeData = null;

    /**
     * List page data
     */
    PageState pageState = null;

    public final int pageType = 1;

    /**
     * Load more listener
     */
    private LoadingListener loadMoreListener = new LoadMoreListener(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cast to MyWantedJob, so any other host activity throws ClassCastException here.
        wantedJob = (MyWantedJob) getActivity();

    }

    @Override
    public void onResume() {
        super.onResume();

        // onCreateView has run before onResume, so both layouts are set by now. The loading layout
        // stays up until PostListCallback calls showContent.
        loadingLayout.setVisibility(LinearLayout.VISIBLE);
        contentLayout.setVisibility(LinearLayout.GONE);

        // Resuming reloads from page 1, which replaces the list.
        loadPosts(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        rootView = getActivity().getLayoutInflater().inflate(
                LayoutIds.fragment_post_list,
                null
        );

        /**
         * 内容视图总布局
         */
        loadingLayout = (LinearLayout) rootView
                .findViewById(ViewIds.loading_layout);
        contentLayout = (LinearLayout) rootView
                .findViewById(ViewIds.post_content_layout);
        /**
         * 简历, 空数据界面
         */
        emptyLayout = (LinearLayout) rootView
                .findViewById(ViewIds.post_empty_layout);
        errorLayout = (LinearLayout) rootView
                .findViewById(ViewIds.post_error_layout);

        /**
         * 内容
         */
        listView = (GJCustomListView) rootView
                .findViewById(ViewIds.post_list);
        adapter = new CompanyJobAdapter(wantedJob);
        listView.setAdapter(adapter);
        // The listener is created with the fragment rather than with the view, so the same
        // instance is reused if the view is recreated.
        listView.setLoadingListener(loadMoreListener);
        listView.setOnItemClickListener(new CompanyDetailClickListener(this));

        return rootView;
    }

    /**
     * 显示加载后的内容
     */
    public void showContent() {
        loadingLayout.setVisibility(LinearLayout.GONE);
        contentLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * 获取最新职位列表数据
     */
    void loadPosts(final int pageIndex) {
        CommentService service = CommentService.getInstance();
        PostListCallback callback = new PostListCallback(this, pageIndex);

        // The service is given a zero-based page: loadPosts(1) requests page 0 and loadPosts(3)
        // page 2, each of pageSize records. The callback keeps the one-based number so it can
        // store it back in pageIndex.
        service.requestResumeDownloadedRecords(wantedJob, callback, pageIndex - 1, pageSize);
    }

}
