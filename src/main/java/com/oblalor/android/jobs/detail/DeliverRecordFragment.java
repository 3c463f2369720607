/*
 * Shows the user's job application records as a paged list, with a header summary, an error view,
 * a create-resume prompt and a bottom bar for deleting selected records. onCreateView only binds
 * views; onActivityCreated needs the host MyApplyRecordActivity, then sets up the adapter and list
 * listeners and requests page 1. Each page response goes to its own RecordListCallback, and
 * DeliverRecordLoadMoreListener asks for later pages. Deletion posts the puid pairs of the
 * selected records, and DeleteRecordCallback then either reloads page 1 or offers a retry through
 * DeleteRetryListener.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MyApplyRecordActivity;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.ui.PostListAdapter;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.LoadingListener;
import com.oblalor.android.template.control.TemplateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeliverRecordFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    LinearLayout progressLayout;
    LinearLayout progressBarLayout;
    LinearLayout noContentLayout;
    TextView noContentText;
    LinearLayout createResumeLayout;
    private LinearLayout createResumeButton;
    LinearLayout detailLayout;
    GJCustomListView listView;
    private LinearLayout headerLayout;
    TextView hintText1;
    TextView hintText2;
    private LinearLayout bottomDeleteLayout;
    public Button selectAllButton;
    public PostListAdapter adapter;
    private Button bottomRightButton;
    /**
     * Host activity, set in onActivityCreated; loads, deletes and every callback use it for
     * dialogs and toasts, so none of them may run before it is assigned.
     */
    MyApplyRecordActivity activity;

    /**
     * Page last asked for; DeliverRecordLoadMoreListener increments it when it sends a load-more
     * request.
     */
    int pageIndex = 1;
    /**
     * Items per page; RecordListCallback uses it to compute pageCount and to cap how many posts of
     * one response reach the list.
     */
    int pageSize = 10;
    /**
     * Select-all toggle state; showing or hiding the bottom bar resets it to false along with the
     * button label.
     */
    public boolean allSelected = false;

    int postDetailData = 0;
    /**
     * Copied from the response's issearch field; when it is 1 the header shows the no-applications
     * hint, no further pages are offered, and onResume reloads page 1.
     */
    public int isSearch;
    public int applyCount = 0;

    /**
     * Total pages; for example, 23 records at 10 per page give 3, and only a page below this count
     * allows loading more.
     */
    int pageCount = 0;
    boolean loadingMore = false;
    PostList resultData = null;
    /**
     * Rebuilt by RecordListCallback for each parsed page; its pageIndex and loading flag decide
     * between replacing and appending items.
     */
    PageState loadState = null;
    /**
     * Copied from loadState.pageIndex; 0 means more pages can load, and DeliverRecordLoadMoreListener requests
     * nothing otherwise.
     */
    int listState = 0;

    private LoadingListener scrollListener = new DeliverRecordLoadMoreListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.deliver_resume_record, null);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.item_progress_large);
        progressBarLayout = (LinearLayout) rootView.findViewById(R.id.progressBarLinearLayout);
        noContentLayout = (LinearLayout) rootView.findViewById(R.id.mNoContentLayout);
        noContentText = (TextView) rootView.findViewById(R.id.textView_only);
        createResumeLayout = (LinearLayout) rootView.findViewById(R.id.create_new_resume_layout);
        createResumeButton = (LinearLayout) rootView.findViewById(R.id.create_new_resume);
        createResumeButton.setOnClickListener(this);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.deliver_detail);

        listView = (GJCustomListView) rootView.findViewById(R.id.list_view);
        headerLayout = (LinearLayout) inflater.inflate(R.layout.job_item_deliver_record_header, null);
        hintText1 = (TextView) headerLayout.findViewById(R.id.hint_text_1);
        hintText2 = (TextView) headerLayout.findViewById(R.id.hint_text_2);

        bottomDeleteLayout = (LinearLayout) rootView.findViewById(R.id.bottom_delete_layout);
        selectAllButton = (Button) rootView.findViewById(R.id.bottom_left_button);
        selectAllButton.setOnClickListener(this);
        bottomRightButton = (Button) rootView.findViewById(R.id.bottom_right_button);
        bottomRightButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (MyApplyRecordActivity) getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        adapter = new PostListAdapter(activity);
        adapter.setBottomBar(this);
        // addHeaderView comes before setAdapter because older ListView versions reject headers
        // added after the adapter is set.
        listView.addHeaderView(headerLayout);
        listView.setAdapter(adapter);
        listView.setFooterVisibility(View.GONE);
        listView.setLoadingListener(scrollListener);
        listView.setOnItemClickListener(new DeliverRecordItemClickListener(this));

        showProgress();
        loadPage(pageIndex);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // After a search-mode response, returning to the fragment rebuilds the list from page 1.
        if (isSearch == 1) {
            showProgress();
            pageIndex = 1;
            loadPage(1);
        }
    }

    /**
     * Shows the loading views and hides both the create-resume prompt and the list;
     * RecordListCallback later hides the progress views again and reveals the right one.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.VISIBLE);
        createResumeLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
    }

    /**
     * Like hideBottomDeleteBar, this resets the select-all toggle so the bar never opens in the
     * cancel-all state.
     */
    public final void showBottomDeleteBar() {
        bottomDeleteLayout.setVisibility(View.VISIBLE);
        allSelected = false;
        selectAllButton.setText("全选");
    }

    public final void hideBottomDeleteBar() {
        bottomDeleteLayout.setVisibility(View.GONE);
        allSelected = false;
        selectAllButton.setText("全选");
    }

    /**
     * Each request gets its own RecordListCallback holding the page number, which decides whether
     * the response replaces or appends items.
     */
    void loadPage(final int page) {
        RecordListCallback requestCallback = new RecordListCallback(this, page);
        CommentService.getInstance().requestUserFindJobList(activity, requestCallback, page);
    }

    @Override
    public final void onClick(final View view) {
        if (view == createResumeButton) {
            Intent intent = new Intent(activity, TemplateActivity.class);
            intent.putExtra("categoryid", 11);
            startActivityForResult(intent, 0);
        } else if (view == selectAllButton) {
            if (!allSelected) {
                allSelected = true;
                selectAllButton.setText("取消全选");
                adapter.selectAll();
            } else {
                allSelected = false;
                selectAllButton.setText("全选");
                adapter.clearSelection();
            }
        } else if (view == bottomRightButton) {
            HashMap selectedRecords = adapter.getSelectedItems();
            // With nothing selected, only a toast is shown; no progress dialog or request starts.
            if (selectedRecords == null || selectedRecords.size() <= 0) {
                activity.toast("请选择要删除的数据");
            } else {
                activity.showProgressDialog("正在删除...");
                ArrayList records = new ArrayList(selectedRecords.size());
                // The selection map is keyed by post id; its values are sent in the map's
                // iteration order.
                for (String postID : (Set<String>) selectedRecords.keySet()) {
                    records.add((PostData2) selectedRecords.get(postID));
                }
                if (records.size() > 0) {
                    deleteRecords(records);
                }
            }
        }
    }

    /**
     * Sends one JSON object per non-null record, holding its wanted_puid and findjob_puid,
     * together with the login id. DeleteRecordCallback gets the reply and keeps this same list for
     * a retry.
     */
    void deleteRecords(final ArrayList records) {
        int k;
        DeleteRecordCallback requestCallback = new DeleteRecordCallback(this, records);
        JSONArray puidPairs = new JSONArray();

        int length = records.size();
        for (k = 0; k < length; k++) {
            PostData2 data = (PostData2) records.get(k);
            if (data != null) {
                JSONObject po = new JSONObject();
                try {
                    po.put("wanted_puid", data.getPuid());
                    po.put("findjob_puid", data.getFindjobPuid());
                    puidPairs.put(po);
                } catch (JSONException e) {
                }
            }
        }

        RequestSender.getInstance();
        FragmentActivity hostActivity = getActivity();
        getActivity();
        RequestSender.sendRequestPairStatic(hostActivity, requestCallback, LoginHelper.getLoginId(),
                puidPairs.toString());
    }

    /**
     * Confirming the dialog calls deleteRecords again with the same list through
     * DeleteRetryListener.
     */
    public final void showDeleteRetryDialog(ArrayList records) {
        activity.showConfirmDialog("删除记录失败！请重试", new DeleteRetryListener(this, records));
    }

    /**
     * Used after a successful delete: page 1 is requested again, so RecordListCallback replaces
     * the items and clears the selection and the delete bar.
     */
    public final void reloadRecords() {
        showProgress();
        pageIndex = 1;
        loadPage(1);
    }
}
