/*
 * Close action for WebViewActivity: hides the soft keyboard using the close text's window token,
 * then calls onBackPressed directly, leaving even when the WebView still has pages to go back to.
 */
package com.oblalor.android.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class CloseClickListener implements android.view.View.OnClickListener {
	final WebViewActivity activity;
	final TextView titleView;
	CloseClickListener(WebViewActivity activity, TextView titleView) {
		super();
		this.activity = activity;
		this.titleView = titleView;
	}

	@Override
	public final void onClick(View view) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titleView.getApplicationWindowToken(), 0);
		activity.onBackPressed();
	}
}
