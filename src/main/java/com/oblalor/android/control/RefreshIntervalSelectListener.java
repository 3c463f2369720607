/*
 * Spinner listener that converts the chosen interval label into the activity's intervalMinutes.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.lib.debug.BitmapUtil;

/**
 * 帖子刷新时间间隔选择
 */
final class RefreshIntervalSelectListener implements AdapterView.OnItemSelectedListener {

    final PrecontractRefreshActivity activity;

    final String[] options;

    RefreshIntervalSelectListener(PrecontractRefreshActivity activity,
            String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView parent,
            View view, int position, long id) {
        // Position 0 is the entry that the submit handler treats as "nothing chosen", so here it
        // leaves intervalMinutes unchanged, as does any position out of range.
        if ((position <= 0) || (position >= this.options.length)) {
            return;
        }

        String str = this.options[position];
        // The last two characters of the label are dropped and the rest is parsed, with 0 as the
        // fallback. For example, "15" followed by a two-character unit gives 15.
        this.activity.intervalMinutes = BitmapUtil
                .parseInt(str.substring(0, str.length() - 2), 0);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
