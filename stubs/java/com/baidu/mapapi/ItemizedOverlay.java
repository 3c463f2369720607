// Stand-in for the map SDK's ItemizedOverlay: an overlay of OverlayItems. The subclass says how
// many items there are and makes each one; populate() reads them in, draw() draws each item's
// marker (or the default one) at its point, and a tap on a marker goes to onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the drawable's bounds so that the middle of its bottom edge lies on the point. */
    protected static Drawable boundCenterBottom(Drawable drawable) {
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(-width / 2, -height, width - width / 2, 0);
        }
        return drawable;
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    /** Reads the subclass's items in again. */
    protected final void populate() {
        List<Item> fresh = new ArrayList<Item>();
        int count = size();
        for (int i = 0; i < count; i++) {
            fresh.add(createItem(i));
        }
        synchronized (items) {
            items.clear();
            items.addAll(fresh);
        }
    }

    public final Item getItem(int index) {
        synchronized (items) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
        }
        return createItem(index);
    }

    public void setFocus(Item item) {
        this.focus = item;
    }

    private Drawable markerOf(Item item) {
        return item.marker != null ? item.marker : defaultMarker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        List<Item> current;
        synchronized (items) {
            current = new ArrayList<Item>(items);
        }
        Projection projection = mapView.getProjection();
        // The focused item is drawn last, so it lies over the others.
        for (Item item : current) {
            if (item != null && item != focus) {
                drawMarker(canvas, projection, item);
            }
        }
        if (focus != null && current.contains(focus)) {
            drawMarker(canvas, projection, focus);
        }
    }

    private void drawMarker(Canvas canvas, Projection projection, Item item) {
        Drawable marker = markerOf(item);
        if (marker == null || item.getPoint() == null) {
            return;
        }
        Point at = projection.toPixels(item.getPoint(), null);
        canvas.save();
        canvas.translate(at.x, at.y);
        marker.draw(canvas);
        canvas.restore();
    }

    /** A tap on the point of an item whose marker covers it; the plain overlay does not take it. */
    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        List<Item> current;
        synchronized (items) {
            current = new ArrayList<Item>(items);
        }
        Projection projection = mapView.getProjection();
        Point tapped = projection.toPixels(point, null);
        // The item drawn on top is asked first.
        for (int i = current.size() - 1; i >= 0; i--) {
            Item item = current.get(i);
            if (item == null || item.getPoint() == null) {
                continue;
            }
            Drawable marker = markerOf(item);
            Point at = projection.toPixels(item.getPoint(), null);
            Rect bounds = marker != null ? marker.getBounds() : new Rect(-8, -8, 8, 8);
            if (bounds.contains(tapped.x - at.x, tapped.y - at.y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
