/*
 * On click, records user trace 486, puts the stored text on the clipboard through
 * android.text.ClipboardManager, and shows a toast through the binder's activity.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.oblalor.android.ClientApplication;

/**
 * Copies the given text to the clipboard and tells the user it was copied.
 */
final class DetailCopyTextClickListener implements View.OnClickListener {
    /**
     * The text is used exactly as given; a null text is passed to setText unchanged and shows in
     * the toast as "null".
     */
    final String text;
    final DetailViewBinder binder;

    DetailCopyTextClickListener(DetailViewBinder binder, String text) {
        this.binder = binder;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(486);
        ((ClipboardManager) this.binder.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.text);
        // The text is quoted in the toast, so a value such as abc shows as "abc" followed by the
        // copied message.
        this.binder.activity.toast("\"" + this.text + "\"已复制到剪贴板");
    }
}
