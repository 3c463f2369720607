/*
 * Click handler that copies the activity's generated time slots into its selected list, skipping
 * any slot that containsTime reports as already present. It then refreshes the selected grid,
 * recomputes its height, shows or hides the selected layout, and finally empties the generated
 * list.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.ui.TimeSlot;

import java.util.Vector;

/**
 * 添加已生成时间
 */
final class AddSelectedClickListener implements View.OnClickListener {

    final PrecontractRefreshActivity activity;

    AddSelectedClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resetViews();

        // Each generated slot is checked against the selected list, so a slot that is already
        // selected is not added twice, and the slots keep the order they have in generatedTimes.
        for (TimeSlot slot : (Vector<TimeSlot>) this.activity.generatedTimes) {
            if (!PrecontractRefreshActivity.containsTime(this.activity,
                    this.activity.selectedTimes, slot)) {
                this.activity.selectedTimes.add(slot);
            }
        }

        this.activity.selectedAdapter.notifyDataSetChanged();
        GridViewUtil.setGridViewHeightWithSpacing(
                this.activity.selectedGrid, 2, DisplayUtil.dipToPx(10.0F));
        if (this.activity.selectedTimes.size() > 0) {
            this.activity.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.selectedLayout.setVisibility(View.GONE);
        }

        // The generated list is cleared only after the loop, because the loop reads it.
        this.activity.generatedTimes.removeAllElements();
    }
}
