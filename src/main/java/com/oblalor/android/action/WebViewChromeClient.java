package com.oblalor.android.action;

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
			if (activity.uiHandler.hasMessages(0)) {
				activity.uiHandler.removeMessages(0);
			}
			Message msg = activity.uiHandler.obtainMessage(0,
					progress, 0, null);
			activity.uiHandler.sendMessageDelayed(msg, 100);
		}
	}

	/**
	 * auto allow geo location
	 */
	public final void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

}
