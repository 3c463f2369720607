/*
 * A click handler that forwards every tap to the detail page's activity, which places the call; it
 * keeps no state besides the page.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

/**
 * Calls the first contact number through the host activity.
 */
final class DetailCallPhoneClickListener implements View.OnClickListener {
    DetailCallPhoneClickListener(final JobDetailBinder detailPage) {
        this.detailPage = detailPage;
    }

    final JobDetailBinder detailPage;

    @Override
    public final void onClick(final View view) {
        detailPage.activity.callPhone();
    }
}
