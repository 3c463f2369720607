package com.oblalor.android.control;

/**
 * Switches from the time-row layout to the list, bottom and footer sections.
 */
final class TimesShowListRunnable implements Runnable {
    final PrecontractTimesCallback owner;

    TimesShowListRunnable(PrecontractTimesCallback precontracttimescallback) {
        owner = precontracttimescallback;
    }

    @Override
    public final void run() {
        // Visibility 8 is GONE and 0 is VISIBLE.
        owner.activity.timeRowLayout.setVisibility(8);
        owner.activity.bottomLayout.setVisibility(0);
        owner.activity.footerLayout.setVisibility(0);
    }
}
