/*
 * Keeps an OperateMessageAdapter's selection, and the select-all state of its bottom bar, in step
 * with each checkbox click. The clicked message comes from the checkbox tag that getView sets.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;

import com.oblalor.android.data.model.OperateMessage;

/**
 * 选中CheckBox的监听
 */
final class OperateCheckListener implements View.OnClickListener {

    final OperateMessageAdapter adapter;

    OperateCheckListener(OperateMessageAdapter adapt) {
        adapter = adapt;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CheckBox) {
            CheckBox cb = (CheckBox) v;
            OperateMessage msg = (OperateMessage) cb.getTag();
            if (cb.isChecked()) {
                adapter.selectedItems.put("" + msg.id, msg);
                // When the map size equals the row count, the button switches to "取消全选". With 3
                // rows, ticking the third brings the map to size 3. A repeated id overwrites its
                // entry, so the size does not grow.
                if (adapter.selectedItems.size() == adapter.getCount()) {
                    adapter.bottomBar.allSelected = true;
                    adapter.bottomBar.bottomLeftButton.setText("取消全选");
                }
            } else {
                adapter.selectedItems.remove("" + msg.id);
                adapter.bottomBar.allSelected = false;
                adapter.bottomBar.bottomLeftButton.setText("全选");
            }
        }
    }
}
