/*
 * Opens the full-screen image viewer at the tapped thumbnail's position in the large-image list.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.DisplayContentImageActivity;

import java.util.Vector;

final class ImageItemClickListener implements View.OnClickListener {
    final Vector bigList;
    final int position;
    final PostContentScrollView scrollView;

    ImageItemClickListener(PostContentScrollView scrollView, int position, Vector bigList) {
        this.scrollView = scrollView;
        this.position = position;
        this.bigList = bigList;
    }

    @Override
    public final void onClick(View view) {
        // The tapped position is stored on the scroll view as its pending scroll index before the
        // viewer starts.
        this.scrollView.pendingScrollIndex = this.position;
        Intent intent = new Intent(this.scrollView.activity, DisplayContentImageActivity.class);
        // The list is parked in AppDataUtil under a new key. The viewer gets the key, the start
        // index and request code 1.
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, this.bigList);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", this.position);
        this.scrollView.activity.startActivityForResult(intent, 1);
    }
}
