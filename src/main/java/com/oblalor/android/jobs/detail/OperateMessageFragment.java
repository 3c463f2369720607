/*
 * Shows the operation-messages page of MessageNotifyActivity. The messages come from the array
 * given to the constructor or, when none was given, from OperateMessage.loadAll(). Each JSON
 * object becomes an OperateMessage in an OperateMessageAdapter. The host switches edit mode
 * through showEditMode and hideEditMode, which show or hide the bottom bar. On that bar the left
 * button toggles select-all and the right button deletes the selected items. After a deletion the
 * fragment leaves edit mode and asks the host to refresh its edit button.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MessageNotifyActivity;
import com.oblalor.android.jobs.ui.OperateMessageAdapter;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运营消息：MessageNotifyActivity的第一页，列表和底栏(全选，删除)
 */
public final class OperateMessageFragment extends BaseFragment implements View.OnClickListener {

    /** 运营消息，来自OperateMessage.loadAll() */
    private JSONArray operateMessages;
    /**
     * Shown when no message could be built, and again after a deletion leaves the adapter empty;
     * it is never hidden after a deletion.
     */
    private TextView emptyTip;
    private ListView messageListView;
    private LinearLayout bottomLayout;
    public Button bottomLeftButton;
    private Button bottomRightButton;
    /** 是否全选 */
    public boolean allSelected = false;
    /**
     * Created in onActivityCreated, so onClick, showEditMode or hideEditMode called before that
     * throw NullPointerException.
     */
    public OperateMessageAdapter adapter;
    private MessageNotifyActivity messageActivity;

    public OperateMessageFragment() {
    }

    /**
     * Re-creation goes through the no-argument constructor, which leaves the array null, so
     * onActivityCreated then loads the messages itself.
     */
    public OperateMessageFragment(JSONArray operateMessages) {
        this.operateMessages = operateMessages;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_operate_message, null);
        emptyTip = (TextView) rootView.findViewById(R.id.no_operate_message);
        messageListView = (ListView) rootView.findViewById(R.id.list_view);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_delete_layout);
        bottomLeftButton = (Button) rootView.findViewById(R.id.bottom_left_button);
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton = (Button) rootView.findViewById(R.id.bottom_right_button);
        bottomRightButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageActivity = (MessageNotifyActivity) getActivity();
        if (messageActivity == null || messageActivity.isFinishing()) {
            return;
        }
        adapter = new OperateMessageAdapter(messageActivity, this);
        if (operateMessages == null) {
            operateMessages = OperateMessage.loadAll();
        }
        // Entries that are not JSON objects are skipped; an array of 3 with one such entry gives 2
        // messages.
        Vector messages = new Vector();
        if (operateMessages != null) {
            for (int i = 0; i < operateMessages.length(); i++) {
                JSONObject json = operateMessages.optJSONObject(i);
                if (json != null) {
                    messages.add(new OperateMessage(json));
                }
            }
        }
        if (messages.size() == 0) {
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            // 列表打开后标记为已读
            OperateMessage.markAllRead();
            adapter.setItems(messages);
            emptyTip.setVisibility(View.GONE);
        }
        // The adapter is attached even when it is empty, so later edits and deletions have one to
        // work on.
        messageListView.setAdapter(adapter);
        // The host's edit button is refreshed once the list contents are known.
        messageActivity.updateEditButton();
    }

    @Override
    public final void onClick(View view) {
        if (view == bottomLeftButton) {
            if (!allSelected) {
                allSelected = true;
                bottomLeftButton.setText("取消全选");
                adapter.selectAll();
            } else {
                allSelected = false;
                bottomLeftButton.setText("全选");
                adapter.clearSelection();
            }
        } else if (view == bottomRightButton) {
            // With nothing selected, a toast is shown and the page stays in edit mode.
            if (adapter.selectedItems.size() > 0) {
                adapter.deleteSelected();
                adapter.clearSelection();
                // getCount is checked after the deletion, so removing the last message brings back
                // the empty tip.
                if (adapter.getCount() == 0) {
                    emptyTip.setVisibility(View.VISIBLE);
                }
                hideEditMode();
                messageActivity.updateEditButton();
            } else {
                messageActivity.toast("请选择要删除的数据");
            }
        }
    }

    /**
     * 进入编辑模式
     */
    public final void showEditMode() {
        // Select-all is reset each time edit mode opens, so the left button starts in its
        // select-all state.
        adapter.setEditable(true);
        allSelected = false;
        bottomLeftButton.setText("全选");
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 退出编辑模式
     */
    public final void hideEditMode() {
        adapter.setEditable(false);
        allSelected = false;
        adapter.clearSelection();
        bottomLeftButton.setText("全选");
        bottomLayout.setVisibility(View.GONE);
    }
}
