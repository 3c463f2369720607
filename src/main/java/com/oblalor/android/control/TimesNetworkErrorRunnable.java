/*
 * Posted when the times request itself failed; it shows an error toast and finishes the activity.
 */
package com.oblalor.android.control;

final class TimesNetworkErrorRunnable implements Runnable {
    final PrecontractTimesCallback owner;

    TimesNetworkErrorRunnable(PrecontractTimesCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.toast("\u7F51\u7EDC\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5\uFF01");
        owner.activity.finish();
    }
}
