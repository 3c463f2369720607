/*
 * Opens the job detail screen for one recommended post. The intent carries the current post's
 * category and major category, the recommended post's puid and a from value of 16. The new detail
 * page is therefore opened with the categories of the page it came from, not those of the
 * recommended post.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.jobs.data.JobsRecommend;

final class RecommendItemClickListener implements View.OnClickListener {
    RecommendItemClickListener(final JobDetailBinder detailPage,
                               final JobsRecommend recommend) {
        this.detailPage = detailPage;
        this.recommend = recommend;
    }

    final JobDetailBinder detailPage;

    final JobsRecommend recommend;

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(detailPage.activity, JobsPostDetailActivity.class);
        intent.putExtra("extra_category_id", detailPage.postData.getCategoryId());
        intent.putExtra("extra_subcategory_id",
                detailPage.postData.getMajorCategory());
        intent.putExtra("puid", recommend.getPuid());
        intent.putExtra("extra_from", 16);
        detailPage.activity.startActivity(intent);
    }
}
