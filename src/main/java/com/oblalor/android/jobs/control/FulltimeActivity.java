/*
 * Shows full-time job categories in the activity_fulltime layout. Cached data from JobsDataStore
 * is drawn at once; otherwise a progress view stays up. In both cases FulltimeDataLoader is asked
 * for fresh data through a FulltimeLoadCallback, with the stored version as a parameter when one
 * exists. Entry type 2 adds a header with a tap-only search field, a right-hand button and a
 * hot-category grid, while other entry types get a plain title.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.JobsDataStore;
import com.oblalor.android.jobs.data.FulltimeDataLoader;
import com.oblalor.android.jobs.ui.FulltimeCustomGridView;
import com.oblalor.android.jobs.ui.HotCategoryAdapter;
import com.oblalor.android.lib.debug.GridViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FulltimeActivity extends GJLifeActivity
{
    /**
     * Read from extra_from, default 1. The value 2 selects the search-style header and the hot
     * grid, and makes onCreate read extra_latlng.
     */
    public int fromType;// 入口

    public String latLng = null;

    LinearLayout progressLayout;
    private LinearLayout allLayout;

    /**
     * One grid per non-null category, in category order, so its indexes can fall behind those of
     * the category list.
     */
    public ArrayList categoryGridViews;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished the activity, in which case nothing else is set
        // up.
        if (isFinishing())
        {
            return;
        }

        // 初始化contentview
        setContentView(R.layout.activity_fulltime);

        Intent intent = getIntent();
        // 入口
        fromType = intent.getIntExtra("extra_from", 1);

        // 附近需要经纬度
        if (fromType == 2)
        {
            latLng = intent.getStringExtra("extra_latlng");
        }

        // 设置标题
        setHeaderBarTitle();

        findViews();
        showProgressLayout();

        // 得到本地保存的版本号，如果有，则传递给服务端
        SharedPreferences preferences = getSharedPreferences("jobs_version", MODE_PRIVATE);
        // The empty default means that when nothing is stored, only new=1 is sent. The version
        // parameter is added only when the preference already holds a value.
        String tag = "";
        String fulltime_version = preferences.getString("full_time_version",
                tag);

        // 版本作为参数
        HashMap params = new HashMap(2);
        params.put("new", "1");
        if (!TextUtils.isEmpty(fulltime_version))
            params.put("version", fulltime_version);

        // Both branches send the same request. The callback's second argument is true only when
        // cached data was drawn first.
        com.oblalor.android.jobs.data.FulltimeData fulltimeData = JobsDataStore.getFulltimeData(mContext);
        if (fulltimeData != null)
        {
            // 先展示，后台发请求
            showCategories(fulltimeData);

            // 后台更新数据
            FulltimeLoadCallback listener = new FulltimeLoadCallback(this, true, params);
            FulltimeDataLoader.getInstance();
            FulltimeDataLoader.requestFulltimeData(mContext, listener, params);
        }
        else
        {
            // 展示loading，发请求
            FulltimeLoadCallback listener = new FulltimeLoadCallback(this, false, params);
            FulltimeDataLoader.getInstance();
            FulltimeDataLoader.requestFulltimeData(mContext, listener, params);
        }
    }

    protected void setHeaderBarTitle()
    {
        if (fromType == 2)
        {
            TextView centerText = (TextView) findViewById(R.id.center_text);// 标题内容
            centerText.setText("全职工作");
            centerText.setVisibility(View.VISIBLE);
            findViewById(R.id.center_input_container).setVisibility(View.GONE);
            findViewById(R.id.right_image_btn).setVisibility(View.GONE);

            // 搜索框只作为入口，不可编辑
            EditText searchEdit = (EditText) findViewById(R.id.search_edit);
            searchEdit.setHint("搜索全职工作");
            searchEdit.setCursorVisible(false);
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            searchEdit.setOnClickListener(new SearchEditClickListener(this));

            // 附近职位分类的时候提供“附近全部”入口
            TextView nearbytext = (TextView) findViewById(R.id.right_text_btn);
            nearbytext.setText("附近全部");
            nearbytext.setVisibility(View.VISIBLE);
            nearbytext.setOnClickListener(new FulltimeNearbyClickListener(this));
        }
        else
        {
            ((TextView) findViewById(R.id.center_text)).setText("请选择职位类别");
        }
    }

    protected void findViews()
    {
        // 进度和列表视图
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        allLayout = (LinearLayout) findViewById(R.id.all_layout);
    }

    private void showProgressLayout()
    {
        allLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Appends sections to allLayout without clearing it, so a second call adds duplicate sections.
     * Unlike the request in onCreate, the data is not kept in a field.
     */
    final void showCategories(
            com.oblalor.android.jobs.data.FulltimeData fulltimeData)
    {
        // 填写热门
        if (fromType == 2 && fulltimeData.hotCategories != null && fulltimeData.hotCategories.size() > 0)
        {
            // Shown only for entry type 2 with a non-empty list. No icons are assigned here, so
            // each hot category keeps whatever iconRes it already has.
            View hotContentView = LayoutInflater
                    .from(FulltimeActivity.this)
                    .inflate(R.layout.job_fulltime_hot_category, null);
            GridView hotCategoryGridView = (GridView) hotContentView
                    .findViewById(R.id.jobs_content_hot_gridView);
            HotCategoryAdapter mGridViewAdapter = new HotCategoryAdapter(
                    this);
            hotCategoryGridView.setAdapter(mGridViewAdapter);
            hotCategoryGridView
                    .setOnItemClickListener(new CategoryGridClickListener(this, mGridViewAdapter));
            mGridViewAdapter.setContents(fulltimeData.hotCategories);
            GridViewUtil.setGridViewHeight(hotCategoryGridView, 3);
            allLayout.addView(hotContentView);
        }

        // 填写小类
        if (fulltimeData.categories != null && fulltimeData.categories.size() > 0)
        {
            categoryGridViews = new ArrayList(fulltimeData.categories.size());
            for (int i = 0; i < fulltimeData.categories.size(); i++)
            {
                View categoryGridContainerView = LayoutInflater.from(
                        FulltimeActivity.this).inflate(
                        R.layout.job_fulltime_first_item_view, null);
                TextView titleName = (TextView) categoryGridContainerView
                        .findViewById(R.id.item_title_name);
                FulltimeCustomGridView gridView = (FulltimeCustomGridView) categoryGridContainerView
                        .findViewById(R.id.item_custom_grid_view);
                View lineView = categoryGridContainerView
                        .findViewById(R.id.line);
                // Only the last category shows its divider line. For example, with 4 categories
                // only index 3 has it visible.
                if (i == fulltimeData.categories.size() - 1)
                {
                    lineView.setVisibility(View.VISIBLE);
                }
                else
                {
                    lineView.setVisibility(View.GONE);
                }

                com.oblalor.android.jobs.data.FulltimeCategory categoryItem = (com.oblalor.android.jobs.data.FulltimeCategory) fulltimeData.categories
                        .get(i);
                // A null category adds no view. If the last category is null, no divider is shown
                // at all.
                if (categoryItem != null)
                {
                    titleName.setText(categoryItem.name);
                    gridView.init(this, categoryItem.subCategories);
                    categoryGridViews.add(gridView);

                    allLayout.addView(categoryGridContainerView);
                }

            }
        }

        // Runs even when both sections were skipped, leaving an empty category layout in place of
        // the progress view.
        progressLayout.setVisibility(View.GONE);
        allLayout.setVisibility(View.VISIBLE);
    }
}
