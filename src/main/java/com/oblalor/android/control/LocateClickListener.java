/*
 * Centers the map on the device's known position when clicked. Until a position is known it only
 * shows a toast. Once one is known it builds the location marker on first use and adds it to the
 * activity's point overlay. Later clicks re-center the map, then refresh and redraw the overlay.
 */
package com.oblalor.android.control;

import android.view.View;

import com.baidu.mapapi.OverlayItem;

final class LocateClickListener implements View.OnClickListener {
	final GJBDMapActivity activity;

	LocateClickListener(GJBDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.myLocationItem == null) {
			// No position yet: report progress and leave the map untouched.
			if (this.activity.myGeoPoint == null) {
				this.activity.showToast("\u5b9a\u4f4d\u4e2d...");
				return;
			}
			// Builds the marker lazily from the known point and adds it to the shared overlay so
			// that it is drawn.
			this.activity.myLocationItem = new OverlayItem(
					this.activity.myGeoPoint, "myLocation", "point2");
			this.activity.myLocationItem
					.setMarker(this.activity.myLocationMarker);
			this.activity.pointOverlay.addItem(this.activity.myLocationItem);
			this.activity.mapView.getController().animateTo(
					this.activity.myGeoPoint);
			return;
		}
		// Marker already on the overlay: re-center, then re-populate and redraw so the map shows
		// the current items.
		this.activity.mapView.getController().animateTo(
				this.activity.myGeoPoint);
		this.activity.pointOverlay.refresh();
		this.activity.mapView.invalidate();
	}
}
