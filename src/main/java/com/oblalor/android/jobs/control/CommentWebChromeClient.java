/*
 * Reveals the company comment list's web view once the page reports that loading is complete.
 */
package com.oblalor.android.jobs.control;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 公司评论页加载完成后显示网页
 */
final class CommentWebChromeClient extends WebChromeClient {

    final JobsActivityCompanyCommentList activity;

    CommentWebChromeClient(JobsActivityCompanyCommentList activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress is reported from 0 to 100, so intermediate updates are ignored and only
        // completion shows the view.
        if (newProgress == 100) {
            activity.showWebView();
        }
    }

}
