/*
 * Looks up the recommended app by list position. It launches the app when it has a package name
 * with a launch intent, and otherwise asks whether to download it.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.model.RecommendApp;

/**
 * Tap on a recommended app: opens it when it is installed, otherwise offers the download.
 */
final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final DonkeyGalleryActivity activity;

    RecommendItemClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into toolsConfig's recommend list, so the grid must list the
        // apps in that same order.
        RecommendApp app = (RecommendApp) activity.toolsConfig.getRecommendApps().get(position);
        // A null package name skips the launch check and goes straight to the download prompt.
        if (app.getPackageName() != null) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry; both cases fall through to the prompt.
            if (launch != null) {
                activity.startActivity(launch);
                return;
            }
        }
        activity.showRecommendDialog("是否下载" + app.getName() + "？", app);
    }
}
