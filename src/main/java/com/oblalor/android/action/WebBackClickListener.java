/*
 * Back-button handler for WebViewActivity that follows its back-key rule: after hiding the soft
 * keyboard it steps back in the WebView history, unless backImmediate is set or no history
 * remains, in which case it calls onBackPressed.
 */
package com.oblalor.android.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class WebBackClickListener implements android.view.View.OnClickListener {
	final WebViewActivity activity;

	WebBackClickListener(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.backBtn.getApplicationWindowToken(), 0);
		if (activity.backImmediate || !activity.webView.canGoBack())
			activity.onBackPressed();
		else
			activity.webView.goBack();
	}
}
