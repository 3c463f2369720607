/*
 * Opens the quotation list for a post. Each click records user trace 814 and a tracking event,
 * then starts the quotation screen with the post id, the category id and the major category.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.QuotationActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

// 点击按钮跳转到报价列表
final class QuotationClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    QuotationClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTrace(814);
        DisplayUtil.trackEvent(owner.activity, "Service_pricelist_Click");
        Intent intent = new Intent(owner.activity, QuotationActivity.class);
        intent.putExtra("extra_post_id", owner.postData.getField("id"));
        // The category and major-category numbers are converted to strings, so the receiving
        // screen has to read these extras as strings, not ints.
        intent.putExtra("extra_category_id", String.valueOf(owner.postData.getCategoryId()));
        //大类型id
        intent.putExtra("extra_major_category_script_index", String.valueOf(owner.postData.getMajorCategory()));
        owner.activity.startActivity(intent);
    }
}
