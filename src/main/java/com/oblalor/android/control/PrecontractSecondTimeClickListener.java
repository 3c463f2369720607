/*
 * On a row tap, this listener asks the activity to show its time picker with mode 2 and the tapped
 * position, where the first-list listener passes mode 1.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PrecontractSecondTimeClickListener implements AdapterView.OnItemClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractSecondTimeClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long l) {
        PrecontractRefreshActivity.showTimePickerDialog(activity, 2, i);
    }
}
