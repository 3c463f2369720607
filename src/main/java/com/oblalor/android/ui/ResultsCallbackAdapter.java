/*
 * Hands each result to a ResultUpdateTask run on the application's main thread, whatever thread
 * delivers it to the car catalog fragment.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.ResultCallback;

final class ResultsCallbackAdapter implements ResultCallback {
    final CarCatalogListFragment fragment;

    ResultsCallbackAdapter(CarCatalogListFragment carCatalogListFragment) {
        this.fragment = carCatalogListFragment;
    }

    @Override
    public final void onResult(Object data) {
        GJApplication.getInstance().runOnMainThread(new ResultUpdateTask(this, data));
    }
}
