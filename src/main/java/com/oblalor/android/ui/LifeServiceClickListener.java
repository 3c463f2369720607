/*
 * Handles the phone button on a life-service post. The click always ends in the activity's
 * callPhone, and tracking is added only when both the category name and the city name are known.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

final class LifeServiceClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    LifeServiceClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Both names are built into the trace string and the event map, so if either one is empty,
        // trace 750 and the lv_tel event are both skipped, but the call still happens.
        if (!TextUtils.isEmpty(owner.activity.categoryName)
                && !TextUtils.isEmpty(owner.activity.cityName)) {
            GJApplication.getErrorReporter().recordUserTraceWithInfo(750,
                    "生活服务," + owner.activity.categoryName + "," + owner.activity.cityName);
            HashMap params = new HashMap();
            params.put("大类名", "生活服务");
            params.put("类目名", owner.activity.categoryName);
            params.put("地区名", owner.activity.cityName);
            DisplayUtil.trackEvent(GJApplication.getInstance(), "lv_tel", params);
        }
        owner.activity.callPhone();
    }

}
