// Stand-in for the map SDK's MapView: a plain view with no map tiles. It keeps its overlays, its
// centre point and zoom level (and tells the spans these show), draws the overlays, places child
// views at the points given in their MapView.LayoutParams, pans when dragged and offers taps to
// the overlays.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;
    private boolean builtInZoomControls;
    private boolean drawOverlayWhenZooming;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, getWidth(), getHeight());
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    /** The latitude span from the top edge to the bottom edge, in microdegrees. */
    public int getLatitudeSpan() {
        Projection projection = getProjection();
        return Math.abs(projection.fromPixels(0, 0).getLatitudeE6()
                - projection.fromPixels(0, getHeight()).getLatitudeE6());
    }

    /** The longitude span from the left edge to the right edge, in microdegrees. */
    public int getLongitudeSpan() {
        Projection projection = getProjection();
        return Math.abs(projection.fromPixels(getWidth(), 0).getLongitudeE6()
                - projection.fromPixels(0, 0).getLongitudeE6());
    }

    /**
     * Only kept in a field: this stub draws no zoom buttons, while the SDK's MapView shows its
     * zoom controls when this is on.
     */
    public void setBuiltInZoomControls(boolean on) {
        this.builtInZoomControls = on;
    }

    public void setDrawOverlayWhenZooming(boolean on) {
        this.drawOverlayWhenZooming = on;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Projection projection = new Projection(center, zoom, right - left, bottom - top);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = params.x;
            int y = params.y;
            if (params.point != null) {
                Point at = projection.toPixels(params.point, null);
                x += at.x;
                y += at.y;
            }
            int horizontal = params.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = params.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x -= width / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x -= width;
            }
            if (vertical == Gravity.CENTER_VERTICAL) {
                y -= height / 2;
            } else if (vertical == Gravity.BOTTOM) {
                y -= height;
            }
            child.layout(x, y, x + width, y + height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                dragging = true;
            }
            if (dragging) {
                // The centre moves against the finger, so the map follows it.
                Projection projection = getProjection();
                center = projection.fromPixels(Math.round(getWidth() / 2f - (event.getX() - lastX)),
                        Math.round(getHeight() / 2f - (event.getY() - lastY)));
                lastX = event.getX();
                lastY = event.getY();
                requestLayout();
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!dragging) {
                GeoPoint tapped = getProjection().fromPixels(Math.round(event.getX()), Math.round(event.getY()));
                // The overlay added last lies on top and is asked first.
                List<Overlay> current = new ArrayList<Overlay>(overlays);
                for (int i = current.size() - 1; i >= 0; i--) {
                    if (current.get(i).onTap(tapped, this)) {
                        break;
                    }
                }
                invalidate();
                performClick();
            }
            dragging = false;
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
                Gravity.TOP | Gravity.LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params.width, params.height, null, Gravity.TOP | Gravity.LEFT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        ViewGroup.LayoutParams plain = new ViewGroup.LayoutParams(getContext(), attrs);
        return new LayoutParams(plain.width, plain.height, null, Gravity.TOP | Gravity.LEFT);
    }

    /**
     * Places a child view at a point of the map (or at x, y when the point is null), aligned to it
     * by the Gravity bits in alignment; x and y shift it by pixels.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public GeoPoint point;
        public int alignment;
        public int x;
        public int y;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
