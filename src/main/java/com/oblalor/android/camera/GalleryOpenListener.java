/*
 * Opens the full-screen image viewer on all of the picker's photos, starting at the tapped one. It
 * builds one GalleryEntity per URI with its file path and stores the list in AppPrefs under a
 * fresh key. The intent passes only that key and a position, with request code 99.
 */
package com.oblalor.android.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.data.GalleryEntity;

import java.util.Iterator;
import java.util.Vector;

final class GalleryOpenListener implements View.OnClickListener {
    final CameraPicker picker;
    final Uri uri;

    GalleryOpenListener(CameraPicker picker, Uri uri) {
        this.picker = picker;
        this.uri = uri;
    }

    @Override
    public final void onClick(final View v) {
        final Vector<GalleryEntity> items = new Vector<GalleryEntity>();
        final Iterator<Uri> uris = picker.photoUris.iterator();
        while (uris.hasNext()) {
            final GalleryEntity ge = new GalleryEntity();
            final Uri uri = uris.next();
            ge.uri = uri;
            ge.path = picker.getFilePath(uri);
            items.add(ge);
        }

        final Intent intent = new Intent(picker, FullImageActivity.class);
        String key = AppPrefs.nextKey();
        AppPrefs.put(key, items);
        intent.putExtra("image_data", key);
        // The position comes from the URI bound at construction, not from the loop variable of the
        // same name.
        intent.putExtra("image_position", picker.indexOfPhoto(uri));
        picker.startActivityForResult(intent, 99);
    }
}
