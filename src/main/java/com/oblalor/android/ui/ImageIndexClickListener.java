/*
 * Opens the image viewer at an index fixed when the listener is built, handing over the image list
 * through AppDataUtil under a new key rather than inside the intent.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.DisplayContentImageActivity;

import java.util.Vector;

final class ImageIndexClickListener implements View.OnClickListener {
    final DetailViewBinder owner;
    final Vector images;
    final int position;

    ImageIndexClickListener(DetailViewBinder owner, Vector images, int position) {
        this.owner = owner;
        this.images = images;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.activity, DisplayContentImageActivity.class);
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, images);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", position);
        // The viewer is started for a result with request code 2, so the owning activity's result
        // handling receives its return, unlike the plain start in the item-click listener.
        owner.activity.startActivityForResult(intent, 2);
    }
}
