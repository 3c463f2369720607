/*
 * Turns the popup's dismissal into a search: when a callback is set, its onSearch runs on every
 * dismiss.
 */
package com.oblalor.android.ui;

import android.widget.PopupWindow;

final class SearchPopupDismissListener implements PopupWindow.OnDismissListener {

    final SearchSuggestPopup popup;

    SearchPopupDismissListener(SearchSuggestPopup current) {
        popup = current;
    }

    @Override
    public void onDismiss() {
        if (popup.callback != null) {
            popup.callback.onSearch();
        }
    }
}
