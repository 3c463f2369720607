/*
 * Reports WebView load progress into ActionActivity and shows script alerts as native dialogs. At
 * progress 100 it swaps the loading layout for the WebView and cancels the activity's timeout
 * task, so TimeoutRunnable never fires after a full load.
 */
package com.oblalor.android.action;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.net.URLDecoder;

final class ActionChromeClient extends WebChromeClient {
    final ActionActivity activity;
    
    ActionChromeClient(ActionActivity activity){
        super();
        this.activity = activity;
    }

    
    // 加载完成时隐藏加载布局并取消超时任务
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
    	activity.progress = newProgress;
    	if (activity.progress == 100) {
    		activity.container.setVisibility(View.GONE);
    		activity.actionWebView.setVisibility(View.VISIBLE);
    		activity.actionWebView.setFocusable(true);
    		activity.actionWebView.requestFocus();
    		activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
    	}
    }
    
    @Override
    public final boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // The alert text is decoded as URL-encoded UTF-8; if decoding or showing the dialog
        // throws, the catch confirms the result so the page's alert call does not stay waiting.
        try {
            new AlertDialog.Builder(activity).setIcon(
                    android.R.drawable.ic_dialog_alert).setMessage(
                    URLDecoder.decode(message, "UTF-8")).setPositiveButton(
                    "确定", new AlertOkListener(this, result)).show();
        } catch (Exception e) {
            e.printStackTrace();
            result.confirm();
        }
        // Returning true tells the WebView the alert was handled here.
        return true;
    }
}
