/*
 * Hands a web page's download link to whatever app views that URL, started from the holding
 * WebViewActivity; user agent, disposition, MIME type and size are ignored.
 */
package com.oblalor.android.action;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载链接交给系统处理
 */
final class DownloadListenerImpl implements DownloadListener {
	final WebViewActivity activity;

	DownloadListenerImpl(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK starts the viewing app in a task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
