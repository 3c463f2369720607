/*
 * Runs on the main thread after brand data arrives: a FilterCategoryList shows the popup content
 * and then the catalog, and any other result shows the load-failed state.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.model2.FilterCategoryList;

/**
 * 车型品牌数据返回后，更新到界面上。
 */
final class CarBrandUpdateTask implements Runnable {

    final CarBrandDataCallback callback;

    final Object result;

    CarBrandUpdateTask(CarBrandDataCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // instanceof is false for null, so a null result takes the failure branch.
        if (result instanceof FilterCategoryList) {
            FilterCategoryList list = (FilterCategoryList) result;
            callback.filterView.popup.showContent();
            callback.filterView.showCatalog(list);
        } else {
            callback.filterView.popup.showLoadFailed();
        }
    }

}
