/*
 * Holds the ActionActivity, its WebView and the application's shared preferences named "action";
 * ActionActivity registers it on the WebView under the script name "ganji".
 */
package com.oblalor.android.action;

import android.content.SharedPreferences;
import android.webkit.WebView;

import com.oblalor.android.GJApplication;

final class JsBridge {
	final ActionActivity activity;
	WebView webView = null;
	SharedPreferences prefs = null;
    
    public JsBridge(ActionActivity activity, WebView webView) {
        super();
        this.activity = activity;
        this.webView = null;
        prefs = null;
        this.webView = webView;
        prefs = GJApplication.getInstance().getSharedPreferences("action", 0x8000);
    }
}
