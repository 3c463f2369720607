/*
 * Handles a click on a post's company-comment entry. For business type 1 it first records a user
 * trace, whose code depends on whether the page type is 2 or 3, and collects the category names.
 * After that, page types 2 and 3 open the company comment list screen, and every other page type
 * falls back to the activity's comment-detail screen.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.control.JobsActivityCompanyCommentList;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.HashMap;

final class CompanyCommentClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    CompanyCommentClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.activity.bizType == 1) {
            if (owner.pageType == 2) {
                GJApplication.getErrorReporter().recordUserTrace(590);
            } else if (owner.pageType == 3) {
                GJApplication.getErrorReporter().recordUserTrace(593);
            }
            HashMap params = new HashMap();

            // The big category is found by matching the page type in the app's category list; when
            // no node matches, an empty name is stored instead of dereferencing null.
            FilterNode categoryNode =
                    AppDataUtil.findCategoryInList(AppDataUtil.getCategories(),
                            owner.pageType);
            params.put("大类名称", categoryNode == null ? "" : categoryNode.getDisplayName());
            params.put("小类名称", owner.activity.smallCategoryName);
        }
        if (owner.pageType == 2|| owner.pageType == 3) {
            //跳转到公司评论列表页
            Intent intent = new Intent(owner.activity,
                    JobsActivityCompanyCommentList.class);
            // The company id is parsed from the post's company_id text field, with 0 passed as the
            // fallback argument.
            intent.putExtra("extra_company_id",
                    BitmapUtil.parseInt(owner.postData.getField("company_id"), 0));
            // The page type itself is sent as the category id, so only the value 2 or 3 can reach
            // the list screen on this branch.
            intent.putExtra("cate_id", owner.pageType);
            intent.putExtra("extra_subcategory_name",
                    owner.activity.smallCategoryName);
            owner.activity.startActivity(intent);
        } else {
            owner.activity.openCommentDetail();
        }
    }
}
