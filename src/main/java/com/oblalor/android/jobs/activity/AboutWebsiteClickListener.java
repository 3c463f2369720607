/*
 * Click handler for the about screen; on every click it passes the held activity and a fixed web
 * address to ActionDispatcher.openWebPage.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.action.ActionDispatcher;

final class AboutWebsiteClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutWebsiteClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        ActionDispatcher.openWebPage(activity, "http://wap.portal.example");
    }
}
