/*
 * Relays WebView load progress to the owning WebViewActivity and asks the user before granting a
 * page's geolocation request. Progress updates are coalesced: each new value replaces any pending
 * what-0 message on the activity's uiHandler and is posted with a 100 ms delay. Only the latest
 * value in that window reaches the handler.
 */
package com.oblalor.android.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView Chrome Client object
 * 
 */
final class WebViewChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	WebViewChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * push load progress to the activity's UI handler
	 */
	public final void onProgressChanged(WebView view, int progress) {
		if (null != activity.uiHandler) {
			// Dropping the queued message means a burst of progress callbacks ends in a single
			// handler update.
			if (activity.uiHandler.hasMessages(0)) {
				activity.uiHandler.removeMessages(0);
			}
			// The progress value travels in arg1; arg2 and obj are unused.
			Message msg = activity.uiHandler.obtainMessage(0,
					progress, 0, null);
			activity.uiHandler.sendMessageDelayed(msg, 100);
		}
	}

	/**
	 * ask the user before allowing geo location
	 */
	public final void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		// The dialog cannot be dismissed with back, so the callback is answered only through one
		// of the two buttons. The false third argument asks WebView not to retain the decision.
		new AlertDialog.Builder(activity)
				.setMessage(origin + " 请求获取您的位置")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
				.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

}
