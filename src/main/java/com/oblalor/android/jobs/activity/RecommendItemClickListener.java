/*
 * Opens JobsPostDetailActivity for the tapped recommendation, passing the RecommendActivity's
 * category and subcategory ids, the job's puid and an extra_from of 16.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.jobs.data.JobsRecommend;

/**
 * Opens the tapped recommended job; origin 16 keeps the detail page from offering recommendations
 * again.
 */
final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendActivity activity;

    RecommendItemClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Reads recommendList by position rather than going through the adapter, so the list shown
        // must be this same list in the same order.
        JobsRecommend item = (JobsRecommend) activity.recommendList.get(position);
        Intent intent = new Intent(activity, JobsPostDetailActivity.class);
        intent.putExtra("extra_category_id", activity.categoryId);
        intent.putExtra("extra_subcategory_id", activity.subcategoryId);
        intent.putExtra("puid", item.getPuid());
        intent.putExtra("extra_from", 16);
        // The recommendation screen stays underneath; it is not finished.
        activity.startActivity(intent);
    }
}
