/*
 * Keeps the detail binder's current image index and an "n/total" label in step with the gallery
 * selection.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

final class GalleryPageSelectedListener implements AdapterView.OnItemSelectedListener {
    final TextView indexLabel;
    final Vector pictureList;
    final DetailViewBinder binder;

    GalleryPageSelectedListener(DetailViewBinder binder, TextView textView, Vector pictureList) {
        this.binder = binder;
        this.indexLabel = textView;
        this.pictureList = pictureList;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.binder.imageIndex = position;
        // Positions are zero-based, so selecting position 0 of five pictures shows "1/5".
        this.indexLabel.setText((this.binder.imageIndex + 1) + "/" + this.pictureList.size());
    }

    /**
     * Losing the selection leaves both the index and the label unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
