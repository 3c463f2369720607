/*
 * Opens the image viewer when an item of an adapter view is clicked, using the clicked position as
 * the starting image index.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.DisplayContentImageActivity;

import java.util.Vector;

final class ImageClickListener implements AdapterView.OnItemClickListener {
    final DetailViewBinder owner;
    final Vector images;

    ImageClickListener(DetailViewBinder owner, Vector images) {
        this.owner = owner;
        this.images = images;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(owner.activity, DisplayContentImageActivity.class);
        // The image vector does not travel in the intent. It is stored in AppDataUtil under a
        // freshly generated key, and only that key is put in the extras, beside the index.
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, images);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", position);
        owner.activity.startActivity(intent);
    }
}
