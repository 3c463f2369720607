/*
 * Opens CompanyJobListActivity with a fixed title, the current post id and the company id, both
 * parsed with 0 as the default given to BitmapUtil.parseInt. As with the comment link, a rowLimit
 * of 1 records a user trace chosen by category id 2 or 3 before the screen opens.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.HashMap;

final class CompanyJobsClickListener
        implements View.OnClickListener
{
    final JobPostContentAdapter owner;

    CompanyJobsClickListener( JobPostContentAdapter jobPostcontentAdapter)
    {
        this.owner = jobPostcontentAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.rowLimit == 1)
        {
            if (owner.jobInfo.getCategoryId() == 2)
                GJApplication.getErrorReporter().recordUserTrace(591);
            else if (owner.jobInfo.getCategoryId() == 3)
                GJApplication.getErrorReporter().recordUserTrace(594);
            HashMap eventValues = new HashMap();
            FilterNode categoryNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), owner.jobInfo.getCategoryId());
            // owner.activity must be a JobsPostContentActivity, or this cast throws
            // ClassCastException.
            String subcategoryName = ((JobsPostContentActivity)owner.activity).getSubcategoryName();
            eventValues.put("大类名称", categoryNode == null ? "" : categoryNode.getDisplayName());
            eventValues.put("小类名称", subcategoryName);
        }
        Intent intent = new Intent(owner.activity, CompanyJobListActivity.class);
        int postId = BitmapUtil.parseInt(owner.jobInfo.getId(), 0);
        intent.putExtra("extra_title", "公司其他职位信息");
        intent.putExtra("extra_job_post_id", postId);
        intent.putExtra("extra_company_id", BitmapUtil.parseInt(owner.jobInfo.getField("company_id"), 0));
        owner.activity.startActivity(intent);
    }
}
