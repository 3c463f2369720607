/*
 * Web view client for WebViewActivity: tel: and mailto: links open through the system, form
 * resubmissions are always resent without asking, other URLs go to the base client, and load
 * errors show a short toast.
 */
package com.oblalor.android.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * webview辅助类，监听页面url跳转
 */
final class WebViewActivityClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewActivityClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 处理拨打电话、发邮件的界面跳转
		if (url.startsWith("tel:") || url.startsWith("mailto:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * 表单需要重新提交时直接重发
	 */
	@Override
	public final void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		// Sending the resend message makes the web view post the form again; dontResend is never
		// sent.
		resend.sendToTarget();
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
