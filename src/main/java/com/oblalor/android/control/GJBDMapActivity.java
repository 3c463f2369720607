/*
 * Shows a Baidu map centred on the "lat"/"lng" intent extras, with a marker at that point and a
 * second marker at the user's last fix if it is under five minutes old. Both markers share one
 * MapItemOverlay. MapManager's map manager is initialized on first use, started in onCreate and
 * onResume and stopped in onPause, and location updates are registered and removed in the same
 * pair. A single custom Toast is reused for messages and cancelled on pause.
 */
package com.oblalor.android.control;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.MapManager;

/**
 * 百度地图Activity. 
 */
public class GJBDMapActivity extends MapActivity {

    MapView mapView;

    private View backButton;

    private View overlayContainer;

    private Toast toast;

    private GeoPoint targetPoint;

    private double latitude;

    private double longitude;

    OverlayItem myLocationItem;

    private OverlayItem targetItem;

    GeoPoint myGeoPoint;

    Drawable myLocationMarker;

    MapItemOverlay pointOverlay = null;

    /**
     * Registered for location updates in onResume and removed in onPause.
     */
    MapLocationListener locationListener = new MapLocationListener(this, (byte) 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.bdMap);
        // -1.0 marks a missing extra.
        latitude = getIntent().getDoubleExtra("lat", -1.0);
        longitude = getIntent().getDoubleExtra("lng", -1.0);
        myLocationMarker = this.getResources().getDrawable(DrawableIds.myLocationMarker);
        // Either coordinate within 0.001 of -1 closes the page: a missing "lat" gives -1.0 and
        // finishes, and so would a real -1.0005.
        if (Math.abs(latitude + 1.0) < 0.001 || Math.abs(longitude + 1.0) < 0.001) {
            this.finish();
        } else {
            String title = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                ((TextView) findViewById(ViewIds.title)).setText("地址");
            } else {
                ((TextView) findViewById(ViewIds.title)).setText(title);
            }

            ImageView backImage = (ImageView) findViewById(ViewIds.titleRightButton);
            backImage.setVisibility(View.VISIBLE);
            backImage.setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.titleButtonBackground));
            backImage.setImageDrawable(getResources().getDrawable(DrawableIds.titleButtonIcon));
            backImage.setOnClickListener(new FinishClickListener(this));

            // init runs only when no map manager exists yet; isInitialized then decides whether
            // the map can be shown.
            if (MapManager.getInstance().getBMapManager() == null) {
                MapManager.getInstance().init();
            }

            if (!MapManager.getInstance().isInitialized()) {
                showToast("地图初始化失败");
                this.finish();
            } else {
                MapManager.getInstance().getBMapManager().start();
                super.initMapActivity(MapManager.getInstance().getBMapManager());
                // GeoPoint takes microdegrees, so 39.915 becomes 39915000; the cast truncates
                // toward zero.
                targetPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
                overlayContainer = findViewById(ViewIds.mapOverlayContainer);

                mapView = (MapView) findViewById(ViewIds.bdMapView);
                mapView.setBuiltInZoomControls(true);
                mapView.getController().setZoom(15);
                mapView.setDrawOverlayWhenZooming(true);
                MapItemOverlay overlay;
                Drawable marker1 = this.getResources().getDrawable(DrawableIds.mapPointMarker);
                // The marker needs bounds at its intrinsic size, or it has no area to draw in.
                marker1.setBounds(0, 0, marker1.getIntrinsicWidth(), marker1.getIntrinsicHeight());
                overlay = new MapItemOverlay(this, marker1);
                mapView.getOverlays().add(overlay);
                pointOverlay = overlay;
                targetItem = new OverlayItem(targetPoint, "P1", "point1");
                targetItem.setMarker(marker1);
                pointOverlay.addItem(targetItem);

                // 最近5分钟内的定位结果才显示
                if (System.currentTimeMillis() - AppDataUtil.getLastLocationTime() < 300000L) {
                    LocationInfo location = AppDataUtil.getLocationInfo();
                    if (location != null) {
                        myGeoPoint = new GeoPoint((int) (location.getLatitude() * 1E6),
                                (int) (location.getLongitude() * 1E6));
                        myLocationItem = new OverlayItem(myGeoPoint, "myLocation", "point2");
                        myLocationItem.setMarker(myLocationMarker);
                        pointOverlay.addItem(myLocationItem);
                    }
                }
                // The camera centres on the target, not on the user's position.
                mapView.getController().animateTo(targetPoint);
                mapView.invalidate();

                backButton = findViewById(ViewIds.locateButton);
                backButton.setOnClickListener(new LocateClickListener(this));
            }
        }
    }

    @Override
    protected void onResume() {
        // An exception from super.onResume is logged and swallowed, so location updates are still
        // requested.
        try {
            super.onResume();
        } catch (Exception ex) {
            Logger.debug("portal", ex.getMessage());
        }
        if (MapManager.getInstance().isInitialized()) {
            // Registering updates and starting the manager only happen once initialization has
            // succeeded.
            MapManager.getInstance().getBMapManager().getLocationManager().requestLocationUpdates(locationListener);
            MapManager.getInstance().getBMapManager().start();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception ex) {
            Logger.debug("portal", ex.getMessage());
        }

        try {
            // Removing updates is wrapped so that a failure there does not stop the manager from
            // being stopped next.
            MapManager.getInstance().getBMapManager().getLocationManager().removeUpdates(locationListener);
        } catch (Exception ex) {
            Logger.error("portal", ex.getMessage());
        }

        MapManager.getInstance().getBMapManager().stop();
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Exception ex) {
            Logger.debug("portal", ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception ex) {
            Logger.debug("portal", ex.getMessage());
        }
    }

    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this map.
        return false;
    }

    /**
     * The first call inflates the custom layout and keeps the Toast, and later calls only replace
     * its text; on any exception a plain Toast with the same message is shown instead.
     */
    public final void showToast(final String msg) {
        try {
            if (toast == null) {
                toast = new Toast(this);
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                        LayoutIds.customToast, null);
                TextView text = (TextView) layout.findViewById(ViewIds.toastText);
                text.setText(msg);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                TextView text = (TextView) toast.getView().findViewById(
                        ViewIds.toastText);
                text.setText(msg);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception ex) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }
}
