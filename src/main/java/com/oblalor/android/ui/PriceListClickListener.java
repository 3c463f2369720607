/*
 * Opens QuotationActivity for the post in the scroll view, after recording a trace and a
 * "Service_pricelist_Click" analytics event.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.QuotationActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

final class PriceListClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    PriceListClickListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getErrorReporter().recordUserTrace(814);
        DisplayUtil.trackEvent(scrollView.getContext(), "Service_pricelist_Click");
        Intent intent = new Intent(scrollView.activity, QuotationActivity.class);
        // The post's "id" field is passed, together with the category and major category numbers
        // turned into strings with String.valueOf, so category 6 becomes "6".
        intent.putExtra("extra_post_id", scrollView.postInfo.getField("id"));
        intent.putExtra("extra_category_id", String.valueOf(scrollView.postInfo.getCategoryId()));
        intent.putExtra("extra_major_category_script_index", String.valueOf(scrollView.postInfo.getMajorCategory()));
        scrollView.activity.startActivity(intent);
    }
}
