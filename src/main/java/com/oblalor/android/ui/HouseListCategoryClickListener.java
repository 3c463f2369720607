/*
 * Opens HouseListActivity for one sub-category of a post page, first recording a user trace picked
 * by the sub-category id. The intent carries the shared title and a fixed source code 16. It also
 * carries the city domain and pinyin and the sub-category id, all captured at construction.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.model2.ShareHelper;

final class HouseListCategoryClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;
    final int subCategoryId;
    final ShareHelper houseInfo;
    final String cityDomain;
    final String cityPinyin;

    HouseListCategoryClickListener(PostContentScrollView scrollView, int subCategoryId,
                                   ShareHelper houseInfo, String cityDomain, String cityPinyin) {
        this.scrollView = scrollView;
        this.subCategoryId = subCategoryId;
        this.houseInfo = houseInfo;
        this.cityDomain = cityDomain;
        this.cityPinyin = cityPinyin;
    }

    @Override
    public final void onClick(View v) {
        // Only sub-category ids 5, 1 and 3 record a trace; other ids go straight to building the
        // intent.
        if (subCategoryId == 5) {
            GJApplication.getErrorReporter().recordUserTrace(782);
        } else if (subCategoryId == 1) {
            GJApplication.getErrorReporter().recordUserTrace(784);
        } else if (subCategoryId == 3) {
            GJApplication.getErrorReporter().recordUserTrace(786);
        }
        Intent intent = new Intent(scrollView.activity, HouseListActivity.class);
        intent.putExtra("extra_title", houseInfo.title);
        // Source code 16 is the same value HouseListPostClickListener sends.
        intent.putExtra("extra_from", 16);
        intent.putExtra("extra_citydomain", cityDomain);
        intent.putExtra("extra_xiaoqu_pinyin", cityPinyin);
        intent.putExtra("extra_subcategoryid", subCategoryId);
        scrollView.activity.startActivity(intent);
    }
}
