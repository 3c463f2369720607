/*
 * Forwards a fetched banner action list to the UI thread through the fragment's activity, where
 * ActionLoadRunnable binds it; runOnUiThread runs it at once if already on that thread.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.action.ActionList;
import com.oblalor.android.action.ActionResultListener;

final class ActionLoadListener implements ActionResultListener {
    final JobsHotCategoryFragment activity;

    ActionLoadListener(JobsHotCategoryFragment jobscategoryfragment) {
        activity = jobscategoryfragment;
    }

    @Override
    public final void onActionResult(ActionList actionlist) {
        activity.activity.runOnUiThread(new ActionLoadRunnable(this, actionlist));
    }
}
