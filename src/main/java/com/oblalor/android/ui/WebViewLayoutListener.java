/*
 * Global-layout listener added to the trend chart WebView when the chart loads.
 */
package com.oblalor.android.ui;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

final class WebViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final PropertyDetailPanel panel;

	final WebView webView;

	WebViewLayoutListener(PropertyDetailPanel panel,
			WebView webView) {
		super();
		this.panel = panel;
		this.webView = webView;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		// It removes itself on the first layout pass, so it fires only once and does nothing else.
		webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
