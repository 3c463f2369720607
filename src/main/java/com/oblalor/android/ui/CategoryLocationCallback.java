/*
 * Receives the outcome of a location request started by CategoryLocationPanel and writes it into
 * the panel's fields and header views. The start, failure and network callbacks do the same thing:
 * set locateState to 3, drop the cached fix under KEY_POST_LIST_LOCATION, show the failure text
 * and a short toast. A result sets locateState to 2, shows the place name, restores the saved
 * second-column items if the location entry is still selected, and caches the fix so the panel can
 * reuse it without a new request.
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
 * 带定位功能的分类页面定位请求回调。
 */
final class CategoryLocationCallback extends LocationHandler {

    final CategoryLocationPanel panel;

    CategoryLocationCallback(CategoryLocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onStart() {
        // Leaving state 1 here lets startLocating run again when the retry button is pressed.
        panel.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        panel.progressView.setVisibility(View.GONE);
        panel.hintView.setVisibility(View.GONE);
        panel.locationText.setVisibility(View.VISIBLE);
        panel.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onFailure() {
        panel.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        panel.progressView.setVisibility(View.GONE);
        panel.hintView.setVisibility(View.GONE);
        panel.locationText.setVisibility(View.VISIBLE);
        panel.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onNetwork(boolean error) {
        panel.locateState = 3;
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");

        panel.progressView.setVisibility(View.GONE);
        panel.hintView.setVisibility(View.GONE);
        panel.locationText.setVisibility(View.VISIBLE);
        panel.locationText.setText("无法定位当前位置");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onResult(LocationInfo location) {
        panel.locateState = 2;

        panel.progressView.setVisibility(View.GONE);
        panel.hintView.setVisibility(View.GONE);
        panel.locationText.setVisibility(View.VISIBLE);
        panel.locationText.setText("当前:" + location.getCurrentLocation());

        // startLocating cleared the second column; its saved copy in originalItems is put back
        // only while the location parent is still the chosen item.
        if (panel.locationSelected) {
            panel.getColumnAdapter(panel.listView).addItems(panel.originalItems);
            panel.getColumnAdapter(panel.listView).notifyDataSetChanged();
        }

        panel.currentLocation = location;

        // 保存当前定位信息和定位时间
        CacheManager.getInstance().put("KEY_POST_LIST_LOCATION", location, 180000L);

        if (panel.locationCallback != null) {
            Tag callback = panel.locationCallback;
            Object[] args = new Object[1];
            args[0] = location;
        }

    }

}
