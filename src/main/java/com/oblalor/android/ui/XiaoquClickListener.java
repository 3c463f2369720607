/*
 * Opens the residential-compound detail screen. The click records a trace chosen by sub type, logs
 * a community event with the big and small category names, then starts the detail activity with
 * the stored city and pinyin values.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.XiaoquDetailActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

// 进入小区详情页
final class XiaoquClickListener implements View.OnClickListener {
    final String city;
    final String pinyin;
    final DetailViewBinder owner;

    XiaoquClickListener(DetailViewBinder owner, String city, String pinyin) {
        this.owner = owner;
        this.city = city;
        this.pinyin = pinyin;
    }

    @Override
    public final void onClick(View view) {
        // Only sub types 1, 3 and 5 have a trace code; any other sub type goes straight to event
        // tracking.
        if (owner.subType == 1) {
            GJApplication.getErrorReporter().recordUserTrace(818);
        } else if (owner.subType == 3) {
            GJApplication.getErrorReporter().recordUserTrace(819);
        } else if (owner.subType == 5) {
            GJApplication.getErrorReporter().recordUserTrace(781);
        }
        // The lookup must return at least two names, big category first, then small category,
        // because both indexes are read unchecked.
        String[] categoryNames = AppDataUtil.getCategoryNames(owner.pageType, owner.subType);
        HashMap params = new HashMap();
        params.put("大类名称", categoryNames[0]);
        params.put("小类名称", categoryNames[1]);
        DisplayUtil.trackEvent(owner.activity, "bn_classify_details_community", params);
        Intent intent = new Intent(owner.activity, XiaoquDetailActivity.class);
        intent.putExtra("extra_xiaoqu_city", city);
        intent.putExtra("extra_xiaoqu_pinyin", pinyin);
        intent.putExtra("extra_from", 16);
        owner.activity.startActivity(intent);
    }
}
