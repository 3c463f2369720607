/*
 * Dismiss listener that clears the selected state of its PriceQuickFilterView whenever the popup
 * it is set on closes, by any route.
 */
package com.oblalor.android.ui;

import android.widget.PopupWindow;

/**
 * When the price picker closes, the quick filter item loses its pressed look.
 */
final class PricePopupListener implements PopupWindow.OnDismissListener {
    final PriceQuickFilterView filterView;

    PricePopupListener(PriceQuickFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public final void onDismiss() {
        filterView.setSelected(false);
    }
}
