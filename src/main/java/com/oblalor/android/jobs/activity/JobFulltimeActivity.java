/*
 * Shows a screen of full-time job categories from which the user picks one, and returns the choice
 * to the caller. onCreate reads the entry extras, builds the header, and then either draws cached
 * category data at once or leaves the progress view up. In both cases it asks FulltimeDataLoader
 * for fresh data through a FulltimeDataCallback. showCategories fills the scrolling layout with an
 * optional hot-category grid and one grid per category, and stores the data in a field that
 * filterCategories searches. selectHotCategory ends the activity with the chosen hot category as
 * its result.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.JobsDataStore;
import com.oblalor.android.jobs.ui.HotCategoryAdapter;
import com.oblalor.android.jobs.ui.JobFulltimeCustomGridView;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;

public class JobFulltimeActivity extends GJLifeActivity
{
    /**
     * Read from the extra_from extra, default 1. The value 3 turns the header into a search box,
     * enables the hot grid and makes onCreate read extra_latlng.
     */
    public int fromType;// 入口
    /**
     * Read from extra_mhot, default 5. A value of 2 also shows the hot grid, and 5 together with
     * fromType 3 adds the right-hand header button.
     */
    public int hotMode;// 热门职位展示模式

    /**
     * Assigned only when fromType is 3, and stays null otherwise.
     */
    public String latLng = null;

    LinearLayout progressLayout;
    LinearLayout fulltimeAllLayout;

    /**
     * Holds one grid per non-null category, in category order. Null categories are skipped, so an
     * index here need not match the same index in fulltimeData.categories.
     */
    public ArrayList categoryGridViews;

    /**
     * The search views from here down are looked up only when fromType is 3. In other modes they
     * stay null.
     */
    LinearLayout searchResultLayout;
    ListView filterListView;

    com.oblalor.android.jobs.ui.FulltimeSearchAdapter filterAdapter;

    TextView filterWarningView;
    EditText searchInput;
    View clearButton;

    // 当前选中的分类
    com.oblalor.android.jobs.data.FulltimeSelection selectedCategory;

    /**
     * Reused for every search: filterCategories clears and refills this same Vector and hands it
     * to filterAdapter.
     */
    Vector filterResults = new Vector();
    /**
     * Assigned by showCategories and read by filterCategories. It is null until categories are
     * first shown, and again after onDestroy.
     */
    com.oblalor.android.jobs.data.FulltimeData fulltimeData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished the activity, in which case no layout, views or
        // request are set up.
        if (isFinishing())
        {
            return;
        }

        // 初始化contentview
        setContentView(R.layout.activity_fulltime);

        Intent intent = getIntent();
        // 入口
        fromType = intent.getIntExtra("extra_from", 1);
        hotMode = intent.getIntExtra("extra_mhot", 5);

        // 附近需要经纬度
        if (fromType == 3)
        {
            latLng = intent.getStringExtra("extra_latlng");
        }

        // 设置标题
        setHeaderBarTitle();

        // setHeaderBarTitle and findViews must both run before showProgressLayout, which
        // dereferences the two layouts that findViews looks up.
        findViews();
        showProgressLayout();

        SharedPreferences preferences = getSharedPreferences("jobs_version", Context.MODE_PRIVATE);
        String fulltime_version = preferences.getString("full_time_version",
                "");
        // With no stored version, the bundled asset is copied into the private jobs_category
        // directory and the version is recorded as 0.2, so the request below reports that version.
        // Once the preference is saved, later launches skip this copy.
        if (TextUtils.isEmpty(fulltime_version))
        {
            // 版本为空，使用asset
            try
            {

                InputStream inputStream = getAssets().open(
                        "jobs_full_time_category");
                File dir = getDir("jobs_category", Context.MODE_PRIVATE);
                String destPath = dir.getAbsolutePath() + File.separator
                        + "jobs_full_time_category";
                // If opening or copying throws IOException, the steps below are skipped: the
                // preference stays unset, the version stays empty, the request omits the version
                // parameter, and the copy is tried again on the next launch.
                StreamUtils.writeToFile(inputStream, destPath);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("full_time_version", "0.2");
                // commit writes the preference synchronously before the request parameters are
                // built.
                editor.commit();
                fulltime_version = "0.2";
            }
            catch (IOException e)
            {
            }

        }

        // 版本作为参数
        HashMap params = new HashMap(2);
        // Example: with version 0.2 the parameters are new=1 and version=0.2. With an empty
        // version, only new=1 is sent.
        params.put("new", "1");
        if (!TextUtils.isEmpty(fulltime_version))
            params.put("version", fulltime_version);
        // This local shadows the fulltimeData field. The field is assigned only when
        // showCategories runs.
        com.oblalor.android.jobs.data.FulltimeData fulltimeData = JobsDataStore
                .getFulltimeData(mContext);
        // Both branches send the same request with the same parameters. The only difference is the
        // callback's second argument, which is true only when cached data has already been drawn.
        if (fulltimeData != null)
        {
            // 先展示，后台发请求
            showCategories(fulltimeData);

            // 后台更新数据
            FulltimeDataCallback listener = new FulltimeDataCallback(
                    this, true, params);
            // The return value of getInstance is not kept, and the request itself is a static
            // call.
            com.oblalor.android.jobs.data.FulltimeDataLoader.getInstance();
            com.oblalor.android.jobs.data.FulltimeDataLoader.requestFulltimeData(mContext,
                    listener, params);
        }
        else
        {
            // 展示loading，发请求
            FulltimeDataCallback listener = new FulltimeDataCallback(
                    this, false, params);
            com.oblalor.android.jobs.data.FulltimeDataLoader.getInstance();
            com.oblalor.android.jobs.data.FulltimeDataLoader.requestFulltimeData(mContext,
                    listener, params);
        }
    }

    /**
     * Picks the header by fromType: either an editable search box wired to the filter list, or the
     * fixed title text.
     */
    protected void setHeaderBarTitle()
    {
        TextView centerText = (TextView) findViewById(R.id.center_text);// 标题内容
        View centerInputParent = findViewById(R.id.center_input_container); // 搜索输入框父视图容器
        if (fromType == 3)
        {
            // 职位搜索时为输入框
            centerInputParent.setVisibility(View.VISIBLE);
            centerText.setVisibility(View.GONE);

            // find views
            searchResultLayout = (LinearLayout) findViewById(R.id.job_search_result_layout);
            filterListView = (ListView)findViewById(R.id.activity_jobs_filter_listview);
            filterAdapter = new com.oblalor.android.jobs.ui.FulltimeSearchAdapter(this);
            filterListView.setAdapter(filterAdapter);
            filterWarningView = (TextView) findViewById(R.id.activity_jobs_filter_warning);
            searchInput = (EditText)findViewById(R.id.center_edit);
            searchInput.setHint("请输入职位关键字");
            clearButton = findViewById(R.id.clear_btn);
            clearButton.setOnClickListener(new ClearClickListener(this));
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
        }
        else
        {
            centerInputParent.setVisibility(View.GONE);
            centerText.setVisibility(View.VISIBLE);
            centerText.setText("职位选择");
        }

        // 附近职位分类的时候提供“附近全部”入口
        if (fromType == 3 && hotMode == 5)
        {
            TextView nearbytext = (TextView) findViewById(R.id.right_text_btn);
            nearbytext.setText("附近全部");
            nearbytext.setVisibility(View.VISIBLE);
            nearbytext.setOnClickListener(new NearbyButtonClickListener(this));
        }
    }

    protected void findViews()
    {
        // 进度和列表视图
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        fulltimeAllLayout = (LinearLayout) findViewById(R.id.fulltime_all_layout);
    }

    /**
     * Hides the category layout and shows progress. showCategories reverses this as its last step.
     */
    final void showProgressLayout()
    {
        fulltimeAllLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Stores the data for filterCategories, then appends views to fulltimeAllLayout without
     * removing earlier ones, so every further call adds another full set of sections. It always
     * ends by showing the category layout, even when both sections were skipped.
     */
    final void showCategories(
            com.oblalor.android.jobs.data.FulltimeData fulltimeData)
    {
        this.fulltimeData = fulltimeData;

        // 填写热门
        if ((fromType == 3 || hotMode == 2) && fulltimeData.hotCategories != null
                && fulltimeData.hotCategories.size() > 0)
        {
            // Icons are assigned before the list is handed to the adapter, so the objects it
            // receives already carry their iconRes values. Null entries are passed through without
            // an icon.
            for (int i = 0; i < fulltimeData.hotCategories.size(); i++)
            {
                com.oblalor.android.jobs.data.HotCategory hotCategory = (com.oblalor.android.jobs.data.HotCategory) fulltimeData
                        .hotCategories.get(i);
                if (hotCategory != null)
                {
                    // 设置icon
                    setCategoryIcon(hotCategory);
                }
            }

            View hotContentView = LayoutInflater.from(JobFulltimeActivity.this)
                    .inflate(R.layout.job_fulltime_hot_category, null);
            GridView hotCategoryGridView = (GridView) hotContentView
                    .findViewById(R.id.jobs_content_hot_gridView);
            HotCategoryAdapter mGridViewAdapter = new HotCategoryAdapter(
                    this);
            hotCategoryGridView.setAdapter(mGridViewAdapter);
            hotCategoryGridView
                    .setOnItemClickListener(new HotGridClickListener(this,
                            mGridViewAdapter));
            mGridViewAdapter.setContents(fulltimeData.hotCategories);
            GridViewUtil.setGridViewHeight(hotCategoryGridView, 3);
            fulltimeAllLayout.addView(hotContentView);
        }

        // 填写小类
        if (fulltimeData.categories != null && fulltimeData.categories.size() > 0)
        {
            // 分类集合的gridView列表
            categoryGridViews = new ArrayList(fulltimeData.categories.size());
            for (int i = 0; i < fulltimeData.categories.size(); i++)
            {
                View childView = LayoutInflater
                        .from(JobFulltimeActivity.this).inflate(
                                R.layout.job_fulltime_item_view, null);
                TextView titleName = (TextView) childView
                        .findViewById(R.id.item_title_name);
                JobFulltimeCustomGridView itemCustomGridView = (JobFulltimeCustomGridView) childView
                        .findViewById(R.id.item_custom_grid_view);
                com.oblalor.android.jobs.data.FulltimeCategory categoryItem = (com.oblalor.android.jobs.data.FulltimeCategory) fulltimeData.categories
                        .get(i);
                // A null category gets no title, no section view and no entry in
                // categoryGridViews.
                if (categoryItem != null)
                {
                    titleName.setText(categoryItem.name);
                    itemCustomGridView.init(this, categoryItem.subCategories);

                    categoryGridViews.add(itemCustomGridView);

                    fulltimeAllLayout.addView(childView);
                }

            }

        }

        progressLayout.setVisibility(View.GONE);
        fulltimeAllLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a hot category id to its icon by writing iconRes, for example id 74 gets
     * hot_category_yingyeyuan. An id with no case, such as 1, leaves iconRes unchanged. The method
     * is static and touches no activity state.
     */
    public static void setCategoryIcon(com.oblalor.android.jobs.data.HotCategory hotCategory)
    {
        switch (hotCategory.id)
        {
            case 2:// 销售
                hotCategory.iconRes = R.drawable.hot_category_xiaoshou;
                break;
            case 9:// 厂工
                hotCategory.iconRes = R.drawable.hot_category_changge;
                break;
            case 74:// 营业员
                hotCategory.iconRes = R.drawable.hot_category_yingyeyuan;
                break;
            case 76:// 跟单员
                hotCategory.iconRes = R.drawable.hot_category_gendanyuan;
                break;
            case 28:
                // 服务员
                hotCategory.iconRes = R.drawable.hot_category_fuwuyuan;
                break;
            case 18:
                // 技术工
                hotCategory.iconRes = R.drawable.hot_category_jishugongren;
                break;
            case 22:
                // 导购
                hotCategory.iconRes = R.drawable.hot_category_daogou;
                break;
            case 26:
                // 客服
                hotCategory.iconRes = R.drawable.hot_category_kefu;
                break;
            case 29:
                // 厨师
                hotCategory.iconRes = R.drawable.hot_category_chushi;
                break;
            case 90:
                // 快递员
                hotCategory.iconRes = R.drawable.hot_category_kuaidiyuan;
                break;
            case 31:
                // 仓库管理
                hotCategory.iconRes = R.drawable.hot_category_cangkuguanliyuan;
                break;
            case 32:
                // 保险
                hotCategory.iconRes = R.drawable.hot_category_baoxian;
                break;
            case 27:
                // 收银员
                hotCategory.iconRes = R.drawable.hot_category_shouyinyuan;
                break;
            case 24:
                // 保安
                hotCategory.iconRes = R.drawable.hot_category_baoan;
                break;
            case 23:
                // 司机
                hotCategory.iconRes = R.drawable.hot_category_siji;
                break;
            case 21:
                // 房地产
                hotCategory.iconRes = R.drawable.hot_category_fangdichan;
                break;
            case 304:
                // 财务
                hotCategory.iconRes = R.drawable.hot_category_caiwushenji;
                break;
            case 324:
                // 行政
                hotCategory.iconRes = R.drawable.hot_category_xingzheng;
                break;
            case 381:
                // 人力
                hotCategory.iconRes = R.drawable.hot_category_renliziyuan;
                break;
            case 352:
                // 设计
                hotCategory.iconRes = R.drawable.hot_category_meishusheji;
                break;
            default:
                break;
        }
    }

    // 选中热门分类后把结果返回给调用方
    final void selectHotCategory(com.oblalor.android.jobs.data.HotCategory hotCategory)
    {
        try
        {
            // The selection object is created once and reused, and each call overwrites its name,
            // code and id.
            if (selectedCategory == null)
            {
                // The FulltimeSelection constructor is the step here that can throw the
                // JSONException caught below.
                selectedCategory = new com.oblalor.android.jobs.data.FulltimeSelection(null);
            }
            selectedCategory.name = hotCategory.name;
            selectedCategory.code = hotCategory.code;
            selectedCategory.id = hotCategory.id;
            Intent intent = new Intent();
            intent.putExtra("fulltime_three_category", selectedCategory);
            setResult(RESULT_OK, intent);
            finish();
        }
        catch (JSONException e)
        {
            // On failure the activity finishes without calling setResult, so the caller receives
            // RESULT_CANCELED with no data.
            e.printStackTrace();
            finish();
        }
    }

    // 按关键字过滤子类和职位
    final void filterCategories(String keyword)
    {
        // Needs fulltimeData, which is set by showCategories, and the filter views, which exist
        // only when fromType is 3.
        filterResults.clear();
        // Only the keyword is lowercased, and names and search keys are compared as stored. For
        // example "Ab" becomes "ab", which matches "ab" but not "AB".
        String lowerKeyword = keyword.toLowerCase();
        int size = fulltimeData.categories.size();
        for (int i = 0; i < size; i++)
        {
            com.oblalor.android.jobs.data.FulltimeCategory category = (com.oblalor.android.jobs.data.FulltimeCategory) fulltimeData.categories
                    .get(i);
            if (category == null)
            {
                continue;
            }
            // A matching subcategory is added and its selections are still checked one by one. So
            // a subcategory and any of its selections can all appear, in nested order.
            for (com.oblalor.android.jobs.data.FulltimeSubCategory subCategory : (Vector<com.oblalor.android.jobs.data.FulltimeSubCategory>) category.subCategories)
            {
                // An empty keyword is contained in every string, so it adds every subcategory and
                // every selection.
                if (subCategory.name.contains(lowerKeyword)
                        || subCategory.searchKey.contains(lowerKeyword))
                {
                    filterResults.add(subCategory);
                }
                for (com.oblalor.android.jobs.data.FulltimeSelection selection : (Vector<com.oblalor.android.jobs.data.FulltimeSelection>) subCategory.selections)
                {
                    if (!selection.name.contains(lowerKeyword)
                            && !selection.searchKey.contains(lowerKeyword))
                    {
                        continue;
                    }
                    filterResults.add(selection);
                }
            }
        }
        // With no matches, the adapter is not updated, and it keeps the previous results while its
        // list is hidden behind the warning.
        if (filterResults.size() == 0)
        {
            filterWarningView.setVisibility(View.VISIBLE);
            filterListView.setVisibility(View.GONE);
        }
        else
        {
            filterWarningView.setVisibility(View.GONE);
            filterListView.setVisibility(View.VISIBLE);
            filterAdapter.setContents(filterResults);
        }
    }

    /**
     * Uses searchInput's window token, so it relies on fromType being 3.
     */
    public final void hideSoftInput()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
    }

    @Override
    protected void onDestroy()
    {
        // Drops both references. After this, filterCategories would fail on the null fields.
        filterResults = null;
        fulltimeData = null;
        super.onDestroy();
    }
}
