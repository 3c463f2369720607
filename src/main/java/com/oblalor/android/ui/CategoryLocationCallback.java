package com.oblalor.android.ui;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.Tag;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

/**
 * 带定位功能的分类页面定位请求回调。
 */
final class CategoryLocationCallback extends LocationHandler {

    final CategoryLocationPanel locationFilterPanel2;

    CategoryLocationCallback(CategoryLocationPanel locationFilterPanel2) {
        this.locationFilterPanel2 = locationFilterPanel2;
    }

    /**
     * Start, failure and network callbacks all mark failure (state 3), drop the cached location
     * and show the failure message.
     */
    @Override
    public final void onStart() {
        locationFilterPanel2.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        locationFilterPanel2.progressView.setVisibility(View.GONE);
        locationFilterPanel2.hintView.setVisibility(View.GONE);
        locationFilterPanel2.locationText.setVisibility(View.VISIBLE);
        locationFilterPanel2.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onFailure() {
        locationFilterPanel2.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        locationFilterPanel2.progressView.setVisibility(View.GONE);
        locationFilterPanel2.hintView.setVisibility(View.GONE);
        locationFilterPanel2.locationText.setVisibility(View.VISIBLE);
        locationFilterPanel2.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onNetwork(boolean error) {
        locationFilterPanel2.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        locationFilterPanel2.progressView.setVisibility(View.GONE);
        locationFilterPanel2.hintView.setVisibility(View.GONE);
        locationFilterPanel2.locationText.setVisibility(View.VISIBLE);
        locationFilterPanel2.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onResult(LocationInfo location) {
        locationFilterPanel2.locateState = 2;

        locationFilterPanel2.progressView.setVisibility(View.GONE);
        locationFilterPanel2.hintView.setVisibility(View.GONE);
        locationFilterPanel2.locationText.setVisibility(View.VISIBLE);
        locationFilterPanel2.locationText.setText("当前:" + location.getCurrentLocation());

        // Items are restored only while the location parent is still selected.
        if (locationFilterPanel2.locationSelected) {
            // addItems relies on the column having been cleared by startLocating; without that
            // clear, the items would be added twice.
            locationFilterPanel2.getColumnAdapter(locationFilterPanel2.listView).addItems(locationFilterPanel2.originalItems);
            locationFilterPanel2.getColumnAdapter(locationFilterPanel2.listView).notifyDataSetChanged();
        }

        locationFilterPanel2.currentLocation = location;

        // 保存当前定位信息和定位时间
        CacheManager.getInstance().put("KEY_POST_LIST_LOCATION", location, 180000L);

        // Builds the argument array but makes no call with it.
        if (locationFilterPanel2.locationCallback != null) {
            Tag callback = locationFilterPanel2.locationCallback;
            Object[] args = new Object[1];
            args[0] = location;
        }

    }

}
