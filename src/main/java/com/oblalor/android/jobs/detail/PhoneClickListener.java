/*
 * Handles the phone button on a job detail page by recording analytics events and then asking the
 * hosting JobsPostContentActivity to show its phone dialog. An extra trace with the subcategory
 * name is sent only for category id 3, and only when that name is non-empty. A trace with the
 * job's category id is always sent. An event carrying both category names is tracked only for
 * jobType 1, and only when both names are non-empty. The dialog opens whichever events were sent.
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

final class PhoneClickListener implements View.OnClickListener {
    final InterviewFragment fragment;

    PhoneClickListener(InterviewFragment interviewFragment) {
        this.fragment = interviewFragment;
    }

    @Override
    public final void onClick(View view) {
        boolean hasSubCategoryId = this.fragment.activity.getCategoryId() == 3;
        if (hasSubCategoryId) {
            String tmpSubCategoryId = this.fragment.activity.getSubcategoryName();
            if (tmpSubCategoryId != null && !tmpSubCategoryId.equals("")) {
                ClientApplication.getErrorReporter().recordUserTraceWithInfo(568, tmpSubCategoryId);
            }
        }
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(449, String.valueOf(this.fragment.jobInfo.getCategoryId()));
        FilterNode mCategory = this.fragment.activity.getJobCategory();
        // Umeng events go out only when the application is flagged as initialized, and they
        // include the category display name when a category is known.
        if (GJApplication.initialized) {
            if (mCategory != null) {
                HashMap map = new HashMap();
                map.put("小类", mCategory.getDisplayName());
                MobclickAgent.onEvent(this.fragment.activity, "FullTimeDetail_bn_phone", map);
            } else {
                MobclickAgent.onEvent(this.fragment.activity, "FullTimeDetail_bn_phone");
            }
        }
        String tmpSubName;
        if (this.fragment.jobType == 1) {
            String tmpCateId = this.fragment.activity.getCategoryName();
            tmpSubName = this.fragment.activity.getSubcategoryName();
            if (!(tmpCateId == null || tmpCateId.equals("") || tmpSubName == null || tmpSubName.equals(""))) {
                HashMap fieldsMap = new HashMap();
                fieldsMap.put("大类名称", tmpCateId);
                fieldsMap.put("小类名称", tmpSubName);
                DisplayUtil.trackEvent(this.fragment.context, "bn_classify_details_tel", fieldsMap);
            }
        }
        ((JobsPostContentActivity) this.fragment.getActivity()).showPhoneDialog();
    }
}
