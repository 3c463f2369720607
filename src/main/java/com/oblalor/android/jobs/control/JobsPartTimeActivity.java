/*
 * Part-time channel screen that shows hot categories from JobCategoryCache in a grid. With a
 * cached list it shows the list at once. Otherwise it shows the loading view and starts
 * PartTimeLoadThread, and loadHotCategories asks JobCategoryCache.requestHotPv to fetch, with
 * PartTimeCategoryHttpListener as the callback. showHotCategories rereads the cache on every call,
 * so the data must be cached before it is called.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.model.JobsListData;
import com.oblalor.android.jobs.ui.CategoryMenuAdapter;

/**
 * 综合版的兼职频道：热门兼职类别，点击打开该类别的帖子列表
 */
public class JobsPartTimeActivity extends GJLifeActivity {

    Context context;
    /**
     * Created at field initialisation, before onCreate runs; its messages go to
     * PartTimeMessageHandler with this activity.
     */
    Handler handler = new PartTimeMessageHandler(this);
    CategoryMenuAdapter categoryAdapter;
    /** 兼职的大类 */
    int categoryId = 3;
    /**
     * Launch source from the "extra_from" extra, 0 when absent.
     */
    int fromType;
    /** 定位坐标，"纬度,经度" */
    String latlng;
    View loadingView;
    private GridView categoryGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        context = this;
        setContentView(R.layout.jobs_part_time_activity);
        ((TextView) findViewById(R.id.center_text)).setText("兼职");
        fromType = getIntent().getIntExtra("extra_from", 0);
        // Null when the caller passes no "extra_latlng" extra.
        latlng = getIntent().getStringExtra("extra_latlng");
        loadingView = findViewById(R.id.loading_layout);
        categoryGrid = (GridView) findViewById(R.id.hot_jobs_grid);
        categoryAdapter = new CategoryMenuAdapter(this);
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new PartTimeCategoryItemClickListener(this));
        findViewById(R.id.all_post_button).setOnClickListener(new PartTimePostListClickListener(this));

        // 有缓存时直接显示，否则从服务器取
        if (JobCategoryCache.loadPartHotCategory(context) != null) {
            showHotCategories();
        } else {
            setLoading(true);
            new PartTimeLoadThread(this).start();
        }
    }

    /**
     * 请求兼职热门类别，结果由PartTimeCategoryHttpListener写入缓存
     */
    final void loadHotCategories() {
        JobCategoryCache.requestHotPv(context, new PartTimeCategoryHttpListener(this), true);
    }

    /**
     * 显示缓存的兼职热门类别
     */
    final void showHotCategories() {
        setLoading(false);
        JobsListData data = JobCategoryCache.loadPartHotCategory(context);
        // A missing cache or top list leaves the adapter as it was, while the loading view is
        // still hidden.
        if (data != null && data.getTopList() != null) {
            categoryAdapter.setItems(data.getTopList().items);
        }
    }

    final void setLoading(boolean loading) {
        // The loading view and the grid are always shown opposite to each other.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        categoryGrid.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
