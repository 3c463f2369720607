/*
 * Copies the text stored as the clicked view's tag to the clipboard and shows a short toast that
 * quotes it.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;

/**
 * 点击时将视图标签中的文字复制到剪贴板
 */
final class CopyTextClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    CopyTextClickListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getErrorReporter().recordUserTrace(486);
        // The tag is cast to String, so a tag of any other type throws here; a null or empty tag
        // only records the trace and copies nothing.
        String tag = (String) v.getTag();
        if (!TextUtils.isEmpty(tag)) {
            ClipboardManager clipboard = (ClipboardManager) scrollView.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tag);
            Toast.makeText(scrollView.activity, "\"" + tag + "\"已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }
}
