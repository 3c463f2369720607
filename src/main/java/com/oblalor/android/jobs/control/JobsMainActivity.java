/*
 * Channel home with a ViewPager of two pages and two tab views. The channel category comes from
 * the "catalogid" extra, and the title shows its display name. The tabs, search button and publish
 * button get listener objects holding this activity, and page changes go to
 * MainPageChangeListener. selectTab only updates the tabs' selected state. Activity results go
 * first to publishController when one is set.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.R;
import com.oblalor.android.publish.control.PostPublishController;

/**
 * 综合版的招聘频道首页：热门(FullTimeJobsFragment)和全部职位(JobsCategoryFragment)两页
 */
public class JobsMainActivity extends GJLifeActivity {

    /**
     * Package-visible so the listeners and the pager adapter, which receive this activity, can
     * reach the pager, fragments, category and controller.
     */
    ViewPager viewPager;
    FullTimeJobsFragment fullTimeFragment;
    JobsCategoryFragment categoryFragment;
    FilterNode category;
    /**
     * Null until something assigns it; onActivityResult consults it only when it is non-null.
     */
    PostPublishController publishController;
    private View hotTab;
    private View allTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.jobs_main_activity);

        // 频道的类别来自"catalogid"，没有时是全职工作(2)
        Object extra = getIntent().getExtras() != null ? getIntent().getExtras().get("catalogid") : null;
        // Null extras, a missing key or a value of another type all fall back to the default node.
        if (extra instanceof FilterNode) {
            category = (FilterNode) extra;
        } else {
            category = new FilterNode();
            category.setCid(2);
            category.setDisplayName("全职工作");
        }

        ((TextView) findViewById(R.id.center_text)).setText(category.getDisplayName());
        findViewById(R.id.right_image_btn).setOnClickListener(new SearchClickListener(this));
        findViewById(R.id.right_text_btn).setOnClickListener(new PublishClickListener(this));

        hotTab = findViewById(R.id.jobsTabLinearLayout01);
        hotTab.setOnClickListener(new HotPostClickListener(this));
        allTab = findViewById(R.id.jobsTabLinearLayout02);
        allTab.setOnClickListener(new AllPostClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.job_category_view_pager);
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        // Marks the hot tab at start; the pager itself is not moved here.
        selectTab(0);
    }

    /**
     * 0 热门，1 全部职位
     */
    final void selectTab(int index) {
        hotTab.setSelected(index == 0);
        // Any other index clears both tabs.
        allTab.setSelected(index == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result the controller reports as handled is not passed to the base class; otherwise
        // the default handling runs.
        if (publishController != null && publishController.onActivityResult(requestCode, resultCode)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
