/*
 * Shows a web page in a WebView, taking its address from the "URL" intent extra and an optional
 * title from "title", with JavaScript, zoom, geolocation and DOM storage enabled. onCreate looks
 * up the views, configures and wires the WebView, then loads the address. onResume relabels the
 * inherited back button and reveals a close text, each with its own listener. The hardware back
 * key steps through the page history unless history is empty or the immediate-back extra is set.
 */
package com.oblalor.android.action;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;

public class WebViewActivity extends GJLifeActivity {
	private String url;
	private TextView titleView;
	ProgressBar progressBar;
	WebView webView;
	/**
	 * Set in onCreate from the "PRESSED_BACKICON_IMMEDIATE_BACK" extra; a missing extra leaves it
	 * false.
	 */
	boolean backImmediate = false;
	Handler uiHandler = new WebProgressHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.web_view_activity);
		titleView = (TextView) this.findViewById(ViewIds.title_text);
		String title = this.getIntent().getStringExtra("title");
		backImmediate = getIntent().getBooleanExtra("PRESSED_BACKICON_IMMEDIATE_BACK", false);
		// A missing or empty title keeps whatever text the layout gives the title view.
		if (title != null && title.length() > 0) {
			titleView.setText(title);
		}
		progressBar = (ProgressBar) this.findViewById(ViewIds.progress_bar);
		webView = (WebView) this.findViewById(ViewIds.web_view);
		WebSettings seting = webView.getSettings();
		seting.setJavaScriptEnabled(true);
		seting.setSupportZoom(true);
		seting.setGeolocationEnabled(true);
		seting.setDomStorageEnabled(true);
		webView.setScrollBarStyle(0);
		url = this.getIntent().getStringExtra("URL");
		// 设置WebViewClient
		webView.setWebViewClient(new WebViewActivityClient(this));
		// 设置WebChromeClient
		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.setDownloadListener(new DownloadListenerImpl(this));
		// Loading comes last, so the first request already goes through the clients and download
		// listener set above.
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applied on every resume; a null button is skipped.
		if (backBtn != null) {
			if (backBtn instanceof TextView) {
				((TextView) backBtn).setText("返回");
			}
			backBtn.setOnClickListener(new WebBackClickListener(this));
		}
		TextView closeTxt = (TextView) findViewById(ViewIds.close_text);
		if (closeTxt != null) {
			closeTxt.setText("关闭");
			closeTxt.setVisibility(View.VISIBLE);
			closeTxt.setOnClickListener(new CloseClickListener(this, closeTxt));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With history present and backImmediate false, the WebView goes back one page;
			// otherwise the activity's own back handling runs.
			if (backImmediate || !webView.canGoBack()) {
				onBackPressed();
			} else {
				webView.goBack();
			}
			// Both branches consume the back key so the superclass does not also handle it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
