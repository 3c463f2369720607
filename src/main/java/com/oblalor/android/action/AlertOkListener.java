/*
 * Button listener for a page's alert dialog that confirms the held JsResult when tapped, letting
 * the page's script continue.
 */
package com.oblalor.android.action;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 网页 alert 对话框的确定按钮: 通知网页 alert 已经确认.
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
    final ActionChromeClient client;
    final JsResult result;

    AlertOkListener(ActionChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
