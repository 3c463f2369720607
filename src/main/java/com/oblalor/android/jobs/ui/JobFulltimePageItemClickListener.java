/*
 * Instead of navigating, returns the tapped FulltimeSelection to whichever activity started
 * view.activity, then closes it.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.data.FulltimeSelection;

import java.util.Vector;

/**
 * Tap on a selection in the open panel of JobFulltimeCustomGridView: the picked job goes back to
 * the caller of JobFulltimeActivity under "fulltime_three_category".
 */
final class JobFulltimePageItemClickListener implements AdapterView.OnItemClickListener {
    final JobFulltimeCustomGridView view;
    final Vector selections;

    JobFulltimePageItemClickListener(JobFulltimeCustomGridView view, Vector selections) {
        this.view = view;
        this.selections = selections;
    }

    @Override
    public final void onItemClick(AdapterView parent, View item, int position, long id) {
        FulltimeSelection selection = (FulltimeSelection) selections.get(position);
        // A null entry leaves the screen open with no result set.
        if (selection == null) {
            return;
        }
        Intent intent = new Intent();
        // The selection object itself is the extra, so FulltimeSelection must be a type an Intent
        // can carry.
        intent.putExtra("fulltime_three_category", selection);
        // The result is set before finish() so the caller receives RESULT_OK along with the data.
        view.activity.setResult(Activity.RESULT_OK, intent);
        view.activity.finish();
    }
}
