/*
 * Spinner listener that converts the chosen count label into the activity's slotCount.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.lib.debug.BitmapUtil;

/**
 * 重复次数选择
 */
final class RepeatCountSelectListener implements AdapterView.OnItemSelectedListener {

    final PrecontractRefreshActivity activity;

    final String[] options;

    RepeatCountSelectListener(PrecontractRefreshActivity activity,
            String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView parent,
            View view, int position, long id) {
        // Position 0 is the entry that the submit handler rejects as unselected, so slotCount
        // keeps its previous value for it and for any position out of range.
        if ((position <= 0) || (position >= this.options.length)) {
            return;
        }

        String str = this.options[position];
        // Only one trailing character is dropped here, while the interval listener drops two. A
        // label of "5" plus one unit character gives 5, and a non-numeric remainder gives 0.
        this.activity.slotCount = BitmapUtil
                .parseInt(str.substring(0, str.length() - 1), 0);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
