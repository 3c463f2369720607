/*
 * Switches the screen from the time row to the list view by hiding timeRowLayout and showing the
 * bottom and footer layouts; it is posted on success before the times are parsed.
 */
package com.oblalor.android.control;

import android.view.View;

final class TimesShowListRunnable implements Runnable {
    final PrecontractTimesCallback owner;

    TimesShowListRunnable(PrecontractTimesCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.timeRowLayout.setVisibility(View.GONE);
        owner.activity.bottomLayout.setVisibility(View.VISIBLE);
        owner.activity.footerLayout.setVisibility(View.VISIBLE);
    }
}
