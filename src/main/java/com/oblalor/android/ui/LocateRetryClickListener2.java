package com.oblalor.android.ui;

import android.view.View;

/**
 * 重新定位按钮点击监听。
 */
final class LocateRetryClickListener2 implements View.OnClickListener {

    final CategoryLocationPanel locationFilterPanel2;

    LocateRetryClickListener2(CategoryLocationPanel locationFilterPanel2) {
        this.locationFilterPanel2 = locationFilterPanel2;
    }

    @Override
    public final void onClick(View v) {
        // Retries location; ignored while a request is already running.
        locationFilterPanel2.startLocating();
    }

}
