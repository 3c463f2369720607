/*
 * Opens the recommended-jobs screen with every parsed recommendation, not only the two shown
 * inline. The current post's category ids and a from value of 16 are passed along. The list is
 * sent with putParcelableArrayListExtra, so its elements must be Parcelable.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.jobs.control.RecommendJobsActivity;

import java.util.ArrayList;

final class RecommendListClickListener implements View.OnClickListener {
    RecommendListClickListener(final JobDetailBinder detailPage, final ArrayList arrList) {
        this.detailPage = detailPage;
        this.recommendList = arrList;
    }

    final JobDetailBinder detailPage;

    final ArrayList recommendList;

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(detailPage.activity, RecommendJobsActivity.class);
        intent.putExtra("extra_category_id", detailPage.postData.getCategoryId());
        intent.putExtra("extra_subcategory_id",
                detailPage.postData.getMajorCategory());
        intent.putParcelableArrayListExtra("recommend_jobs", recommendList);
        intent.putExtra("extra_from", 16);
        detailPage.activity.startActivity(intent);
    }
}
