/*
 * Opens JobsPostContentActivity for a job tapped in a JobPostContentAdapter row, passing the
 * current post's category ids, a fixed subcategory name and the post itself through AppPrefs.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.ShareHelper;
import com.oblalor.android.jobs.control.JobsPostContentActivity;

final class JobItemClickListener implements View.OnClickListener
{
    final JobPostContentAdapter outer;
    final ShareHelper job;
    final String firstPuid;
    final String secondPuid;

    JobItemClickListener(JobPostContentAdapter outer, ShareHelper job, String firstPuid, String secondPuid)
    {
        this.outer = outer;
        this.job = job;
        this.firstPuid = firstPuid;
        this.secondPuid = secondPuid;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(outer.mContext, JobsPostContentActivity.class);
        intent.putExtra("extra_category_id", outer.jobInfo.getCategoryId());
        intent.putExtra("extra_subcategory_id", outer.jobInfo.getMajorCategory());
        intent.putExtra("extra_subcategory_name", "\u4fe1\u606f\u8be6\u60c5");
        intent.putExtra("company_other_jobs", false);
        intent.putExtra("extra_from", 38);

        // job.text selects which stored puid is sent; comparing from the constant side means a
        // null text matches neither, and then no puid extra is added.
        if ("recommend_job_first".equals(job.text))
        {
            intent.putExtra("puid", firstPuid);
        }
        else if ("recommend_job_second".equals(job.text))
        {
            intent.putExtra("puid", secondPuid);
        }

        // The post object is put into AppPrefs under a new key and only that key is passed as
        // extra_post.
        String currJobKey = AppPrefs.nextKey();
        AppPrefs.put(currJobKey, outer.jobInfo);
        intent.putExtra("extra_post", currJobKey);

        outer.mContext.startActivity(intent);
    }
}
