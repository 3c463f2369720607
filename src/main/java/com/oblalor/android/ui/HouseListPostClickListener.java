/*
 * Opens HouseListActivity for the current post. It records a trace keyed by the post's major
 * category, then passes the shared title, source code 16 and the post stored through
 * AppDataUtil.putWithNewKey.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.model2.ShareHelper;
import com.oblalor.android.lib.debug.BitmapUtil;

/**
 * 房源信息
 */
final class HouseListPostClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;
    final ShareHelper houseInfo;

    HouseListPostClickListener(PostContentScrollView scrollView, ShareHelper houseInfo) {
        this.scrollView = scrollView;
        this.houseInfo = houseInfo;
    }

    @Override
    public final void onClick(View v) {
        // The field is parsed with -1 passed as the default; only 5, 1 and 3 record a trace, and
        // any other value goes straight to the intent.
        int categoryId = BitmapUtil.parseInt(scrollView.postInfo.getField("major_category"), -1);
        if (categoryId == 5) {
            GJApplication.getErrorReporter().recordUserTrace(783);
        } else if (categoryId == 1) {
            GJApplication.getErrorReporter().recordUserTrace(785);
        } else if (categoryId == 3) {
            GJApplication.getErrorReporter().recordUserTrace(787);
        }
        // Unlike the category listener, no city extras are sent; the list receives the post itself
        // instead.
        Intent intent = new Intent(scrollView.activity, HouseListActivity.class);
        intent.putExtra("extra_title", houseInfo.title);
        intent.putExtra("extra_from", 16);
        intent.putExtra("extra_post", AppDataUtil.putWithNewKey(scrollView.postInfo));
        scrollView.activity.startActivity(intent);
    }
}
