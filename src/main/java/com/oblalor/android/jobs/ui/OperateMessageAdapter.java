/*
 * Shows operate messages as list rows and, in edit mode, lets rows be ticked, all selected, or
 * deleted. Each row checkbox carries its message as a tag. OperateCheckListener writes ticks into
 * selectedItems, keyed by the message id as a string. getView reads that map back to restore check
 * state on recycled rows. deleteSelected removes matching messages from the shown list and,
 * through OperateMessage, from stored data, then saves the result. The fragment passed as
 * bottomBar has its select-all flag and button text changed only by the listener.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.detail.OperateMessageFragment;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;

/**
 * 运营消息列表Adapter
 */
public final class OperateMessageAdapter extends ContentListAdapter {
    // 选中的消息，key为消息id的字符串
    public HashMap selectedItems = new HashMap();
    /**
     * 从上个页面来，上个页面的底栏(删除，全选)
     */
    OperateMessageFragment bottomBar;

    /**
     * One listener instance serves every row's checkbox and reaches this adapter through the
     * reference passed here.
     */
    private View.OnClickListener checkListener = new OperateCheckListener(this);

    public OperateMessageAdapter(GJLifeActivity activity, OperateMessageFragment bottomBar) {
        super(activity);
        this.bottomBar = bottomBar;
    }

    /**
     * A null or empty vector is ignored, so the previous rows stay. Otherwise the vector itself
     * becomes the list, by reference.
     */
    public void setItems(final Vector vector) {
        if (vector != null && vector.size() > 0) {
            mContent = vector;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item;
        // A recycled view is reused only when its id matches this row layout's id. Otherwise a row
        // is inflated, its views are looked up once, and they are cached in a holder stored as the
        // view's tag.
        if (convertView == null || convertView.getId() != R.id.job_item_operate_message) {
            item = mInflater.inflate(R.layout.job_item_operate_message, parent, false);

            OperateMessageHolder holder = new OperateMessageHolder(this);
            holder.titleText = (TextView) item.findViewById(R.id.title_text);
            holder.timeText = (TextView) item.findViewById(R.id.time_text);
            holder.contentText = (TextView) item.findViewById(R.id.content_text);
            holder.newIcon = (ImageView) item.findViewById(R.id.icon_new_image);
            holder.arrowImage = (ImageView) item.findViewById(R.id.array_right_image);
            holder.checkLayout = (LinearLayout) item.findViewById(R.id.check_box_layout);
            holder.checkBox = (CheckBox) item.findViewById(R.id.check_box);
            holder.checkBox.setOnClickListener(checkListener);
            holder.bottomView = item.findViewById(R.id.bottom_blank_view);

            item.setTag(holder);
        } else {
            item = convertView;
        }
        // Only OperateMessage entries are bound. Any other entry returns the inflated or recycled
        // view unchanged.
        if (mContent != null && mContent.size() > 0 && mContent.get(position) instanceof OperateMessage) {
            OperateMessageHolder holder = (OperateMessageHolder) item.getTag();
            OperateMessage msg = (OperateMessage) mContent.elementAt(position);
            if (msg != null) {
                holder.titleText.setText(msg.title);
                holder.timeText.setText(msg.timeText);
                holder.contentText.setText(msg.content);

                if (msg.unread) {
                    holder.newIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.newIcon.setVisibility(View.GONE);
                }

                if (mIsEditable) {
                    holder.arrowImage.setVisibility(View.GONE);
                    holder.checkBox.setTag(msg);
                    // The tick is restored from selectedItems rather than kept from whatever row
                    // this view showed before.
                    holder.checkBox.setChecked(selectedItems.containsKey("" + msg.id));
                    holder.checkLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.checkLayout.setVisibility(View.GONE);
                    holder.arrowImage.setVisibility(View.VISIBLE);
                }
            }

            // Only the last row shows the bottom spacer.
            if (position == mContent.size() - 1) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
        }
        return item;
    }

    /**
     * 设置列表进入或退出编辑状态
     * 
     * @param flag
     */
    @Override
    public void setEditable(boolean flag) {
        mIsEditable = flag;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEditable() {
        return mIsEditable;
    }

    /**
     * Puts every OperateMessage in the list into selectedItems under its id string, overwriting
     * entries already there. The bottom bar is not updated here.
     */
    public void selectAll() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Object element = getItem(i);
            if (element instanceof OperateMessage) {
                OperateMessage data = (OperateMessage) element;
                if (data != null) {
                    selectedItems.put("" + data.id, data);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        if (selectedItems == null) {
            return;
        }
        JSONArray array = null;
        // Each selected key is parsed back to an int, with 0 when parsing fails, and matched
        // against the shown messages.
        for (String key : (Set<String>) selectedItems.keySet()) {
            int id = BitmapUtil.parseInt(key, 0);
            int size = mContent.size();
            for (int i = 0; i < size; ++i) {
                OperateMessage data = (OperateMessage) mContent.elementAt(i);
                if (data != null && data.id == id) {
                    // The loop breaks right after removal because later indexes have shifted and
                    // the cached size is stale.
                    mContent.remove(i);
                    array = OperateMessage.removeById(id);
                    break;
                }
            }
        }
        // If no id matched, array stays null and nothing is saved. Otherwise the array from the
        // latest removeById call is saved.
        if (array != null) {
            OperateMessage.saveAll(array);
        }
        notifyDataSetChanged();
    }

}
