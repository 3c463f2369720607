/*
 * Handles a click on a post's community classification. It records a user trace chosen by the
 * post's major category, then tracks an event with the major and minor category names. Finally it
 * opens PostContentActivity with the city name and pinyin fixed at construction.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

final class CommunityClassifyClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;
    final String cityName;
    final String cityPinyin;

    CommunityClassifyClickListener(PostContentScrollView scrollView, String cityName, String cityPinyin) {
        this.scrollView = scrollView;
        this.cityName = cityName;
        this.cityPinyin = cityPinyin;
    }

    @Override
    public final void onClick(View v) {
        int majorCategoryId = scrollView.postInfo.getMajorCategory();
        // Only major categories 1, 3 and 5 record a trace; any other value skips straight to event
        // tracking.
        if (majorCategoryId == 1) {
            GJApplication.getErrorReporter().recordUserTrace(818);
        } else if (majorCategoryId == 3) {
            GJApplication.getErrorReporter().recordUserTrace(819);
        } else if (majorCategoryId == 5) {
            GJApplication.getErrorReporter().recordUserTrace(781);
        }
        // The result is read at indexes 0 and 1, so getCategoryNames must return at least two
        // names; they fill the major and minor category name parameters of the event.
        String[] names = AppDataUtil.getCategoryNames(scrollView.postInfo.getCategoryId(),
                scrollView.postInfo.getMajorCategory());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("大类名称", names[0]);
        params.put("小类名称", names[1]);
        DisplayUtil.trackEvent(scrollView.getContext(), "bn_classify_details_community", params);
        Intent intent = new Intent(scrollView.activity, PostContentActivity.class);
        intent.putExtra("extra_xiaoqu_city", cityName);
        intent.putExtra("extra_xiaoqu_pinyin", cityPinyin);
        scrollView.activity.startActivity(intent);
    }
}
