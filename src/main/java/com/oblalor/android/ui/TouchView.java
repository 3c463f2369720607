/*
 * Image view that lets the user pan and pinch-zoom a picture through its image matrix, and reports
 * short taps to a click listener. setImageBitmap fits the bitmap to the screen and centres it.
 * onTouchEvent then runs a small state machine: a first finger starts DRAG from a saved matrix,
 * and a second finger more than 10 pixels away switches to ZOOM around the fingers' midpoint.
 * Lifting fingers clamps the size to three screen sizes or pulls the picture back inside the
 * screen. While dragging, a ListStateProvider can veto sideways moves at the edges.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.Logger;

public class TouchView extends ImageView {
    private final String tag = "TouchView";

    // These matrices will be used to move and zoom image
    Matrix matrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts. Every move rebuilds matrix from it, so offsets are
     * measured from touch-down rather than accumulated.
     */
    Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Set by the touch-down and second-finger events and reset to NONE when fingers lift; move
     * events do nothing in NONE.
     */
    int mode = NONE;

    // Remember some things for zooming
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing when a zoom starts; the zoom factor is the current spacing divided by this.
     */
    float oldDistance = 1f;

    // 图片原本尺寸
    int imageWidth = 0, imageHeight = 0;

    // 另外需要考虑屏幕尺寸
    int screenWidth = GJApplication.getScreenShortSide();
    /**
     * The short side is taken as width and the long side as height, so every fit and clamp assumes
     * portrait.
     */
    int screenHeight = GJApplication.getScreenLongSide();

    float scale = 1.0f; // 每次适应屏幕的缩放尺寸
    /**
     * Identity values used to reset the image matrix before the fit scale is applied.
     */
    float[] matrixValues = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};

    // 屏幕缩放极限
    private float maxWidth = screenWidth * 3.0f;
    private float maxHeight = screenHeight * 3.0f;

    /**
     * 拖动到两端边界时通知的监听
     */
    private ListStateProvider edgeListener;

    /**
     * Kept here instead of in the base class, so only the tap detection in onTouchEvent calls it.
     */
    private OnClickListener clickListener;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the width match the screen, unless the scaled height would then exceed maxHeight, in
     * which case the height is fitted to the screen instead. For a 1080x1920 screen and a 540x3000
     * image, scale 2.0 gives height 6000, which is over 5760, so scale becomes 1920 / 3000 = 0.64.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        // The bitmap must be non-null, since its size is read without a check.
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();

        if (maxWidth > screenWidth) { // 重新设定缩小极限，确保照片初始尺寸为全屏尺寸
            scale = (float) screenWidth / imageWidth;
            if (scale * imageHeight > maxHeight) {
                if (maxHeight > screenHeight) {
                    scale = (float) screenHeight / imageHeight;
                } else {
                    scale = maxHeight / imageHeight;
                }
            }
        } else {
            // Reached only when maxWidth is not above screenWidth, which with the threefold limits
            // needs a screen width of zero or less.
            scale = maxWidth / imageWidth;
            if (scale * imageHeight > maxHeight) {
                if (maxHeight > screenHeight) {
                    scale = (float) screenHeight / imageHeight;
                } else {
                    scale = maxHeight / imageHeight;
                }
            }
        }

        // Matrix scaling must be on for a set image matrix to take effect.
        setScaleType(ScaleType.MATRIX);
        // The matrix is reset to identity, scaled about the origin, then shifted by half the
        // leftover space on each axis. Continuing the example: x = (1080 - 345.6) / 2 = 367.2 and
        // y = 0.
        Matrix initMatrix = getImageMatrix();
        initMatrix.setValues(matrixValues);
        initMatrix.postScale(scale, scale, 0, 0);
        initMatrix.postTranslate((screenWidth - imageWidth * scale) / 2,
                (screenHeight - imageHeight * scale) / 2);

        setImageMatrix(initMatrix);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Set on every event so the matrix written below takes effect even if the scale type was
        // changed elsewhere.
        setScaleType(ScaleType.MATRIX);

        // Scratch array for the nine matrix values: indices 0 and 4 hold the x and y scale, and 2
        // and 5 hold the x and y translation.
        float[] values = new float[9];

        // Masking drops the pointer index bits, so second-finger down and up events match their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug(tag, "ACTION_DOWN");
                // Starts from the matrix currently shown, so the gesture continues from any
                // earlier fit or clamp.
                matrix.set(getImageMatrix());
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            // Second finger down starts zooming
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger.debug(tag, "ACTION_POINTER_DOWN");
                oldDistance = spacing(event);
                // Fingers closer than 10 pixels stay in DRAG, which also keeps the later division
                // away from a near-zero spacing.
                if (oldDistance > 10f) {
                    matrix.set(getImageMatrix());
                    savedMatrix.set(matrix);
                    // The zoom pivots on the midpoint of the first two pointers as they were when
                    // the second one landed.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;

            // Zoom second finger to leave the reset screen
            case MotionEvent.ACTION_POINTER_UP:
                Logger.debug(tag, "ACTION_POINTER_UP");
                // Clamps the scale: a zoomed width over maxWidth becomes maxWidth / imageWidth and
                // is centred, then a height over maxHeight takes priority. With a 1080-wide screen
                // (maxWidth 3240), a 540-wide image at scale 8 has a zoomed width of 4320 and is
                // clamped to scale 6, with an x offset of (1080 - 3240) / 2 = -1080.
                if (event.getPointerCount() >= 2) {
                    // matrix already holds the last accepted zoom, because a rejected move
                    // restored it to savedMatrix.
                    matrix.getValues(values);
                    float zoomWidth = values[0] * imageWidth;
                    // Height also uses the x scale, since every scale applied in this view is
                    // uniform.
                    float zoomHeight = values[0] * imageHeight;
                    if (zoomWidth > maxWidth) {
                        values[0] = maxWidth / imageWidth;
                        values[4] = maxWidth / imageWidth;
                        values[2] = (screenWidth - maxWidth) / 2;
                        values[5] = (screenHeight - imageHeight * values[0]) / 2;

                        if (imageHeight * values[0] > maxHeight) {
                            values[0] = maxHeight / imageHeight;
                            values[4] = maxHeight / imageHeight;
                            values[2] = (screenWidth - imageWidth * values[0]) / 2;
                            values[5] = (screenHeight - maxHeight) / 2;
                        }

                        matrix.setValues(values);
                        setImageMatrix(matrix);
                    } else {
                        // Under the width limit, only the height limit is checked; when neither
                        // limit applies, the values are written back unchanged.
                        if (zoomHeight > maxHeight) {
                            values[0] = maxHeight / imageHeight;
                            values[4] = maxHeight / imageHeight;
                            values[2] = (screenWidth - imageWidth * values[0]) / 2;
                            values[5] = (screenHeight - maxHeight) / 2;
                        }
                        matrix.setValues(values);
                        setImageMatrix(matrix);
                    }
                }
                // Ends the gesture, so the remaining finger's moves are ignored until a new
                // touch-down.
                mode = NONE;
                break;
            // 手指离开屏幕
            case MotionEvent.ACTION_UP:
                Logger.debug(tag, "ACTION_UP");
                if (mode != ZOOM) {// 点击事件处理
                    // A tap is a lift less than 5 pixels from the touch-down point; it fires the
                    // click listener and skips the edge correction. A down at (100, 100) and an up
                    // at (103, 104) are exactly 5 apart, so that counts as a drag.
                    if (event.getPointerCount() == 1) {
                        float cX = startPoint.x;
                        float cY = startPoint.y;
                        float mX = event.getX();
                        float mY = event.getY();
                        float moveDistance = FloatMath.sqrt((cX - mX) * (cX - mX)
                                + (cY - mY) * (cY - mY));
                        if (moveDistance < 5.0f && clickListener != null) {
                            clickListener.onClick(this);
                            break;
                        }

                        // 检测边界
                        matrix.getValues(values);
                        float zoomWidth = values[0] * imageWidth;
                        float zoomHeight = values[0] * imageHeight;
                        if (screenWidth < zoomWidth) {
                            if (values[2] > 0) {
                                values[2] = 0;
                            }
                            if (values[2] < screenWidth - zoomWidth) {
                                values[2] = screenWidth - zoomWidth;
                            }
                        } else {
                            values[2] = (screenWidth - zoomWidth) / 2;
                        }
                        // The same rule on the vertical axis, using screenHeight.
                        if (screenHeight < zoomHeight) {
                            if (values[5] > 0) {
                                values[5] = 0;
                            }
                            if (values[5] < screenHeight - zoomHeight) {
                                values[5] = screenHeight - zoomHeight;
                            }
                        } else {
                            values[5] = (screenHeight - zoomHeight) / 2;
                        }
                        matrix.setValues(values);
                        setImageMatrix(matrix);

                    }
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.debug(tag, "ACTION_MOVE");
                if (mode == ZOOM && event.getPointerCount() >= 2) {// 缩放
                    // Each move rescales savedMatrix by the current spacing over the starting
                    // spacing, so fingers 150 pixels apart after starting at 100 give 1.5 times
                    // the saved scale about the midpoint.
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // This local shadows the fit-scale field, which is left unchanged.
                        float scale = newDistance / oldDistance;

                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);

                        matrix.getValues(values);
                        float width = values[0] * imageWidth;
                        float height = values[0] * imageHeight;
                        // Zooming out stops once the image would be under 200 pixels wide or 100
                        // tall; the move is dropped and matrix goes back to the saved state.
                        if (height < 100 || width < 200) {
                            matrix.set(savedMatrix);
                        } else {
                            setImageMatrix(matrix);
                        }
                    }
                } else if (mode == DRAG) {
                    // The translation is the total offset from touch-down applied to the saved
                    // matrix, not the step since the previous move.
                    if (event.getPointerCount() == 1) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                - startPoint.y);

                        matrix.getValues(values);
                        float zoomWidth = values[0] * imageWidth;
                        float zoomHeight = values[0] * imageHeight;

                        if (screenWidth > zoomWidth) { // 如果滑动时候x方向比较大，则可能是切换照片
                            // When the image is narrower than the screen, a sideways move of more
                            // than 20 pixels is refused if the listener reports hasMore for a
                            // rightward move or isLoading for a leftward one, leaving the image
                            // where the gesture began.
                            if (event.getX() - startPoint.x > 20) { // 向右滑动事件
                                if (edgeListener != null && edgeListener.hasMore()) {
                                    matrix.set(savedMatrix);
                                    break;
                                }
                            } else if (event.getX() - startPoint.x < -20) {
                                if (edgeListener != null && edgeListener.isLoading()) {
                                    matrix.set(savedMatrix);
                                    break;
                                }
                            }
                        } else {
                            // For a wider image the checks use its edges instead. A left edge more
                            // than 20 pixels inside the screen, or a right edge past the limit,
                            // vetoes the move; with widths 1080 and 1620, that limit is an offset
                            // below 1080 - 1620 - 20 = -560.
                            if (values[2] > 20) {// 容忍度
                                if (edgeListener != null && edgeListener.hasMore()) {
                                    matrix.set(savedMatrix);
                                    break;
                                }
                            }
                            if (values[2] < screenWidth - zoomWidth - 20) {
                                if (edgeListener != null && edgeListener.isLoading()) {
                                    matrix.set(savedMatrix);
                                    break;
                                }
                            }
                        }
                        // Reached only when no edge check vetoed the move.
                        setImageMatrix(matrix);
                    }
                }
                break;
        }

        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    // Use the distance formula to calculate the distance between two points.
    private static float spacing(MotionEvent event) {
        // Needs at least two pointers; indices 0 and 1 are the first two fingers still down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Stores the listener without calling the base method, so the view's built-in click handling
     * never sees it and only taps detected in onTouchEvent fire it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

}
