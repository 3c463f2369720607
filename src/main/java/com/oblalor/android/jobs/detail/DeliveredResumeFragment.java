/*
 * Shows the user's resume list inside a MyWantedJob activity. onCreateView wires the views, a
 * JobListAdapter and the click listeners. onResume and reload show the loading layout and request
 * page 1 through CommentService with a PageLoadCallback. The footer's loading listener leads to
 * loadMore, which fetches the next page only while loadState is 0 and the footer is idle.
 * Selecting a row sends a submit request through RequestSender, answered by SubmitResultListener.
 * updateResultViews picks the result, empty and bottom views from the static
 * WantedJobsFragment.itemCount, and onDestroy drops the cached data and the adapter.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.ui.JobListAdapter;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.LoadingListener;
import com.oblalor.android.api.RequestSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投简历Fragment
 */
public final class DeliveredResumeFragment extends BaseFragment {

    /**
     * parent activity
     */
    MyWantedJob wantedJob;

    /**
     * Root view
     */
    public View rootView;

    /**
     * 列表类型
     */
    int listType;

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
     * 内容适配器
     */
    JobListAdapter adapter;

    /**
     * 空数据视图
     */
    LinearLayout emptyLayout;

    /**
     * Bottom layout
     */
    LinearLayout bottomLayout;

    /**
     * 结果展示视图
     */
    LinearLayout resultLayout;

    /**
     * Destroy flag
     */
    protected boolean destroyed = false;

    /**
     * Resumed flag
     */
    public boolean resumed = false;

    /**
     * Selected posts count
     */
    int selectedCount = 0, deliveredCount = 0, requestCount = 0;

    /**
     * Load more flag
     */
    boolean loadingMore = false;

    /**
     * Resume data
     */
    PostList resumeData = null;

    /**
     * List page data
     */
    PageState listData = null;

    /**
     * Page size
     */
    int pageSize = 10, pageIndex = 1;

    /**
     * Load state
     */
    int loadState = 0;

    /**
     * Handler
     */
    Handler handler;

    /**
     * text view
     */
    TextView tipView;

    /**
     * Looked up in the activity's layout rather than in rootView, so it can be null; onCreateView
     * checks for that before attaching a listener.
     */
    private TextView editButton;

    /**
     * 投递简历按钮
     */
    TextView submitButton;

    /**
     * 选中的item索引
     */
    private int selectedPosition;
    /**
     * @param total    总记录数
     * @param pageSize 每页大小
     * @return 总页数
     */
    public static int pageCount(final int total, final int pageSize) {
        // Rounds up: 25 records at 10 per page give 2 + 1 = 3 pages, 20 give exactly 2, and 0
        // gives 0. pageSize must be non-zero, or the division throws ArithmeticException.
        return total / pageSize + (total % pageSize > 0 ? 1 : 0);
    }

    /**
     * Load more listener
     */
    private LoadingListener loadMoreListener = new ToggleCallback(this);

    public final int pageType = 1;

    public DeliveredResumeFragment() {
        super();
        // Created in the constructor, before any view exists, and given this fragment so its
        // messages can act on it.
        handler = new HomeHandler(this);
    }

    /**
     * 根据数量切换结果视图和空数据视图
     */
    void updateResultViews() {
        // The choice between result and empty views depends on the resume count of
        // WantedJobsFragment.
        if (WantedJobsFragment.itemCount > 0) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(LinearLayout.GONE);
            }

            if (resultLayout != null) {
                resultLayout.setVisibility(LinearLayout.VISIBLE);
            }

            // List type 1 tells the user nothing has been delivered, takes the adapter out of edit
            // mode, and shows the submit button only when resumeData holds posts. Any other type
            // reports deliveredCount instead and hides the button.
            if (listType == 1) {
                tipView.setText("您还没有投递任何简历");
                adapter.setEditable(false);

                if (resumeData != null && resumeData.posts != null && !resumeData.posts.isEmpty()) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            } else {
                String text = "您已经投递了" + deliveredCount + "份简历";
                tipView.setText(text);
                submitButton.setVisibility(View.GONE);
            }
        } else {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(LinearLayout.VISIBLE);
            }

            if (resultLayout != null) {
                resultLayout.setVisibility(LinearLayout.GONE);
            }

            // Reached with itemCount zero or below. The bottom layout is hidden only for exactly
            // zero, so a negative count leaves it visible.
            if (WantedJobsFragment.itemCount == 0) {
                bottomLayout.setVisibility(LinearLayout.GONE);
            } else {
                bottomLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    /**
     * 加载下一页
     */
    void loadMore(final boolean reload) {
        // Only footer states 0 and 2 allow a fetch. Setting the footer to 1 below keeps repeated
        // triggers from requesting again until the state changes, and a non-zero loadState also
        // blocks loading.
        final int callerType = listView.getFooterState();

        if (loadState == 0 && (callerType == 2 || callerType == 0)) {
            // pageIndex is advanced before the request, so with pageIndex 1 the call below asks
            // for page 2.
            pageIndex ++;
            loadingMore = true;

            listView.setFooterState(1);

            loadResumes(pageIndex);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cast to MyWantedJob, so this fragment can only be hosted by that activity; any other
        // host throws ClassCastException here.
        wantedJob = (MyWantedJob) getActivity();

    }

    @Override
    public void onResume() {
        resumed = true;

        showLoading();

        // Every resume reloads from page 1, which replaces the list.
        loadResumes(1);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
    }

    public void reload() {
        showLoading();

        loadResumes(1);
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
                LayoutIds.fragment_delivered_resume,
                null
        );

        /**
         * 内容视图总布局
         */
        loadingLayout = (LinearLayout) rootView
                .findViewById(ViewIds.loading_layout);
        contentLayout = (LinearLayout) rootView
                .findViewById(ViewIds.resume_content_layout);
        /**
         * 简历, 空数据界面
         */
        emptyLayout = (LinearLayout) rootView
                .findViewById(ViewIds.resume_empty_layout);
        bottomLayout = (LinearLayout) rootView
                .findViewById(ViewIds.bottom_layout);
        resultLayout = (LinearLayout) rootView
                .findViewById(ViewIds.result_layout);
        editButton = (TextView) wantedJob
                .findViewById(ViewIds.edit_button);

        /**
         * 内容
         */
        listView = (GJCustomListView) rootView
                .findViewById(ViewIds.resume_list);
        adapter = new JobListAdapter(wantedJob);
        // The adapter reports row actions to this fragment.
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // Footer load requests go to loadMoreListener, row taps go to ResumeItemClickListener, and
        // a tap on the bottom layout goes to CreateResumeClickListener.
        listView.setLoadingListener(loadMoreListener);
        listView.setOnItemClickListener(new ResumeItemClickListener(this));

        tipView = (TextView) rootView
                .findViewById(ViewIds.tip_text);
        submitButton = (TextView) rootView
                .findViewById(ViewIds.submit_button);
        bottomLayout
                .setOnClickListener(new CreateResumeClickListener(this));

        if (editButton != null) {
            editButton.setOnClickListener(new EditToggleListener(this));
        }

        return rootView;
    }

    /**
     * 显示加载页面
     */
    private void showLoading() {
        // showLoading and showContent toggle the two layouts as a pair, so only one of them shows
        // at a time.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * 显示加载后的内容
     */
    public void showContent() {
        loadingLayout.setVisibility(LinearLayout.GONE);
        contentLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * 切换编辑状态
     */
    public void toggleEdit() {
        // Only relabels the button from the adapter's current mode and does not change the mode
        // itself. An editable adapter shows "完成". Otherwise the button shows "编辑" and user trace
        // 803 is recorded.
        if (adapter.isEditable()) {
            editButton.setText("完成");
        } else {
            editButton.setText("编辑");
            ClientApplication.getErrorReporter().recordUserTrace(803);
        }
    }

    /**
     * 消息提示
     *
     * @param text 消息
     */
    public void showToast(final String text) {
        AppDataUtil.showToast(getActivity(), text);
    }

    /**
     * 获取最新简历列表数据
     */
    private void loadResumes(final int pageIndex) {
        CommentService service = CommentService.getInstance();

        // Each load gets a fresh PageLoadCallback holding the requested page, so the callback
        // knows which page its reply answers.
        PageLoadCallback callback = new PageLoadCallback(this, pageIndex);

        service.requestUserFindJobList(wantedJob, callback, pageIndex);
    }

    /**
     * 选择了item指定的岗位
     *
     * @param position 需要投递的岗位索引
     */
    public void selectItem(int position) {
        // The index is stored before the lookup; a row whose item is null is ignored and nothing
        // is submitted.
        selectedPosition = position;
        PostData2 post = (PostData2) adapter.getItem(selectedPosition);
        if (post != null) {
            submitResume(post);
        }
    }

    /**
     * 投递简历
     */
    void submitResume(PostData2 data) {
        RequestSender requestSender = RequestSender.getInstance();

        SubmitResultListener callback = new SubmitResultListener(this, data);

        String wantedPuid = data.getPuid();
        String findjobPuid = data.getFindjobPuid();
        // The body is a JSON array with one object pairing wanted_puid and findjob_puid, sent
        // together with the current login id.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {

            object.put("wanted_puid", wantedPuid);
            object.put("findjob_puid", findjobPuid);
            array.put(0, object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestSender.sendRequestPairStatic(
                this.getActivity(), callback,
                LoginHelper.getLoginId(),
                array.toString());
    }

    @Override
    public void onDestroy() {
        // destroyed is set first, then the cached lists, counters and adapter are dropped; after
        // this getAdapter returns null.
        destroyed = true;

        listData = null;
        resumeData = null;
        deliveredCount = 0;
        selectedCount = 0;

        adapter = null;
        super.onDestroy();
    }

    /**
     * 获取适配器
     *
     * @return 适配器
     */
    public JobListAdapter getAdapter() {
        return adapter;
    }
}
