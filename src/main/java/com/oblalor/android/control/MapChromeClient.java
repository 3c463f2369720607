package com.oblalor.android.control;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client for the map web view. It passes each progress value to the activity. At 100 it
 * loads the activity's script into the page, hides the loading text and sets up the title bar.
 */
final class MapChromeClient extends WebChromeClient
{
    final WebMapActivity activity;

    MapChromeClient(WebMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        // Progress is reported for every value, including the final 100.
        WebMapActivity.setLoadingProgress(this.activity, newProgress);
        if (newProgress == 100)
        {
            // The script is loaded only after the page reports full progress, so it runs against
            // the loaded page.
            this.activity.webView.loadUrl(this.activity.script.toString());
            this.activity.loadingText.setVisibility(View.GONE);
            // The title is shown only when content is non-empty.
            if (this.activity.content.length() > 0)
            {
                this.activity.titleView.setVisibility(View.VISIBLE);
                this.activity.titleView.setText(this.activity.content);
            }
            // The title colors are applied even when the content is empty and the title stays
            // hidden.
            this.activity.titleView.setBackgroundColor(Color.BLUE);
            this.activity.titleView.setTextColor(Color.WHITE);
        }
    }
}
