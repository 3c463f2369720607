/*
 * On a tap, starts CompanyJobListActivity for the company behind the post that the detail page
 * shows. It passes the post id, the company id, a fixed title and source code 16 as extras. First,
 * when the hosting activity's bizType is 1, it records a user trace whose code depends on the
 * post's category. All data is read from the JobDetailBinder given at construction, whose activity
 * and postData must be set before the first click.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.HashMap;

/**
 * Opens the company's other job listings, with click statistics for bizType 1.
 */
final class DetailCompanyJobsClickListener implements View.OnClickListener {
    DetailCompanyJobsClickListener(final JobDetailBinder detailPage) {
        this.detailPage = detailPage;
    }

    final JobDetailBinder detailPage;

    @Override
    public final void onClick(final View view) {
        // 统计公司其他职位点击次数
        if (detailPage.activity.bizType == 1) {
            // Category 2 and 3 clicks are counted under separate event codes; other categories are
            // not counted.
            if (detailPage.postData.getCategoryId() == 2) {
                GJApplication.getErrorReporter().recordUserTrace(591);
            } else if (detailPage.postData.getCategoryId() == 3) {
                GJApplication.getErrorReporter().recordUserTrace(594);
            }
            // 大类别,小类别
            HashMap<String, String> map = new HashMap<String, String>();
            // Looks up the top-level category node by the post's category id; a null result
            // becomes an empty display name on the next line.
            FilterNode nodeCategory = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), detailPage.postData.getCategoryId());
            // 获取小类别名称
            String smallCategoryName = detailPage.activity.smallCategoryName;
            map.put("大类名称", nodeCategory == null ? "" : nodeCategory.getDisplayName());
            map.put("小类名称", smallCategoryName);
        }
        final Intent intent = new Intent(detailPage.activity, CompanyJobListActivity.class);
        // Non-numeric ids become 0 rather than throwing.
        intent.putExtra("extra_job_post_id", BitmapUtil.parseInt(
                detailPage.postData.getId(), 0));
        // The company id comes from the post's generic field map, under the key company_id.
        intent.putExtra("extra_company_id", BitmapUtil.parseInt(detailPage.postData
                .getField("company_id"), 0));
        intent
                .putExtra("extra_title", "公司其他职位信息");
        intent
                .putExtra("extra_from", 16);
        // Activity and post data are read at click time, so the extras describe whichever post is
        // shown when the tap happens.
        detailPage.activity.startActivity(intent);
    }
}
