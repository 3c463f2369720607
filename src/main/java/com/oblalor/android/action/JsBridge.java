package com.oblalor.android.action;

import android.content.SharedPreferences;
import android.webkit.WebView;

import com.oblalor.android.GJApplication;

final class JsBridge {
	final ActionActivity activity;
	WebView webView = null;
	SharedPreferences prefs = null;
    
    public JsBridge(ActionActivity actionactivity, WebView webview) {
        super();
        activity = actionactivity;
        webView = null;
        prefs = null;
        webView = webview;
        prefs = GJApplication.getInstance().getSharedPreferences("action", 0x8000);
    }
}
