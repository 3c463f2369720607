/*
 * On a row tap, this listener asks the activity to show its time picker with mode 1 and the tapped
 * position, where the second-list listener passes mode 2.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PrecontractFirstTimeClickListener implements AdapterView.OnItemClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractFirstTimeClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long l) {
        PrecontractRefreshActivity.showTimePickerDialog(activity, 1, i);
    }
}
