/*
 * Keeps the markers for the map activity's view in its own list, which the base overlay reads back
 * through size() and createItem() whenever populate() runs. Adding an item calls populate() and
 * invalidates the map so that the change is drawn. Tapping an item focuses it and animates the map
 * to its point.
 */
package com.oblalor.android.control;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

final class MapItemOverlay extends ItemizedOverlay {
	private List items = new ArrayList();
	final GJBDMapActivity activity;

	public MapItemOverlay(GJBDMapActivity activity, Drawable drawable) {
		// Markers are anchored at their bottom center, so the tip of the pin sits on the
		// geographic point.
		super(ItemizedOverlay.boundCenterBottom(drawable));
		this.activity = activity;
	}

	public final void addItem(OverlayItem overlayItem) {
		populate();
		this.items.add(overlayItem);
		this.activity.mapView.invalidate();
		// populate() after the add makes the base class re-read size() and createItem() so the new
		// item appears; invalidate() then schedules the redraw.
		populate();
		this.activity.mapView.invalidate();
	}

	public final void refresh() {
		populate();
	}

	@Override
	protected final OverlayItem createItem(int index) {
		return (OverlayItem) this.items.get(index);
	}

	@Override
	public final int size() {
		return this.items.size();
	}

	@Override
	public final boolean onTap(GeoPoint geopoint, MapView mapview) {
		return super.onTap(geopoint, mapview);
	}

	@Override
	protected final boolean onTap(int index) {

		// Focuses the tapped item and moves the map to its point; returning true consumes the tap.
		setFocus((OverlayItem) this.items.get(index));
		this.activity.mapView.getController().animateTo(
				((OverlayItem) this.items.get(index)).getPoint());
		populate();
		return true;
	}

}
