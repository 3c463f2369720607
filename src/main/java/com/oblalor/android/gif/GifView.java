/*
 * A view that shows a quarter-scale static picture of a GIF file and can animate it. setGifPath
 * loads the picture and sizes the view; start2 sets playing. The next onDraw then starts a
 * GifDecodeThread, and playState moves from 0 to 1, then to 2 when the thread finishes. After
 * that, onDraw cycles the decoder's frames by their delays, calling invalidate to redraw itself.
 * Before setGifPath succeeds, nothing is drawn.
 */
package com.oblalor.android.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 播放gif动画的类
 */
public class GifView extends View {
    /**
     * openStream uses it only when it is above 0. setGifPath sets it to 0.
     */
    private int rawResId;
    private String filePath;
    private Bitmap staticBitmap;
    /**
     * Offsets that centre the picture in the view; see setGifPath.
     */
    private int drawX;
    private int drawY;
    private int bitmapWidth;
    private int bitmapHeight;
    public int playState = 0; // 播放状态，0未解码，1解码中，2已解码
    public int displayMode = 0; // 显示模式，0未确定，1静态图，2gif
    private int frameIndex;
    /**
     * Starts at 0, so the first frame check in onDraw always passes.
     */
    private long lastFrameTime;
    private boolean playing = false; // 是否播放动画
    /**
     * Written by GifDecodeThread, so it is visible within the package.
     */
    GifDecoder decoder;

    public GifView(final Context context) {
        super(context);
    }

    public GifView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The file path comes first, and the raw resource is the fallback. When neither gives a
     * stream, null reaches the decoder, which reports status 2 with a zero size, and the view
     * falls back to the static picture.
     */
    final InputStream openStream() {
        InputStream is = null;
        if (filePath != null) {
            try {
                is = new FileInputStream(filePath);
            } catch (final FileNotFoundException e) {
                // ignore
            }
        }
        if (is == null && rawResId > 0) {
            is = getContext().getResources().openRawResource(rawResId);
        }
        return is;
    }

    /**
     * An empty path, or one BitmapFactory cannot decode, leaves the current state unchanged.
     */
    public final void setGifPath(final String path) {
        if (path == null || path.length() == 0) {
            return;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side: a 400×200 file gives a 100×50 bitmap.
        options.inSampleSize = 4;
        final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }

        // Resets to the undecoded, stopped state so that the next play decodes this file.
        rawResId = 0;
        filePath = path;
        playState = 0;
        displayMode = 0;
        playing = false;
        staticBitmap = bitmap;
        bitmapWidth = staticBitmap.getWidth();
        bitmapHeight = staticBitmap.getHeight();
        // Centres in a box as wide as the screen's short side and 54 dp high. With a short side of
        // 1080 px and a bitmap width of 100, drawX is 490.
        drawX = (GJApplication.getScreenShortSide() - bitmapWidth) / 2;
        drawY = (DisplayUtil.dipToPx(54.0F) - bitmapHeight) / 2;
        setLayoutParams(new LinearLayout.LayoutParams(GJApplication.getScreenShortSide(), DisplayUtil.dipToPx(54.0F)));
    }

    /**
     * Recycles the decoder's current and previous bitmaps, then drops the decoder.
     */
    public final void releaseFrames() {
        if (decoder != null) {
            if (decoder.image != null) {
                decoder.image.recycle();
                decoder.image = null;
            }
            if (decoder.lastImage != null) {
                decoder.lastImage.recycle();
                decoder.lastImage = null;
            }
            decoder = null;
        }
    }

    /**
     * Each draw moves playState forward as far as it can. Calling invalidate in the decoding and
     * playing states keeps redraws coming until the next state is reached.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw while setGifPath has decoded no picture.
        if (staticBitmap == null) {
            return;
        }
        if (playState == 0) {
            canvas.drawBitmap(staticBitmap, drawX, drawY, null);
            // The decoder starts only here, on a draw that sees playing set while playState is
            // still 0.
            if (playing) { // 开始播放
                releaseFrames();
                frameIndex = 0;
                playState = 1;
                new GifDecodeThread(this).start();
                invalidate();
            }
        } else if (playState == 1) {
            canvas.drawBitmap(staticBitmap, drawX, drawY, null);
            invalidate();
        } else if (playState == 2) {
            // Mode 1 draws the picture at the view's corner, not centred.
            if (displayMode == 1) {
                canvas.drawBitmap(staticBitmap, 0, 0, null);
            } else if (displayMode == 2) {
                if (playing) {
                    final long now = System.currentTimeMillis();
                    // Moves to the next frame once its delay has passed, wrapping at the end. With
                    // a 100 ms delay, a draw 120 ms after the last switch advances it.
                    if (decoder != null && now - lastFrameTime >= decoder.getDelay(frameIndex)) {
                        // 当前帧显示时间已到，切换到下一帧
                        lastFrameTime = now;
                        if (decoder != null) {
                            frameIndex++;
                            if (frameIndex >= decoder.getFrameCount()) {
                                frameIndex = 0;
                            }
                        }
                    }
                    if (decoder != null) {
                        final Bitmap bitmp = decoder.getFrame(frameIndex);
                        if (bitmp != null) {
                            canvas.drawBitmap(bitmp, drawX, drawY, null);
                        }
                    }
                    invalidate();
                } else {
                    // 未播放时绘制当前帧
                    if (decoder != null) {
                        // When stopped, this shows the frame at frameIndex, which stop resets to
                        // 0.
                        canvas.drawBitmap(decoder.getFrame(frameIndex), drawX, drawY, null);
                    }
                }
            } else {
                canvas.drawBitmap(staticBitmap, drawX, drawY, null);
            }
        }
    }

    /**
     * Only sets the flag and redraws. Decoding starts in onDraw when playState is 0.
     */
    public final void start2() {
        playing = true;
        invalidate(); // 重绘
    }

    /**
     * Resetting frameIndex means the next draw shows the first frame, without the redraw loop.
     */
    public final void stop() {
        playing = false;
        frameIndex = 0;
        invalidate(); // 重绘
    }

    public final boolean isPlaying() {
        return playing;
    }
}
