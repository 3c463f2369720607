/*
 * Shows a company-introduction page for one post. The post arrives as a JSON string extra and is
 * turned into a PostData2 by AppDataUtil.get. The activity finishes at once if no post is
 * available. Otherwise it reads the category from the intent and lets JobDetailBinder fill the
 * company container with the post's basic company fields.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.ui.JobDetailBinder;

/**
 * 公司介绍
 */
public class CompanyIntroduceDetailActivity extends BaseDetailActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        Intent intent = getIntent();

        String postJson = intent.getStringExtra("extra_post");
        if (postJson != null) {
            // The second argument to get is passed as false.
            postData = (PostData2) AppDataUtil.get(postJson, false);
        }
        // Also reached when the extra is absent, which leaves postData at whatever the base class
        // set.
        if (postData == null) {
            // 没拿到数据
            finish();
            // finish() does not stop onCreate, so this return keeps the layout and binder from
            // being set up on a closing activity.
            return;
        }

        // This runs before the binder is built, because the binder takes categoryId and
        // subcategoryId.
        loadCategoryFromIntent(intent);

        setContentView(LayoutIds.activity_company_introduce);

        TextView textView = (TextView) findViewById(ViewIds.title_text);
        textView.setText("公司介绍");

        LinearLayout companyInformation = (LinearLayout) findViewById(ViewIds.company_info_container);
        JobDetailBinder binder = new JobDetailBinder(this, categoryId, subcategoryId,
                companyInformation);

        binder.bindCompanyBasic(postData);
    }
}
