/*
 * Retry button handler that calls the activity's resetViews and keeps no state of its own.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractRetryClickListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractRetryClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.resetViews();
    }
}
