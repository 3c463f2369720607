/*
 * Opens a post's detail page. The post is read from AppDataUtil under the key in the "extra_post"
 * intent extra and shown through a RestaurantDetailView built on the layout's detail container,
 * under a fixed page title.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.ui.RestaurantDetailView;

public class GuaziWaimaiDetailActivity extends BaseDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            // Trace 557 is recorded before the post is looked up, so it is logged even when the
            // activity then finishes.
            GJApplication.getErrorReporter().recordUserTrace(557);
            Intent intent = getIntent();
            String postExtra = intent.getStringExtra("extra_post");
            postData = (PostData2) AppDataUtil.get(postExtra, true);
            // With no stored post the activity finishes without a layout. Otherwise the category
            // is read from the intent before the detail view is given categoryId and
            // subcategoryId.
            if (postData != null) {
                loadCategoryFromIntent(intent);
                bindPhoneService();
                setContentView(LayoutIds.aT);
                View view = findViewById(ViewIds.qQ);
                final TextView titleText = (TextView) findViewById(ViewIds.iw);
                titleText.setText("信息详情");
                RestaurantDetailView detailView = new RestaurantDetailView(this, categoryId, subcategoryId, view);
                detailView.bindDetail(postData);

            } else {
                finish();
            }
        }
    }
}
