/*
 * Two-page screen where two tab views swap the visibility of two content views. Each tab gets a
 * listener object that holds this activity, and the package-level selectTab switches the content.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;

/**
 * 招聘频道的两个分页：第一页和第二页，由顶部两个tab切换
 */
public class JobsEmploymentActivity extends GJLifeActivity {

    /**
     * Package-visible so the tab listeners can reach them; their selected state is kept apart from
     * selectTab.
     */
    View firstTab;
    View secondTab;
    private View firstContent;
    private View secondContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.jobs_employment_activity);
        ((TextView) findViewById(R.id.center_text)).setText("招聘");
        firstTab = findViewById(R.id.first_tab);
        secondTab = findViewById(R.id.second_tab);
        firstContent = findViewById(R.id.first_content);
        secondContent = findViewById(R.id.second_content);
        firstTab.setOnClickListener(new SelectFirstTabListener(this));
        secondTab.setOnClickListener(new SelectSecondTabListener(this));
        // Selection is set by hand here because selectTab changes only content visibility, not the
        // tabs' selected state.
        firstTab.setSelected(true);
        secondTab.setSelected(false);
        selectTab(0);
    }

    /**
     * 显示第index页
     */
    final void selectTab(int index) {
        // An index other than 0 or 1 hides both pages.
        firstContent.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        secondContent.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }
}
