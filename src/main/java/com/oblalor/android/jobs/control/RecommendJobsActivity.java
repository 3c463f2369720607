/*
 * List screen of other recommended jobs, built from the "recommend_jobs" parcelable list in the
 * launching Intent. Category, subcategory and source extras fall back to -1, -1 and 1. When the
 * list is missing, no adapter is set, but the item click listener is still attached.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AnimResources;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;

import java.util.ArrayList;

public class RecommendJobsActivity extends GJLifeActivity {

    private ListView jobListView;
    public ArrayList recommendJobs;
    protected TextView titleView;
    int categoryId;
    int subcategoryId;
    int fromSource;
    private BaseAdapter jobAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The open animation is set before super.onCreate runs.
        this.mDefaultOpenAnimationIn = AnimResources.activity_open_in;

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.recommend_jobs);

        Intent intent = getIntent();
        this.fromSource = intent.getIntExtra("extra_from", 1);
        this.categoryId = intent.getIntExtra("extra_category_id", -1);
        this.subcategoryId = intent.getIntExtra("extra_subcategory_id", -1);
        this.recommendJobs = intent.getParcelableArrayListExtra("recommend_jobs");

        this.titleView = ((TextView) findViewById(ViewIds.title_text));
        this.titleView.setText("其他推荐职位");

        this.jobListView = ((ListView) findViewById(ViewIds.recommend_list));
        // A null list leaves the ListView without an adapter, so it shows no rows.
        if (this.recommendJobs != null) {
            this.jobAdapter = new RecommendJobsAdapter(this, mContext, this.recommendJobs);
            this.jobListView.setAdapter(this.jobAdapter);
        }
        this.jobListView.setOnItemClickListener(new RecommendJobItemClickListener(this));

    }
}
