package com.oblalor.android.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.oblalor.android.ClientApplication;

/**
 * Copies the given text to the clipboard and tells the user it was copied.
 */
final class DetailCopyTextClickListener implements View.OnClickListener {
    final String tit;
    final DetailViewBinder binder;

    DetailCopyTextClickListener(DetailViewBinder detailViewBinder, String str) {
        this.binder = detailViewBinder;
        this.tit = str;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(486);
        ((ClipboardManager) this.binder.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.tit);
        // The text is quoted in the toast, so a value such as abc shows as "abc" followed by the
        // copied message.
        this.binder.activity.toast("\"" + this.tit + "\"已复制到剪贴板");
    }
}
