/*
 * On each checkbox click, updates a PostListAdapter's selection, keyed by post puid, and the
 * DeliverRecordFragment's select-all flag and button text. The post comes from the checkbox tag
 * set in getView.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;

import com.oblalor.android.data.post.PostData2;

/**
 * 选中CheckBox的监听
 */
final class PostListCheckListener implements View.OnClickListener {

    final PostListAdapter adapter;

    PostListCheckListener(PostListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CheckBox) {
            CheckBox cb = (CheckBox) v;
            PostData2 jobItem = (PostData2) cb.getTag();
            if (cb.isChecked()) {
                adapter.selectedItems.put(jobItem.getPuid(), jobItem);
                // Reaching the row count switches the button to "取消全选". Unticking any row switches
                // it back to "全选".
                if (adapter.selectedItems.size() == adapter.getCount()) {
                    adapter.bottomBar.allSelected = true;
                    adapter.bottomBar.selectAllButton.setText("取消全选");
                }
            } else {
                adapter.selectedItems.remove(jobItem.getPuid());
                adapter.bottomBar.allSelected = false;
                adapter.bottomBar.selectAllButton.setText("全选");
            }
        }
    }
}
