/*
 * Opens the full-screen image viewer at the first picture of the post shown in the scroll view.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.DisplayContentImageActivity;

final class FirstImageClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    FirstImageClickListener(PostContentScrollView postContentScrollView) {
        this.scrollView = postContentScrollView;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty picture list makes the click do nothing.
        if (this.scrollView.pictureList != null && this.scrollView.pictureList.size() > 0) {
            Intent intent = new Intent(this.scrollView.activity, DisplayContentImageActivity.class);
            // The list goes into AppDataUtil under a fresh key, and only the key travels in the
            // intent.
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, this.scrollView.pictureList);
            intent.putExtra("key", key);
            intent.putExtra("imageIndex", 0);
            this.scrollView.activity.startActivityForResult(intent, 1);
        }
    }
}
