/*
 * Opens a map at the post's coordinates when AppDataUtil.needsUpdate() returns true, labelled with
 * the post's company name and address fields. Otherwise it toasts the mapUnavailable string.
 * Missing or unparsable coordinates lead to the locationUnavailable toast.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.loader.MapLauncher;

/**
 * 地图定位触发的事件
 */
final class MapLocateClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    MapLocateClickListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getErrorReporter().recordUserTrace(12);
        String xy = scrollView.postInfo.getLatLng();
        // Coordinates are "x,y", so "116.4,39.9" gives x=116.4 and y=39.9; a missing comma or a
        // bad number throws, and the catch lets control fall through to the final toast, which the
        // return skips on success.
        if (xy != null && xy.length() > 0) {
            try {
                String[] xys = xy.split(",");
                double x = Double.valueOf(xys[0]);
                double y = Double.valueOf(xys[1]);
                if (AppDataUtil.needsUpdate()) {
                    MapLauncher.openMap(x, y,
                            scrollView.postInfo.getField("CompanyNameText"),
                            scrollView.postInfo.getField("CompanyAddress"), scrollView.activity);
                } else {
                    scrollView.activity.toast(scrollView.activity.getString(StringIds.mapUnavailable));
                }
                return;
            } catch (Exception e) {
                // 坐标无法解析时按无位置处理
            }
        }
        scrollView.activity.toast(scrollView.activity.getString(StringIds.locationUnavailable));
    }
}
