/*
 * Receives the car brand data result and posts a CarBrandUpdateTask to the main thread, where the
 * brand filter view is updated.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.ResultCallback;

/**
 * 车型品牌数据获取回调。
 */
final class CarBrandDataCallback implements ResultCallback {

    final CarBrandQuickFilterView filterView;

    CarBrandDataCallback(CarBrandQuickFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public final void onResult(Object result) {
        GJApplication.getInstance().runOnMainThread(new CarBrandUpdateTask(this, result));
    }

}
