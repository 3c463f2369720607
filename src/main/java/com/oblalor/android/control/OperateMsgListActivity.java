/*
 * Lists the stored operation notices in reverse of their stored order and opens a notice's
 * embedded operation when its row is tapped. An edit mode shows a delete button on each row.
 * onCreate loads every message through OperateMessage and builds a HeaderFooterAdapter that calls
 * back into this class to create and bind rows. It then clears the matching system notification
 * and the unread counter, and marks all messages read. The mEditable flag is shared by onClick,
 * refreshEditState and onBindItemView, so each toggle is followed by notifyDataSetChanged to
 * rebind the rows.
 */
package com.oblalor.android.control;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.ColorIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.action.ActionDispatcher;
import com.oblalor.android.action.ActionItem;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.HeaderFooterAdapter;
import com.oblalor.android.lib.ui.ItemCreator;
import com.oblalor.android.webim.SocketManager;

/**
 * 操作消息列表
 */
public class OperateMsgListActivity extends GJLifeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ItemCreator {

    /**
     * Toggles edit mode; refreshEditState hides it whenever the list has no items.
     */
    private TextView mEditBtn;
    private ListView listView;
    /**
     * True while rows show their delete buttons; onBindItemView reads it for every row it binds.
     */
    private boolean mEditable = false;
    /**
     * Stays null when nothing was loaded, or when building the list threw; refreshEditState and
     * onClick treat null as an empty list.
     */
    HeaderFooterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an unexpected restart the screen is never built; if it was opened by the socket
        // notification action, a copy of the launching intent is kept in SocketManager.savedIntent
        // first.
        if (mApplicationStopedUnexpectedly) {
            if (SocketManager.NOTIFICATION_ACTION.equals(getIntent().getAction())) {
                SocketManager.savedIntent = (Intent) getIntent().clone();
            }
            return;
        }
        setContentView(LayoutIds.operate_msg_list);

        mEditBtn = (TextView) findViewById(ViewIds.edit_btn);
        mEditBtn.setOnClickListener(this);

        TextView tv = (TextView) findViewById(ViewIds.title_text);
        tv.setText("通知");

        listView = (ListView) findViewById(ViewIds.msg_list);
        listView.setOnItemClickListener(this);

        // The dialog is shown and dismissed around a synchronous load on the calling thread.
        showProgressDialog("正在加载...", false);
        JSONArray array = OperateMessage.loadAll();

        // With no stored messages the adapter stays null, so the refreshEditState call at the end
        // also hides the edit button.
        if (array.length() == 0) {
            findViewById(ViewIds.empty_view).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            try {
                ArrayList<OperateMessage> msgList = new ArrayList<OperateMessage>();
                // Walks from the last index down to 0, so stored entries [a, b, c] are shown as c,
                // b, a.
                for (int i = array.length() - 1; i >= 0; i--) {
                    msgList.add(new OperateMessage(array.optJSONObject(i)));
                }

                adapter = new HeaderFooterAdapter(this, msgList, this);
                listView.setAdapter(adapter);

                // The notification cancel, unread-count removal and markAllRead run only after the
                // adapter is set; an exception anywhere in the try is swallowed and skips the
                // remaining steps.
                NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                m.cancel(205);
                getSharedPreferences("ganjilib-business", MODE_PRIVATE).edit().remove("unread_operate_msg_count").commit();

                OperateMessage.markAllRead();
            } catch (Exception e) {
            }
        }
        dismissProgressDialog();

        // Runs for both branches so the edit button and empty view match what was loaded.
        refreshEditState();
    }

    /**
     * Also forces mEditable back to false when the adapter is null or empty, so the button text
     * returns to "编辑" once the last item is gone.
     */
    final void refreshEditState() {
        if (adapter == null || adapter.getCount() <= 0) {
            mEditable = false;
            mEditBtn.setVisibility(View.GONE);
            findViewById(ViewIds.empty_view).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            mEditBtn.setVisibility(View.VISIBLE);
        }
        mEditBtn.setText(mEditable ? "完成" : "编辑");
    }

    @Override
    public void onClick(View v) {
        // Row delete buttons register this activity as their listener in onCreateItemView, so both
        // buttons arrive here.
        if (v.getId() == ViewIds.edit_btn) {
            mEditable = !mEditable;
            refreshEditState();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == ViewIds.delete_btn) {
            // The clicked view's tag holds the OperateMessage that onBindItemView attached, which
            // identifies the row to delete.
            showConfirmDialog("确定删除该条通知吗？", new DeleteConfirmListener(this, v));
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int pos, long id) {

        // rawJson is parsed again for operation_info; getJSONObject throws if that key is missing,
        // and the empty catch then makes the tap do nothing, although the event is already
        // tracked.
        OperateMessage msg = (OperateMessage)adapter.getItem(pos);
        if (msg != null) {
            try {
                DisplayUtil.trackEvent(this, "bn_inform_informs", "通知标题", msg.title);
                JSONObject messageJo = new JSONObject(msg.rawJson);
                JSONObject opj = messageJo.getJSONObject("operation_info");
                ActionItem item = new ActionItem(opj);
                // Falls back to "示例应用" when the message JSON has no title.
                item.title = messageJo.optString("title", "示例应用");
                ActionDispatcher.handleAction(this, item);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateItemView(int position, ViewGroup parent, LayoutInflater li) {
        // Lookups are done once per row and kept in the tag, and the delete button gets its
        // listener only here, not on every bind.
        View row = li.inflate(LayoutIds.operate_msg_item, parent, false);
        ViewHolder vh = new ViewHolder((byte) 0);
        vh.titleText = (TextView) row.findViewById(ViewIds.item_title);
        vh.dateText = (TextView) row.findViewById(ViewIds.item_date);
        vh.countText = (TextView) row.findViewById(ViewIds.item_count);
        vh.container = row.findViewById(ViewIds.delete_btn);
        vh.container.setOnClickListener(this);
        row.setTag(vh);
        return row;
    }

    @Override
    public void onBindItemView(int position, Object data, View convertView) {

        // Reads the message from the adapter by position rather than using the data argument.
        OperateMessage msg = (OperateMessage) adapter.getItem(position);
        if (msg == null) {
            return;
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        vh.titleText.setText(msg.title);
        vh.dateText.setText(msg.timeText);
        vh.countText.setText(msg.content);
        // Unread messages get the highlight colour for their content text.
        vh.countText.setTextColor(getResources().getColor(msg.unread ? ColorIds.highlight_text : ColorIds.normal_text));

        // The delete button follows edit mode; its tag is refreshed on each bind because recycled
        // rows change message.
        vh.container.setVisibility(mEditable ? View.VISIBLE : View.GONE);
        vh.container.setTag(msg);
    }

}
