/*
 * Tells MainActivity's chance fragment, if one currently exists, that the city changed once the
 * job request's result arrives; the result's content is never read.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.jobs.detail.ChanceFragment;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class MainJobCallback extends RequestHandler {
    final MainActivity activity;

    MainJobCallback(MainActivity mainActivity, Class resultClass) {
        super(resultClass);
        activity = mainActivity;
    }

    @Override
    public final void onApiResult(ApiResult apiresult) {
        ChanceFragment chanceFragment = MainActivity.findChanceFragment(activity);
        if (chanceFragment != null)
            chanceFragment.onCityChanged();
    }
}
