/*
 * Acts as the one shared click handler for every segment button of a FilterView, writing directly
 * into that view's buttons and selectedValue fields.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.Button;

import com.oblalor.android.data.model2.CategoryNode;

/**
 * A tap on one segment button of a FilterView selects that button alone and takes its option as
 * the filter's value.
 */
final class ButtonClickListener implements View.OnClickListener {
    final FilterView filterView;

    ButtonClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public final void onClick(View view) {
        for (Button button : filterView.buttons) {
            // The identity comparison deselects every other button in the same pass. Tapping the
            // already selected button keeps it selected.
            button.setSelected(button == view);
        }
        // The tag must be a CategoryNode or null; any other tag throws ClassCastException.
        filterView.selectedValue = (CategoryNode) view.getTag();
    }
}
