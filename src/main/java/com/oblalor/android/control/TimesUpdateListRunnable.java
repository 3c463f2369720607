/*
 * Replaces the activity's two time lists on the handler's thread. selectedTimes gets the times
 * after the server's now and availableTimes those at or before it. The matching counts are stored
 * before refreshTimeViews redraws.
 */
package com.oblalor.android.control;

import java.util.Vector;

final class TimesUpdateListRunnable implements Runnable {
    final PrecontractTimesCallback owner;
    final Vector afterList;
    final Vector beforeList;

    TimesUpdateListRunnable(PrecontractTimesCallback owner, Vector afterList, Vector beforeList) {
        this.owner = owner;
        this.afterList = afterList;
        this.beforeList = beforeList;
    }

    @Override
    public final void run() {
        // Both lists are cleared even when an argument is null; that list then stays empty and its
        // count keeps its old value.
        owner.activity.selectedTimes.removeAllElements();
        owner.activity.availableTimes.removeAllElements();
        if(afterList != null) {
            owner.activity.selectedTimes.addAll(afterList);
            // This count feeds the submit check, which refuses to send when it is 0 and nothing is
            // selected.
            owner.activity.unusedCountB = afterList.size();
        }
        if(beforeList != null) {
            owner.activity.availableTimes.addAll(beforeList);
            owner.activity.unusedCountA = beforeList.size();
        }
        PrecontractRefreshActivity.refreshTimeViews(owner.activity);
    }
}
