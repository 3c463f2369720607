/*
 * Item handler for PickXiaoquActivity's list: a tapped XiaoquItem ends the activity with RESULT_OK
 * and carries its name and id as extras, which the caller receives in onActivityResult.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.model2.XiaoquItem;

/**
 * Returns the tapped residential area as extra_picked_xiaoqu (its name) and
 * extra_picked_xiaoqu_id.
 */
final class XiaoquItemClickListener implements AdapterView.OnItemClickListener {
    final PickXiaoquActivity activity;

    XiaoquItemClickListener(PickXiaoquActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows that are not a XiaoquItem, such as headers or footers, are ignored and the activity
        // stays open.
        if (item instanceof XiaoquItem) {
            XiaoquItem xiaoqu = (XiaoquItem) item;
            Intent data = new Intent();
            data.putExtra("extra_picked_xiaoqu", xiaoqu.name);
            data.putExtra("extra_picked_xiaoqu_id", xiaoqu.xiaoquId);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
