package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.template.control.TemplateActivity;

/**
 * Click handler that opens the publish template screen for the current category, passing its cid
 * and fromType 2, and then sends a tracking event.
 */
final class SubCategoryPublishClickListener
    implements View.OnClickListener
{
    final SubCategoryListActivity activity;

    SubCategoryPublishClickListener(SubCategoryListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(this.activity, TemplateActivity.class);
        intent.putExtra("categoryid", this.activity.currentCategory.getCid());
        intent.putExtra("fromType", 2);
        this.activity.startActivity(intent);
        // The event's label value is a fixed string, not taken from currentCategory.
        DisplayUtil.trackEvent(this.activity.mContext, "Category_Publish", "大类名称", "二手物品");
    }
}
