/*
 * Lets the user pick one category from the groups SearchActivity passes in. onCreate builds a list
 * whose adapter marks the preselected category id, fills it with the group vector stored under the
 * extra_result key, and sends row clicks to SearchCategoryItemClickListener. The left title button
 * only closes the screen.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.ui.ListItemAdapter;

import java.util.Vector;

public class SearchCategroyActivity extends GJLifeActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceBundle) {

        super.onCreate(savedInstanceBundle);

        // When the application stopped unexpectedly, setup ends after the base onCreate and no
        // layout is set.
        if (this.mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getErrorReporter().recordUserTrace(605);
        setContentView(LayoutIds.activity_search_category);

        TextView titleText = (TextView) findViewById(ViewIds.title_text);
        titleText.setText("类别");

        // The base title-bar back button is turned off, and the layout's left title button takes
        // that role through onClick below.
        mShowBackButtonInTitleBar = false;

        ImageView backButton = (ImageView) findViewById(ViewIds.title_left_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(DrawableIds.ic_title_back);
        backButton.setBackgroundResource(DrawableIds.bg_title_button);
        backButton.setOnClickListener(this);

        ListView categoryListView = (ListView) findViewById(ViewIds.category_list);

        ListItemAdapter cia2Adapter = new ListItemAdapter(this.getApplicationContext(), 5);
        cia2Adapter.selectedId = this.getIntent().getIntExtra("extra_selected_category_id", -1);
        categoryListView.setOnItemClickListener(new SearchCategoryItemClickListener(this, cia2Adapter));

        Vector searchCategories = (Vector) AppDataUtil.get(this.getIntent().getStringExtra("extra_result"), false);
        cia2Adapter.setContents(searchCategories);
        categoryListView.setAdapter(cia2Adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.title_left_button) {
            finish();

            // finish() only schedules the close, so the trace is still recorded.
            GJApplication.getErrorReporter().recordUserTrace(530);
        }
    }
}
