/*
 * Click handler for the resume button of a job-post fragment. It records error-reporter traces and
 * analytics events, then calls checkLoginThenSubmit on the host activity. That activity must be a
 * JobsPostContentActivity.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class ResumeButtonClickListener implements View.OnClickListener {
    final JobPostFragment fragment;

    ResumeButtonClickListener(JobPostFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        // Trace 569 is recorded only for category 3, and only when a non-empty subcategory name
        // exists.
        if (this.fragment.activity.getCategoryId() == 3) {
            String subCategoryName = this.fragment.activity.getSubcategoryName();
            if (!(subCategoryName == null || subCategoryName.equals(""))) {
                ClientApplication.getErrorReporter().recordUserTraceWithInfo(569, subCategoryName);
            }
        }
        // Trace 450, with the job's category id as text, is recorded on every click.
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(450, String.valueOf(this.fragment.jobInfo.getCategoryId()));
        FilterNode rangeNode = this.fragment.activity.getJobCategory();
        // Umeng events are sent only once GJApplication is initialized; the job category's display
        // name is attached when the category is known.
        if (GJApplication.initialized) {
            if (rangeNode != null) {
                HashMap map = new HashMap();
                map.put("小类", rangeNode.getDisplayName());
                MobclickAgent.onEvent(this.fragment.activity, "FullTimeDetail_bn_resume", map);
            } else {
                MobclickAgent.onEvent(this.fragment.activity, "FullTimeDetail_bn_resume");
            }
        }
        // For job type 1 the classify event is tracked only when both the category and subcategory
        // names are non-empty.
        if (this.fragment.jobType == 1) {
            String parentCategoryName = this.fragment.activity.getCategoryName();
            String subCategoryName2 = this.fragment.activity.getSubcategoryName();
            if (!(parentCategoryName == null || parentCategoryName.equals("") || subCategoryName2 == null || subCategoryName2.equals(""))) {
                HashMap params = new HashMap();
                params.put("大类名称", this.fragment.activity.getCategoryName());
                params.put("小类名称", this.fragment.activity.getSubcategoryName());
                DisplayUtil.trackEvent(this.fragment.context, "bn_classify_details_resume", params);
            }
        }
        ((JobsPostContentActivity) this.fragment.getActivity()).checkLoginThenSubmit();
    }
}
