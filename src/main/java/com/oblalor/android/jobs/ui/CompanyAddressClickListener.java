/*
 * Click handler on the company address map button; it calls showMap on the activity of the binder
 * that created it.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

final class CompanyAddressClickListener implements View.OnClickListener {
    CompanyAddressClickListener(final JobDetailBinder detailPage) {
        this.detailPage = detailPage;
    }

    final JobDetailBinder detailPage;

    @Override
    public final void onClick(final View view) {
        detailPage.activity.showMap();
    }
}
