/*
 * Opens PostDetailActivity for a tapped delivery record. The list position is shifted by the
 * header count to index the adapter's checked items. A post with a zero errorStatus is handed over
 * through AppDataUtil and launched for result with request code 1; any other status only shows a
 * toast.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.activity.PostDetailActivity;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.List;

final class DeliverRecordItemClickListener implements AdapterView.OnItemClickListener {
    final DeliverRecordFragment fragment;

    DeliverRecordItemClickListener(DeliverRecordFragment deliverRecordFragment) {
        this.fragment = deliverRecordFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        Intent intent = new Intent(this.fragment.activity, PostDetailActivity.class);
        int headCount = this.fragment.listView.getHeaderViewsCount();
        // Taps on header rows fall below headCount and do nothing. With one header, position 3
        // reads checked item 2.
        if (index >= headCount) {
            List checkedItems = this.fragment.adapter.getCheckedItems();
            PostData2 subItem = (PostData2) checkedItems.get(index - headCount);
            // A null entry in the checked list is skipped without any message.
            if (subItem != null) {
                // A non-zero errorStatus marks an expired post; it shows a toast instead of
                // opening the detail screen.
                if (BitmapUtil.parseInt(subItem.getField("errorStatus"), 0) == 0) {
                    // The post is passed through AppDataUtil under a fresh key, and only that key
                    // goes into the intent extra.
                    String tmpObject = AppDataUtil.nextKey();
                    AppDataUtil.put(tmpObject, subItem);
                    intent.putExtra("extra_post", tmpObject);
                    // Launched from the fragment, not the activity, so the fragment's
                    // onActivityResult receives request code 1.
                    this.fragment.startActivityForResult(intent, 1);
                    return;
                }
                this.fragment.activity.toast("该帖子已过期");
            }
        }
    }
}
