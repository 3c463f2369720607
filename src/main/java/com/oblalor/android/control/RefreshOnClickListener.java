/*
 * Click handler that opens the activity's time picker through showTimePickerDialog, passing 0 and
 * 0 as its two int arguments.
 */
package com.oblalor.android.control;

import android.view.View;

final class RefreshOnClickListener implements View.OnClickListener {

    final PrecontractRefreshActivity activity;

    RefreshOnClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrecontractRefreshActivity.showTimePickerDialog(this.activity, 0, 0);
    }
}
