/*
 * When run, records a user trace and shows a toast with the fangxin icon through the activity of
 * the owning RefreshClickListener's scroll view.
 */
package com.oblalor.android.ui;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;

final class ShowFangxinToastTask implements Runnable {
    final RefreshClickListener owner;

    ShowFangxinToastTask(RefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GJApplication.getErrorReporter().recordUserTrace(843);
        owner.scrollView.activity.toast(DrawableIds.fangxinIcon, "该房为放心房，经纪人承诺房源真实有效！");
    }
}
