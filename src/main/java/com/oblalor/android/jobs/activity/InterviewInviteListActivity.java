/*
 * Shows the signed-in user's interview invites in a paged list and lets several be selected and
 * deleted at once. onCreate binds the views, sends a broadcast with a cancel-notification flag,
 * and requests page 1. loadPage queues a WantedInterviewInvite request for ten items at a time,
 * and InterviewInviteListCallback handles the response. The title-bar button toggles the adapter's
 * edit mode and the bottom buttons select all or delete. Delete opens a confirm dialog holding the
 * selected items, and deleteInvites sends the removal as one WantedDeleteInterviewInvite request.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.response.MessageCountResponse;
import com.oblalor.android.jobs.ui.InterviewInviteAdapter;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;

import java.util.HashMap;
import java.util.Set;

public class InterviewInviteListActivity extends GJLifeActivity implements View.OnClickListener {

	private TextView titleText;
	TextView rightText;

	View loadingContainer;
	View loadingProgressBar;
	TextView loadingText;

	GJCustomListView listView;
	public Button bottomLeftButton;
	private Button bottomRightButton;
	private View bottomDeleteLayout;

	InterviewInviteAdapter adapter;

	int pageIndex;
	/**
	 * Whether the left bottom button last selected everything. The edit toggle resets it to false
	 * so the button text and this flag agree.
	 */
	public boolean allSelected = false;

	// Deletes the given interview invites as one comma-separated request.
	static void deleteInvites(InterviewInviteListActivity activity, Set<String> ids) {
		// Joins the ids with commas and drops the trailing comma: {"12","34"} becomes "12,34", in
		// the set's iteration order. An empty set sends an empty interview_id.
		StringBuilder builder = new StringBuilder();
		for (String id : ids) {
			builder.append(id).append(",");
		}
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		activity.showProgressDialog("正在提交操作...");
		ApiRequest req = new ApiRequest();
		req.apiName = "WantedDeleteInterviewInvite";
		req.addFormField("user_id", LoginHelper.getLoginId());
		req.addFormField("interview_id", builder.toString());
		req.listener = new InterviewInviteSubmitCallback(activity);
		RequestQueue.getInstance().enqueue(req);
	}

	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.job_activity_interview_invite);
        titleText = (TextView)findViewById(R.id.center_text);
        titleText.setText("我的面试邀请");

        rightText = (TextView)findViewById(R.id.right_text_btn);
        rightText.setText("编辑");
        rightText.setOnClickListener(this);

        loadingContainer = findViewById(R.id.loading_container);
        loadingProgressBar = loadingContainer.findViewById(R.id.loading_progressbar);
        loadingText = (TextView) loadingContainer.findViewById(R.id.loading_txt);
        listView = (GJCustomListView) findViewById(R.id.list_view);
        listView.setFooterState(8);
        listView.setOnItemClickListener(new InterviewInviteItemClickListener(this));

        listView.setLoadingListener(new InterviewInviteLoadMoreListener(this));

        bottomDeleteLayout = findViewById(R.id.bottom_delete_layout);
        bottomLeftButton = (Button) findViewById(R.id.bottom_left_button);
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton = (Button) findViewById(R.id.bottom_right_button);
        bottomRightButton.setOnClickListener(this);

        // 取消通知
        Intent intent = new Intent(BroadcastActions.webImMsgToPostNotificationAction);
        intent.putExtra("isCancelNotification", true);
        this.sendBroadcast(intent);

        loadPage(1);
    }

    @Override
    public void onClick(View v) {
        // adapter is used without a null check, so it must be assigned before the edit button is
        // tapped. Leaving edit mode clears the selection, and the left button goes back to its
        // select-all text to match allSelected being false.
        if (v.getId() == R.id.right_text_btn) {
            allSelected = false;
            adapter.setEditable(!adapter.isEditable());
            rightText.setText(adapter.isEditable() ? "完成" : "编辑");
            if (!adapter.isEditable()) {
                adapter.getSelectedItems().clear();
            }
            adapter.notifyDataSetChanged();
            bottomLeftButton.setText("全选");
            bottomDeleteLayout.setVisibility(adapter.isEditable() ? View.VISIBLE
                    : View.GONE);
        } else if (v == bottomLeftButton) {
            if (!allSelected) {
                allSelected = true;
                bottomLeftButton.setText("取消全选");
                adapter.selectAll();
            } else {
                allSelected = false;
                bottomLeftButton.setText("全选");
                adapter.clearSelection();
            }
        } else if (v == bottomRightButton) {
            HashMap selectedItems = adapter
                    .getSelectedItems();
            // An empty selection only shows a toast. Otherwise the selected map is handed to the
            // confirm dialog's listener.
            if (selectedItems.size() == 0) {
                toast("请选择要删除的面试邀请");
            } else {
                showConfirmDialog("确认要删除这些面试邀请吗？",
                    new InterviewInviteConfirmListener(this, selectedItems));
            }
        }
    }

	final void loadPage(int pageNo) {
        // Page 1 replaces the list with the full-screen loading state and hides the edit button
        // and delete bar. Later pages leave the list on screen, as when loading more.
        if (pageNo == 1) {
            rightText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("正在加载...");
            bottomDeleteLayout.setVisibility(View.GONE);
        }
        ApiRequest req = new ApiRequest();
        req.apiName = "WantedInterviewInvite";
        GJApplication.getInstance();
        final String userId = LoginHelper.getLoginId();
        req.addFormField("user_id", userId);
        req.addFormField("pageSize", String.valueOf(10));
        // The page number is sent as given with a fixed size of 10, so pageNo 3 asks for the third
        // block of ten.
        req.addFormField("pageIndex", String.valueOf(pageNo));
        // The page number travels with the callback, together with the response class used to
        // parse the reply.
        req.listener = new InterviewInviteListCallback(this, MessageCountResponse.class, pageNo);
        RequestQueue.getInstance().enqueue(req);
    }

}
