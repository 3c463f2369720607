/*
 * A click on the reassurance badge records user trace 843 and shows a toast with the badge icon
 * and a message that the agent promises the listing is genuine.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.GJApplication;

final class TrustHouseClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    TrustHouseClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getErrorReporter().recordUserTrace(843);
        owner.activity.toast(com.oblalor.android.DrawableIds.trustHouseIcon, "该房为放心房，经纪人承诺房源真实有效！");
    }
}
