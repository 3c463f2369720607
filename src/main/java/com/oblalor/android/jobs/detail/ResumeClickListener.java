/*
 * Handles a tap on the interview fragment's phone layout: it records analytics for the post, then
 * asks the activity to check login and submit. None of the tracking steps can skip the submit,
 * which runs after them.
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

final class ResumeClickListener implements View.OnClickListener {
    final InterviewFragment fragment;

    ResumeClickListener(InterviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String subCategory;
        // Category id 3 with a non-empty subcategory name adds trace 569, carrying that name.
        if(this.fragment.activity.getCategoryId() == 3) {
            subCategory = this.fragment.activity.getSubcategoryName();
            if(subCategory != null && !subCategory.equals("")) {
                ClientApplication.getErrorReporter().recordUserTraceWithInfo(569, subCategory);
            }
        }

        // Trace 450 is recorded on every tap, with the post's own category id as text.
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(450, String.valueOf(this.fragment.jobInfo.getCategoryId()));

        FilterNode node = this.fragment.activity.getJobCategory();
        // MobclickAgent events are sent only once GJApplication is initialized. With a job
        // category the event carries its display name under a fixed key; without one it is sent
        // bare.
        if(GJApplication.initialized) {
            if(node != null) {
                HashMap<String, String> events = new HashMap<>();
                events.put("小类", node.getDisplayName());
                MobclickAgent.onEvent(this.fragment.activity, "FullTimeDetail_bn_resume", events);
            }
            else {
                MobclickAgent.onEvent(this.fragment.activity, "FullTimeDetail_bn_resume");
            }
        }

        // Job type 1 adds a classify event, but only when both the category and subcategory names
        // are non-empty; here subCategory is reused to hold the category name.
        if(this.fragment.jobType == 1) {
            subCategory = this.fragment.activity.getCategoryName();
            String subcategoryName = this.fragment.activity.getSubcategoryName();
            if(subCategory != null && !subCategory.equals("") && subcategoryName != null && !subcategoryName.equals("")) {
                HashMap<String, String> classifyEvents = new HashMap<>();
                classifyEvents.put("大类名称", subCategory);
                classifyEvents.put("小类名称", subcategoryName);
                DisplayUtil.trackEvent(this.fragment.context, "bn_classify_details_resume", classifyEvents);
            }
        }

        ((JobsPostContentActivity)this.fragment.getActivity()).checkLoginThenSubmit();
    }
}
