package com.oblalor.android.jobs.activity;

import com.oblalor.android.jobs.detail.ChanceFragment;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class MainJobCallback extends RequestHandler {
    final MainActivity activity;

    MainJobCallback(MainActivity mainActivity, Class resultClass) {
        activity = mainActivity;
        super(resultClass);
    }

    @Override
    public final void onComplete2(ApiResult apiresult) {
        ChanceFragment chanceFragment = MainActivity.access$5200(activity);
        if (chanceFragment != null)
            chanceFragment.onCityChanged();
    }
}
