/*
 * Background decoding for a GifView. It stores a new GifDecoder in view.decoder, reads the view's
 * stream into it, and picks displayMode 2 when a nonzero logical screen size was read, or 1
 * otherwise. It then asks for a redraw and sets playState to 2, which lets onDraw leave the
 * preview.
 */
package com.oblalor.android.gif;

/**
 * 解码gif的线程
 */
final class GifDecodeThread extends Thread {

    final GifView view;

    GifDecodeThread(final GifView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.decoder = new GifDecoder(); // 在后台解码
        view.decoder.read(view.openStream());
        if (view.decoder != null) {
            if (view.decoder.width != 0 && view.decoder.height != 0) {
                view.displayMode = 2; // 显示gif
            } else {
                view.displayMode = 1; // 显示jpg
            }
        } else {
            view.displayMode = 1; // 显示gif失败，显示jpg
        }
        view.postInvalidate(); // 刷新
        view.playState = 2; // 已解码
    }
}
