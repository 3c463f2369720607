/*
 * Web view client for the activity page: tel: and mailto: links open through the system, all other
 * URLs go to the base WebViewClient, and load errors show a short toast.
 */
package com.oblalor.android.action;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 活动页 webview 辅助类，监听页面url跳转
 */
final class ActionWebViewClient extends WebViewClient {
	final ActionActivity activity;

	ActionWebViewClient(ActionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 处理拨打电话、发邮件的界面跳转
		if (url.startsWith("tel:") || url.startsWith("mailto:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			// Returning true keeps the web view from trying to load the link itself.
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * 处理网络异常
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
	}
}
