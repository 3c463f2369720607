/*
 * Opens RecommendJobsActivity with the current post's category ids, a fixed subcategory name and
 * the recommended job list as an extra.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.control.RecommendJobsActivity;

import java.util.ArrayList;

final class RecommendJobsClickListener implements View.OnClickListener
{
    final JobPostContentAdapter outer;
    final ArrayList recommendJobs;

    RecommendJobsClickListener(JobPostContentAdapter outer, ArrayList recommendJobs)
    {
        this.outer = outer;
        this.recommendJobs = recommendJobs;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(outer.activity, RecommendJobsActivity.class);
        intent.putExtra("extra_category_id", outer.jobInfo.getCategoryId());
        intent.putExtra("extra_subcategory_id", outer.jobInfo.getMajorCategory());
        intent.putExtra("extra_subcategory_name", "\u63a8\u8350\u804c\u4f4d");
        // putParcelableArrayListExtra needs every element of the list to be Parcelable.
        intent.putParcelableArrayListExtra("recommend_jobs", recommendJobs);

        // The current post travels through AppPrefs under a fresh key, with only the key placed in
        // the intent.
        String currJobKey = AppPrefs.nextKey();
        AppPrefs.put(currJobKey, outer.jobInfo);
        intent.putExtra("extra_post", currJobKey);

        outer.activity.startActivity(intent);
    }
}
