/*
 * Holds one decoded frame bitmap and its delay in milliseconds, as stored by GifDecoder.
 */
package com.oblalor.android.gif;

import android.graphics.Bitmap;

/**
 * Stores a single frame
 *
 */
final class GifFrame {

    public Bitmap image;


    public int delay;

    public GifFrame(final Bitmap im, final int del) {
        image = im;
        delay = del;
    }
}
