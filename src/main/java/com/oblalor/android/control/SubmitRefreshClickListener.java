/*
 * Click handler that first checks the interval and count spinners, then checks the requested count
 * against the remaining quota. If both checks pass, it switches the screen to the new-booking view
 * and rebuilds the generated time slots for the grid.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;

/**
 * 生成新预约
 */
final class SubmitRefreshClickListener implements View.OnClickListener {

    final PrecontractRefreshActivity activity;

    SubmitRefreshClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Position 0 in either spinner means nothing has been chosen.
        if (this.activity.intervalSpinner.getSelectedItemPosition() == 0) {
            this.activity.toast("请选择刷新间隔！");
        } else if (this.activity.countSpinner.getSelectedItemPosition() == 0) {
            this.activity.toast("请选择预约次数！");
        } else {
            // The allowed count is the smaller of currentItemRefreshableCount and
            // refreshableTotal, and the count spinner position is compared as the count itself.
            // With a current count of 3 and a total of 5, position 4 is rejected and the toast
            // shows 3. With a current count of 6 and a total of 5, position 6 is rejected and the
            // toast shows 5.
            if (this.activity.currentItemRefreshableCount <= this.activity.refreshableTotal) {
                if (this.activity.countSpinner.getSelectedItemPosition() > this.activity.currentItemRefreshableCount) {
                    this.activity.toast("你最多还能增加预约"
                            + this.activity.currentItemRefreshableCount + "多次！");
                    return;
                }
            } else if (this.activity.countSpinner.getSelectedItemPosition() > this.activity.refreshableTotal) {
                this.activity.toast("你最多还能增加预约"
                        + this.activity.refreshableTotal + "多次！");
                return;
            }

            // The old generated slots are removed first, so the grid shows only the batch that
            // buildGeneratedTimes creates.
            this.activity.generatedTimes.removeAllElements();
            this.activity.bottomLayout.setVisibility(View.GONE);
            this.activity.extraLayout.setVisibility(View.VISIBLE);
            this.activity.titleView.setText("生成新预约");
            this.activity.cancelView.setVisibility(View.GONE);
            this.activity.submitView.setVisibility(View.GONE);
            this.activity.backImage.setVisibility(View.VISIBLE);
            this.activity.footerLayout.setVisibility(View.GONE);
            // The slots are built before notifyDataSetChanged and before the height is recomputed,
            // so the adapter and the grid height both use the new list.
            PrecontractRefreshActivity.buildGeneratedTimes(this.activity);
            this.activity.generatedAdapter.notifyDataSetChanged();
            GridViewUtil.setGridViewHeightWithSpacing(
                    this.activity.generatedGrid, 2, DisplayUtil.dipToPx(10.0F));
        }
    }
}
