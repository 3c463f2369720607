/*
 * Gets the loaded category data, possibly off the main thread, and hands it to the home page on
 * the UI thread. It either shows the error view or stores the data and builds the sections.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.model2.CategoryListener;
import com.oblalor.android.data.model2.CategoryVersion;

/**
 * Receives the home page's sections and builds them, or shows the error view.
 */
final class HomeDataCallback implements CategoryListener {

    final HomePageActivity activity;

    HomeDataCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCategoryLoaded(final CategoryVersion version) {
        // All view work is posted to the UI thread, and the null check happens there too, so both
        // outcomes touch views on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (version == null || version.getGroups() == null) {
                    activity.showError();
                    return;
                }
                // The data is stored on the activity first, because buildSections is given only
                // the activity.
                activity.dataLoader = version;
                HomePageActivity.buildSections(activity);
            }
        });
    }
}
