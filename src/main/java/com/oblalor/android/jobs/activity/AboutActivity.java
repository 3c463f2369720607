/*
 * Sets up the about screen: a title plus three tappable areas, each given a listener built with
 * this activity. The download area is hidden when the application-wide showMoreApps flag is off.
 */
package com.oblalor.android.jobs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;

/**
 * 关于 Activity
 */
public class AboutActivity extends GJLifeActivity {

    /**
     * 中间标题栏
     */
    private TextView titleView;

    /**
     * "下载" 区
     */
    private LinearLayout downloadLayout;

    /**
     * "网站链接" 区
     */
    private RelativeLayout mobileLinkLayout;

    /**
     * "拨打热线" 区
     */
    private RelativeLayout callUsLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, this activity sets no layout and
        // attaches no listeners.
        if (!mApplicationStopedUnexpectedly) {
            // 设置布局
            setContentView(R.layout.activity_about);

            // 初始化标题栏
            titleView = (TextView) findViewById(R.id.center_text);
            titleView.setText("关于我们");

            // 初始化 "下载" 区
            downloadLayout = (LinearLayout) findViewById(R.id.download_ganjilife_layout);
            downloadLayout.setOnClickListener(new AboutDownloadClickListener(
                    AboutActivity.this));
            // The download area keeps its listener even when hidden. GONE also removes it from
            // layout, so the areas below move up.
            if (!GJApplication.showMoreApps && downloadLayout != null) {
                downloadLayout.setVisibility(View.GONE);
            }
            // 初始化 "网站链接" 区
            mobileLinkLayout = (RelativeLayout) findViewById(R.id.mobile_link_layout);
            mobileLinkLayout.setOnClickListener(new AboutWebsiteClickListener(
                    AboutActivity.this));

            // 初始化 "拨打热线" 区
            callUsLayout = (RelativeLayout) findViewById(R.id.call_us);
            callUsLayout.setOnClickListener(new AboutCallClickListener(AboutActivity.this));
        }
    }

}
