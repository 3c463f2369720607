package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.template.control.TemplateActivity;

/**
 * Opens the publish template for the current category.
 */
final class SubCategoryPublishClickListener
    implements View.OnClickListener
{
    final SubCategoryListActivity activity;

    SubCategoryPublishClickListener(SubCategoryListActivity paramSubCategoryListActivity)
    {
        this.activity = paramSubCategoryListActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent(this.activity, TemplateActivity.class);
        localIntent.putExtra("categoryid", this.activity.currentCategory.getCid());
        localIntent.putExtra("fromType", 2);
        this.activity.startActivity(localIntent);
        // The tracking label is a fixed string and does not come from currentCategory.
        DisplayUtil.trackEvent(this.activity.mContext, "Category_Publish", "大类名称", "二手物品");
    }
}
