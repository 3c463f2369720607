/*
 * Click handler that empties the activity's selected time slots, notifies the adapter, and
 * recomputes the grid height using 2 and a 10dp spacing.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;

/**
 * 清空已添加时间
 */
final class ClearListClickListener implements View.OnClickListener {

    final PrecontractRefreshActivity activity;

    ClearListClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectedTimes.removeAllElements();
        this.activity.selectedAdapter.notifyDataSetChanged();
        GridViewUtil.setGridViewHeightWithSpacing(
                this.activity.selectedGrid, 2, DisplayUtil.dipToPx(10.0F));
        // The layout is hidden without any check, because the list was just emptied.
        this.activity.selectedLayout.setVisibility(View.GONE);
    }
}
