/*
 * "My job search" screen with three tabs over a ViewPager: resumes, delivery records and
 * favorites. currentTab and wasPaused let onResume refresh only the visible tab's fragment, and
 * only after the activity was actually paused. onResume and selectTab(1) dereference the three
 * fragment fields, which are never assigned in this class, so they must be set before those calls
 * run. Activity results go first to the handler set by setActivityResultHandler, then to the
 * request-code switch.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.detail.DeliveredResumeFragment;
import com.oblalor.android.jobs.detail.PostListFragment;
import com.oblalor.android.jobs.detail.WantedJobsFragment;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.publish.control.PostPublishController;

/**
 * 我的求职信息
 */
public class MyWantedJob extends GJLifeActivity {

    private RelativeLayout firstTab;
    private RelativeLayout secondTab;
    private RelativeLayout thirdTab;
    private final int TAB_FIRST = 0;
    private final int TAB_SECOND = 1;
    private final int TAB_THIRD = 2;
    /**
     * -1 until onCreate calls selectTab(0); afterwards it always holds 0, 1 or 2.
     */
    private int currentTab = -1;
    ViewPager pager;
    private boolean wasPaused = false;
    /**
     * Written by setEditable and read only by updateEditVisibility.
     */
    private boolean editEnabled;
    TextView editButton;
    WantedJobsFragment myResumeFragment;
    DeliveredResumeFragment appliedJobsFragment;
    PostListFragment favoriteJobsFragment;
    private TextView titleText;
    /**
     * Optional; while null, every result goes straight to the request-code switch.
     */
    private PostPublishController activityResultHandler;

    public final void setActivityResultHandler(PostPublishController handler) {
        this.activityResultHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips all view setup when the application stopped unexpectedly.
        if (mApplicationStopedUnexpectedly) return;
        GJApplication.getErrorReporter().recordUserTrace(517);


        setContentView(LayoutIds.my_wanted_job);

        titleText = ((TextView) findViewById(ViewIds.title_text));
        titleText.setText("我的求职信息");
        this.firstTab = ((RelativeLayout) findViewById(ViewIds.first_tab));
        this.firstTab.setSelected(true);
        this.secondTab = ((RelativeLayout) findViewById(ViewIds.second_tab));
        this.secondTab.setSelected(false);
        this.thirdTab = ((RelativeLayout) findViewById(ViewIds.third_tab));
        this.thirdTab.setSelected(false);


        this.editButton = ((TextView) findViewById(ViewIds.right_button));
        // The edit button starts hidden and is shown only through updateEditVisibility.
        this.editButton.setVisibility(View.GONE);
        this.editButton.setText("编辑");


        this.firstTab.setOnClickListener(new MyWantedJobResumeListener(this));
        this.secondTab.setOnClickListener(new MyWantedJobRecordListener(this));
        this.thirdTab.setOnClickListener(new MyWantedJobTabListener(this));
        pager = ((ViewPager) findViewById(ViewIds.wanted_job_pager));
        pager.setAdapter(new MyWantedJobPagerAdapter(this, getSupportFragmentManager()));
        this.pager.setOnPageChangeListener(new MyWantedJobPageChangeListener(this));
        this.pager.setCurrentItem(0);
        selectTab(0);
        Intent intent = getIntent();
        // Page 0 is already showing, so only a nonzero default page is switched to, via a runnable
        // posted 50 ms later on the pager.
        int defaultPage = intent.getIntExtra("extra_default_page", 0);
        if (defaultPage != 0) {
            this.pager.postDelayed(new MyWantedJobTabRunnable(MyWantedJob.this, defaultPage), 50L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on the first onResume after onCreate, so fragments are refreshed only when coming
        // back from onPause.
        if (this.wasPaused) {
            switch (this.currentTab) {
                case 0:
                    if (this.myResumeFragment.isResumed())
                        this.myResumeFragment.onResume();
                    break;
                case 1:
                    if (this.appliedJobsFragment.resumed)
                        this.appliedJobsFragment.reload();
                    break;
                case 2:
                    if (this.favoriteJobsFragment.isResumed())
                        this.favoriteJobsFragment.onResume();
                    break;
                default:
                    break;
            }
        }
        this.wasPaused = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        this.wasPaused = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the handler consumes the result, the method returns without calling
        // super.onActivityResult.
        if ((this.activityResultHandler != null) && (this.activityResultHandler.onActivityResult(requestCode, resultCode)))
            return;
        // Request code 0 returns to the first tab. Code 1 bumps WantedJobsFragment.itemCount and
        // shows the second tab.
        switch (requestCode) {
            case 0:
                this.pager.setCurrentItem(0);
                selectTab(0);
                break;
            case 1:
                WantedJobsFragment.itemCount = WantedJobsFragment.itemCount + 1;
                this.pager.setCurrentItem(1);
                selectTab(1);
                break;
            case 900:
                // When the result code equals the request code, the first tab is shown again.
                if (requestCode == resultCode) {
                    this.pager.setCurrentItem(0);
                    selectTab(0);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The default branch covers 0 and any unexpected value; for example, -1 or 5 both select the
     * first tab and set currentTab to 0. The second tab also reloads appliedJobsFragment when it
     * is resumed. The pager position is not changed here.
     */
    void selectTab(int tab) {
        switch (tab) {
            default:
                this.firstTab.setSelected(true);
                this.secondTab.setSelected(false);
                this.thirdTab.setSelected(false);
                this.currentTab = 0;
                break;
            case 1:
                this.firstTab.setSelected(false);
                this.secondTab.setSelected(true);
                this.thirdTab.setSelected(false);
                this.currentTab = 1;
                if (this.appliedJobsFragment.resumed) {
                    Logger.debug("jobsdebug", "refreshData");
                    this.appliedJobsFragment.reload();
                }

                break;
            case 2:
                this.firstTab.setSelected(false);
                this.secondTab.setSelected(false);
                this.thirdTab.setSelected(true);
                this.currentTab = 2;
                break;
        }
    }


    public final void setEditable(boolean editable) {
        this.editEnabled = editable;

    }


    /**
     * Visible only while the pager shows item 1 and editing is enabled, so it must be called again
     * after setEditable or a page change to take effect.
     */
    public final void updateEditVisibility() {
        if ((this.pager.getCurrentItem() == 1) && (this.editEnabled))
            this.editButton.setVisibility(View.VISIBLE);
        else
            this.editButton.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // finish() runs before the default back handling.
        finish();
        super.onBackPressed();
    }


}
