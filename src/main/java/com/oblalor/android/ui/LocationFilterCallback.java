/*
 * Handles a location request started by LocationFilterPanel.startLocating and writes the outcome
 * into that panel. onStart, onFailure and onNetwork each set locateState to 3, remove the cached
 * fix under KEY_POST_LIST_LOCATION, swap the progress views for the failure text and show a toast.
 * onResult sets locateState to 2, shows the place name, refills the location parent from
 * originalItems when it is still selected, and caches the fix.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.Tag;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

/**
 * 二级分类选择面板定位请求回调。
 */
final class LocationFilterCallback extends LocationHandler {

    final LocationFilterPanel locationFilterPanel;

    LocationFilterCallback(LocationFilterPanel locationFilterPanel) {
        this.locationFilterPanel = locationFilterPanel;
    }

    @Override
    public final void onStart() {
        // Any state other than 1 lets the retry button start a new request.
        locationFilterPanel.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        locationFilterPanel.progressIndicator.setVisibility(View.GONE);
        locationFilterPanel.progressHint.setVisibility(View.GONE);
        locationFilterPanel.locationText.setVisibility(View.VISIBLE);
        locationFilterPanel.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onFailure() {
        locationFilterPanel.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        locationFilterPanel.progressIndicator.setVisibility(View.GONE);
        locationFilterPanel.progressHint.setVisibility(View.GONE);
        locationFilterPanel.locationText.setVisibility(View.VISIBLE);
        locationFilterPanel.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onNetwork(boolean error) {
        locationFilterPanel.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        locationFilterPanel.progressIndicator.setVisibility(View.GONE);
        locationFilterPanel.progressHint.setVisibility(View.GONE);
        locationFilterPanel.locationText.setVisibility(View.VISIBLE);
        locationFilterPanel.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onResult(LocationInfo location) {
        locationFilterPanel.locateState = 2;
        locationFilterPanel.progressIndicator.setVisibility(View.GONE);
        locationFilterPanel.progressHint.setVisibility(View.GONE);
        locationFilterPanel.locationText.setVisibility(View.VISIBLE);
        locationFilterPanel.locationText.setText("当前:" + location.getCurrentLocation());

        // startLocating emptied the location parent's children; this refills them from the saved
        // copy and makes that node current again so the list shows them.
        if (locationFilterPanel.locationSelected) {
            locationFilterPanel.locationParentItem.getChildren().clear();
            // clear() before addAll keeps the children from doubling if the node already holds
            // items.
            locationFilterPanel.locationParentItem.getChildren().addAll(locationFilterPanel.originalItems);
            locationFilterPanel.adapter.setCurrentNode(locationFilterPanel.locationParentItem);
        }

        // getCurrentLocation returns this value from now on.
        locationFilterPanel.currentLocation = location;

        // 保存当前定位信息和定位时间
        CacheManager.getInstance().put("KEY_POST_LIST_LOCATION", location, 180000L);

        if (locationFilterPanel.locationCallback != null) {
            Tag callback = locationFilterPanel.locationCallback;
            Object[] args = new Object[1];
            args[0] = location;
        }

    }

}
