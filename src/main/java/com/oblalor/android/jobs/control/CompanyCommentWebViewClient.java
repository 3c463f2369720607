/*
 * Drives the company comment page's WebView for JobsActivityCompanyCommentList. onPageStarted
 * stamps list.lastUpdated, onReceivedError only raises hasError, and onPageFinished reads that
 * flag to swap the progress dialog for a retry-or-finish dialog. On every finish, failed or not,
 * it then records the time elapsed since lastUpdated.
 */
package com.oblalor.android.jobs.control;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblalor.android.jobs.html5.LocalFileContentProvider;
import com.oblalor.android.lib.debug.BitmapUtil;

/**
 * 公司评论Html客户端
 *  
 */
final class CompanyCommentWebViewClient extends WebViewClient {

	/**
	 * Set by onReceivedError and cleared in onPageFinished once the dialog is shown, so one failed
	 * load gives one dialog.
	 */
	boolean hasError = false;// 网络链接不可用

	final JobsActivityCompanyCommentList list;

	CompanyCommentWebViewClient(
					JobsActivityCompanyCommentList jobsActivityCompanyCommentList) {
		super();
		list = jobsActivityCompanyCommentList;
	}

	/**
	 * 重写方法
	 */

	@SuppressWarnings("deprecation")
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps every navigation inside this WebView; URLs containing "tel:" are
		// neither loaded here nor passed to another handler.
		if (url.indexOf("tel:") < 0) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 打开加载页面的时间戳
		list.lastUpdated = System.currentTimeMillis();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		LocalFileContentProvider.syncLocalFile(url);
		super.onLoadResource(view, url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// 网络链接无法连接
		hasError = true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (hasError) {
			list.dismissProgressDialog();
			String dialogTitle = "提示";
			String dialogMessage = "网络连接失败，是否重试？";
			list.showConfirmDialog(dialogTitle, dialogMessage, new CommentDialogReloadListener(this), new CompanyCommentFinishListener(this));
			hasError = false;
		}

		long currentTime = System.currentTimeMillis();
		BitmapUtil.recordDuration(861,
						JobsPostContentHTML5Activity.pageType,
						list.lastUpdated, currentTime);
	}
}
