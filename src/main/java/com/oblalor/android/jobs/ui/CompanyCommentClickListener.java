/*
 * Opens the company comment list for the job shown by JobPostContentAdapter, passing the category
 * id, the company id parsed from the company_id field with 0 as the default given to
 * BitmapUtil.parseInt, and the subcategory name. When the adapter's rowLimit is 1, a user trace
 * code chosen by category id 2 or 3 is recorded first; other category ids record no trace.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.control.JobsActivityCompanyCommentList;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.HashMap;

final class CompanyCommentClickListener
        implements View.OnClickListener
{
    final JobPostContentAdapter owner;

    CompanyCommentClickListener( JobPostContentAdapter jobPostcontentAdapter)
    {
        this.owner = jobPostcontentAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.rowLimit == 1)
        {
            if (owner.jobInfo.getCategoryId() == 2)
                GJApplication.getErrorReporter().recordUserTrace(590);
            else if (owner.jobInfo.getCategoryId() == 3)
                GJApplication.getErrorReporter().recordUserTrace(593);
            HashMap eventValues = new HashMap();
            // The category display name falls back to an empty string when the id is not found in
            // the category list.
            FilterNode categoryNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), owner.jobInfo.getCategoryId());
            String subcategoryName = ((JobsPostContentActivity)owner.activity).getSubcategoryName();
            eventValues.put("大类名称", categoryNode == null ? "" : categoryNode.getDisplayName());
            eventValues.put("小类名称", subcategoryName);
        }
        Intent intent = new Intent(owner.activity, JobsActivityCompanyCommentList.class);
        intent.putExtra("cate_id", owner.jobInfo.getCategoryId());
        intent.putExtra("extra_company_id", BitmapUtil.parseInt(owner.jobInfo.getField("company_id"), 0));
        // owner.activity must be a JobsPostContentActivity, or this cast throws
        // ClassCastException.
        intent.putExtra("extra_subcategory_name", ((JobsPostContentActivity)owner.activity).getSubcategoryName());
        owner.activity.startActivity(intent);
    }
}
