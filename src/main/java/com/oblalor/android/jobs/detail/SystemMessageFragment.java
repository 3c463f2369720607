/*
 * Lists the logged-in user's system messages, those with fromUserId '0' and sysMsgType other than
 * 5 and 6, newest first, marks them read, and lets the user select and delete them.
 * onActivityCreated cancels the message notification by broadcast, queries MsgTable, and shows
 * either the list through MessageNotifyAdapter or the empty tip. The adapter and this fragment
 * share selection state: select-all flips allSelected and calls the adapter, and delete removes
 * the selected ids from the table and from the adapter's own vector. enterEditMode and
 * exitEditMode are public entry points that toggle the adapter's editable flag and the bottom
 * layout.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.config.CameraActions;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MessageNotifyActivity;
import com.oblalor.android.jobs.ui.MessageNotifyAdapter;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.webim.model.ChatMessage;
import com.oblalor.android.webim.store.MsgTable;

import java.util.Set;
import java.util.Vector;

public final class SystemMessageFragment extends BaseFragment implements View.OnClickListener {

    /** 系统消息 */
    private View rootView;
    /** 文本提示 */
    private TextView emptyTip;
    /** 布局 */
    private RelativeLayout bottomDeleteBar;
    private GJCustomListView messageListView;
    private LinearLayout bottomLayout;
    public Button selectAllButton;
    private Button deleteButton;
    /** 是否全选 */
    public boolean allSelected = false;
    /** 适配器 */
    public MessageNotifyAdapter messageAdapter;
    /** 系统消息页面 */
    private MessageNotifyActivity messageActivity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and both button listeners are bound here, before onActivityCreated runs.
        rootView = inflater.inflate(R.layout.fragment_system_message, null);

        // 0. 初始化UI
        emptyTip = (TextView)rootView.findViewById(R.id.no_system_message);
        bottomDeleteBar = (RelativeLayout)rootView.findViewById(R.id.item_listview_bottom_delete);
        messageListView = (GJCustomListView)rootView.findViewById(R.id.list_view);

        bottomLayout = (LinearLayout)rootView.findViewById(R.id.bottom_delete_layout);
        selectAllButton = (Button)rootView.findViewById(R.id.bottom_left_button);
        selectAllButton.setOnClickListener(this);
        deleteButton = (Button)rootView.findViewById(R.id.bottom_right_button);
        deleteButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageActivity = (MessageNotifyActivity)getActivity();
        // Returning here skips the broadcast, the query and the list setup.
        if (messageActivity == null || messageActivity.isFinishing()) {
            return;
        }
        // Cancel the notification.
        Intent intent = new Intent(CameraActions.webImMsgToPostNotificationAction);
        intent.putExtra("isCancelNotification", true);
        messageActivity.sendBroadcast(intent);

        // 适配器
        messageAdapter = new MessageNotifyAdapter(messageActivity, this);

        // 得到系统消息列表
        String userId = LoginHelper.getLoginId();
        // userId is placed between single quotes, giving the filter userId='…' AND fromUserId='0'
        // AND sysMsgType<>5 AND sysMsgType<>6.
        StringBuilder where = new StringBuilder();
        where.append("userId='").append(userId).append("'");
        where.append(" AND ").append("fromUserId='0'");
        where.append(" AND ").append("sysMsgType").append("<>").append(5);
        where.append(" AND ").append("sysMsgType").append("<>").append(6);
        Vector<ChatMessage> recentChatMessages = MsgTable.query(where,
                "updateTime DESC");
        // 非空消息，修改消息的读取状态
        if (recentChatMessages != null &&  recentChatMessages.size() > 0) {
            // 标记为已读状态
            StringBuilder readWhere = new StringBuilder();
            // The read filter repeats the query's conditions, so the messages just listed are the
            // ones marked read.
            readWhere.append("userId='").append(userId).append("' AND fromUserId='0'");
            readWhere.append(" AND ").append("sysMsgType").append("<>").append(5);
            readWhere.append(" AND ").append("sysMsgType").append("<>").append(6);
            MsgTable.markRead(readWhere.toString());
        }
        // A null or empty result hides the delete bar and shows the empty tip; the adapter is
        // still created but never attached to the list.
        if (recentChatMessages == null || recentChatMessages.size() == 0) {
            bottomDeleteBar.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            messageAdapter.setContents(recentChatMessages);
            messageListView.setAdapter(messageAdapter);
            emptyTip.setVisibility(View.GONE);
            bottomDeleteBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View view) {
          // Both buttons need messageAdapter set, which onActivityCreated only does when the host was usable.
          if (view == selectAllButton) {
              //全选
              if (!allSelected) {
                  // allSelected tracks the button label: true shows the cancel-select-all text and
                  // false the select-all text.
                  allSelected = true;
                  selectAllButton.setText("取消全选");
                  messageAdapter.selectAll();
              } else {
                  allSelected = false;
                  selectAllButton.setText("全选");
                  messageAdapter.clearSelection();
              }
          } else if (view == deleteButton) {
              // Deleting with nothing selected only shows a please-select toast.
              if (messageAdapter.selectedItems != null && messageAdapter.selectedItems.size() > 0) {
                  Set<Long> selectedItemSet = messageAdapter.selectedItems.keySet();

                  // Rows are deleted from the table first, then the same ids are removed from the
                  // adapter's in-memory vector.
                  MsgTable.deleteByIds(selectedItemSet);
                  Vector<ChatMessage> chatMessages = messageAdapter.getContents();

                  // Each selected id removes at most one entry, scanning from the end and breaking
                  // after the removal; e.g. id 7 with ids [9, 7, 3] checks index 2, removes index
                  // 1 and leaves [9, 3].
                  for (Long itemId : selectedItemSet) {
                      for (int i = chatMessages.size() - 1; i >= 0; i--) {
                          ChatMessage chatMessage = chatMessages.get(i);
                          if (itemId.longValue() == chatMessage.id) {
                              chatMessages.remove(i);
                              break;
                          }
                      }
                  }

                  // Only a list emptied by this delete switches to the empty tip and hides the
                  // delete bar.
                  if (messageAdapter.getCount() == 0) {
                      bottomDeleteBar.setVisibility(View.GONE);
                      emptyTip.setVisibility(View.VISIBLE);
                  }
                  messageAdapter.selectedItems.clear();
                  messageAdapter.setEditable(false);
                  // Called after setEditable(false), so the host sees the adapter already out of
                  // edit mode.
                  messageActivity.updateEditButton();

                  // Also clears the adapter's selection, resets allSelected and the label, and
                  // hides the bottom layout.
                  exitEditMode();
              } else {
                  messageActivity.toast("请选择要删除的数据");
              }
          }
    }

    /**
     * 进入编辑模式
     */
    public final void enterEditMode() {
        // Edit mode always starts with allSelected false and the select-all label, and shows the
        // bottom layout.
        messageAdapter.setEditable(true);
        allSelected = false;
        selectAllButton.setText("全选");
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 退出编辑模式
     */
    public final void exitEditMode() {
        messageAdapter.setEditable(false);
        allSelected = false;
        // Clearing the adapter's marks here means the next edit mode starts with nothing selected.
        messageAdapter.clearSelection();
        selectAllButton.setText("全选");
        bottomLayout.setVisibility(View.GONE);
    }
}
