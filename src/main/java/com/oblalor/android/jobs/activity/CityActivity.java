/*
 * Shows a city picker with two parts. The first is a sectioned, letter-indexed list, built once
 * from the city.properties asset and kept in a static index that later instances share. The second
 * is a header that shows a loading, failed or located state for positioning. Tapping a list entry
 * or the located header leads to switchCity. switchCity stores the choice in selectedCity, shows a
 * progress dialog, and then either reuses cached categories and city data or requests them through
 * AppDataUtil, using callbacks that hold this activity. applySelectedCity saves the chosen city,
 * opens the main screen, finishes and broadcasts the change.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model.CityEntry;
import com.oblalor.android.data.model.CityIndex;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.lib.ui.SectionHeaderAdapter;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * 城市选择页
 * 
 */
public class CityActivity extends GJLifeActivity implements View.OnClickListener {

    /**
     * 自定义标题
     */
    private TextView titleView;

    /**
     * 右按钮 搜索
     */
    private ImageView searchButton;

    /**
     * 按字母索引布局 com.oblalor.android.lib.ui
     */
    private AlphabetIndexLayout alphabetIndexLayout;

    /**
     * 顶端有粘性头部的list
     */
    PinnedHeaderListView pinnedListView;

    /**
     * 列表头部
     */
    private LinearLayout headerView;

    /**
     * 头部定位时布局
     */
    private LinearLayout gpsLoadingLayout;

    /**
     * 头部定位失败布局
     */
    private LinearLayout gpsFailLayout;

    /**
     * 头部定位成功布局
     */
    private LinearLayout gpsLocatedLayout;

    /**
     * 头部定位城市显示文字
     */
    private TextView gpsTextView;

    /**
     * 内容 com.oblalor.android.lib.ui
     */
    SectionHeaderAdapter cityAdapter;

    /**
     * Set by switchCity from the keyed store. It is read later by applySelectedCity and both load
     * requests, and stays null until the first switch.
     */
    CityInfo selectedCity;

    public Vector cityList = new Vector();

    boolean cityLoaded = false;

    boolean positioning = false;

    /**
     * When true, onResume clears it and posts message 1 to the handler once.
     */
    boolean refreshOnResume = false;

    /**
     * Static, so the index parsed from the asset outlives this activity and is reused by the next
     * instance. It is also handed to the search screen.
     */
    private static CityIndex cityData;

    /**
     * Handed to LocationTracker on every startLocating call, so results come back through this
     * object.
     */
    private LocationHandler locationCallback = new PositioningCallback(this);

    /**
     * This class sends it what-codes 1, 6 and 7. Codes 6 and 7 carry arg1 8 and an object in
     * msg.obj.
     */
    Handler handler = new CityHandler(this);

    /**
     * 保存所选城市，回到主页并广播城市变更
     */
    final void applySelectedCity() {
        // Read before saveCityInfo overwrites the stored city. The filterVersion directory is
        // deleted only when the code really changes, and a failed delete is ignored.
        CityInfo currentCity = AppDataUtil.getCityInfo(getApplicationContext());
        if (!selectedCity.code.equals(currentCity.code)) {
            try {
                StorageUtil.deletePath(getDir("filterVersion", 0).getAbsolutePath());
            } catch (Exception e) {
            }
        }
        AppDataUtil.saveCityInfo(getApplicationContext(), selectedCity);
        // The main screen starts before this one finishes. The broadcast goes out last, after the
        // new city has been saved.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        sendBroadcast(new Intent("com.oblalor.android.jobs.activity.CityActivity.ACTION_CITY_CHANGED"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A missing extra gives false. The flag is set before super.onCreate runs.
        mShowBackButtonInTitleBar = getIntent().getBooleanExtra("extra_show_back", false);
        super.onCreate(savedInstanceState);

        if (!mApplicationStopedUnexpectedly) {
            // 设置布局 R.layout.job_activity_city
            setContentView(R.layout.job_activity_city);

            // If city.properties cannot be read, the activity finishes without building the list.
            if (cityData == null) {
                cityData = new CityIndex();
                final Properties properties = new Properties();
                try {
                    properties.load(getAssets().open("city.properties"));
                    cityData.buildIndex(properties);
                } catch (IOException e) {
                    // Reset to null so a later onCreate tries to load again instead of keeping
                    // this half-built index.
                    cityData = null;
                    finish();
                    return;
                }
            }

            // 标题栏
            titleView = (TextView) findViewById(R.id.center_text);
            titleView.setText("选择城市");

            // 头部 “搜索”
            searchButton = (ImageView) findViewById(R.id.right_image_btn);
            searchButton.setBackgroundResource(R.drawable.g_green_btn);
            searchButton.setImageResource(R.drawable.item_title_search);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(this);

            alphabetIndexLayout = (AlphabetIndexLayout) findViewById(R.id.activity_city_gjalphabetindexlistview);
            // The pinned list lives inside this detached header layout. Both are handed to the
            // index layout rather than attached by setContentView.
            LinearLayout listHeader = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_pinned_header_list_view, null);
            pinnedListView = (PinnedHeaderListView) listHeader
                    .findViewById(R.id.pinned_header_list_view);
            alphabetIndexLayout.init(this, listHeader, pinnedListView);

            // 固定列表头部
            headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_city_header,
                    null);
            gpsLoadingLayout = (LinearLayout) headerView.findViewById(R.id.activity_city_gps_loading);
            gpsFailLayout = (LinearLayout) headerView.findViewById(R.id.activity_city_gps_fail);
            gpsFailLayout.setOnClickListener(this);
            gpsLocatedLayout = (LinearLayout) headerView
                    .findViewById(R.id.activity_city_gps_linearlayout);
            gpsLocatedLayout.setOnClickListener(this);
            gpsTextView = (TextView) headerView.findViewById(R.id.activity_city_gps_textview);
            // The header holds the three positioning layouts, and the header methods below switch
            // which one is visible.
            alphabetIndexLayout.addHeaderView(headerView);
            
            alphabetIndexLayout.setSections(cityData.sections);
            // One indexer instance serves both the letter bar and the adapter, so their section
            // positions agree.
            PinnedSectionIndexer pinnedSectionIndexer = new PinnedSectionIndexer(cityData.sections);
            alphabetIndexLayout.setSectionIndexer(pinnedSectionIndexer);
            cityAdapter = new SectionHeaderAdapter(this);
            cityAdapter.setSectionIndexer(pinnedSectionIndexer);
            alphabetIndexLayout.setAdapter(cityAdapter);
            // Contents come from the shared static entries and are set after the adapter is
            // attached.
            cityAdapter.setContents(cityData.entries);
            alphabetIndexLayout.setOnItemClickListener(new CityItemClickListener(this));

            // Inflated with the list as parent only for layout params (attach is false). The list
            // then uses it as its sticky section title.
            View title = getLayoutInflater().inflate(R.layout.activity_city_title, pinnedListView,
                    false);
            TextView letterView = (TextView) title.findViewById(R.id.activity_city_title_letter);
            pinnedListView.setHeaderView(title, letterView);
            pinnedListView.setOnScrollListener(new CityScrollListener(this));

            // With no stored city name, the handler gets message 1. Otherwise the saved name is
            // shown as located, without a new positioning request.
            CityInfo currentCity = AppPrefs.getCurrentCity();
            if ((currentCity == null) || (currentCity.cityName == null)) {
                handler.sendEmptyMessage(1);
            } else {
                showLocatedCity(currentCity.cityName); // 显示定位到的城市
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            handler.sendEmptyMessage(1);
        }
    }

    public final void onCityItemClick(SectionHeaderAdapter sectionHeaderAdapter, int index) {
        // A negative index returns before the tracking event is sent.
        if (index < 0) {
            return;
        }
        // 发送点击“城市”列表项打点
        DisplayUtil.trackEvent("ChangeCity_city");
        Vector contents = sectionHeaderAdapter.getContents();
        if ((contents != null) && (contents.size() > 0)) { 
            // An index past the end is clamped to the last entry. For example, with 5 contents,
            // index 7 picks element 4.
            Object item = contents.elementAt(index > (contents.size() - 1) ? (contents.size() - 1) : index);
            if ((item != null) && (item instanceof CityEntry)) {
                CityEntry cityEntry = (CityEntry) item;
                // Non-CityEntry items and entries with no name are ignored. A named entry is
                // looked up by code and, if found, passed to switchCity under a fresh AppDataUtil
                // key.
                if ((cityEntry.name != null) && (cityEntry.name.length() > 0)) {
                    getContentResolver();
                    CityInfo cityInfo = CityDao.queryCity(cityEntry.code);
                    if (cityInfo != null) {
                        String key = AppDataUtil.nextKey();
                        AppDataUtil.put(key, cityInfo);
                        switchCity(key);
                    }
                }
            }
        }
    }

    /**
     * Each of the three header methods shows exactly one of the loading, failed and located
     * layouts and hides the other two.
     */
    final void startLocating() {
        gpsLoadingLayout.setVisibility(View.VISIBLE);
        gpsFailLayout.setVisibility(View.GONE);
        gpsLocatedLayout.setVisibility(View.GONE);
        LocationTracker.getInstance().requestLocation(locationCallback);
    }

    public final void showLocateFailed() {
        // 定位不成功打点
        DisplayUtil.trackEvent("PositioningUnsuccessful");
        gpsLoadingLayout.setVisibility(View.GONE);
        gpsLocatedLayout.setVisibility(View.GONE);
        gpsFailLayout.setVisibility(View.VISIBLE);
    }

    public final void showLocatedCity(String cityName) {
        gpsLoadingLayout.setVisibility(View.GONE);
        gpsFailLayout.setVisibility(View.GONE);
        gpsLocatedLayout.setVisibility(View.VISIBLE);
        gpsTextView.setText(cityName);
    }

    @Override
    public void onClick(final View v) {
        // When the index is loaded, it is passed to the search screen under a fresh AppDataUtil
        // key in extra city_response. Request code 1 is what onActivityResult checks.
        if (v == searchButton) {
            Intent intent = new Intent(this, SearchCityActivity.class);
            if (cityData != null) {
                String key = AppDataUtil.nextKey();
                AppDataUtil.put(key, cityData);
                intent.putExtra("city_response", key);
            }
            startActivityForResult(intent, 1);
        } else if (v == gpsFailLayout) {
            // Tapping the failed header retries positioning.
            startLocating();
        } else if (v == gpsLocatedLayout) {
            String key;
            // The located header switches to AppDataUtil's current city and does nothing if that
            // city is null.
            CityInfo cityInfo = AppDataUtil.getCurrentCity();
            if (cityInfo != null) {
                key = AppDataUtil.nextKey();
                AppDataUtil.put(key, cityInfo);
                switchCity(key);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode != 1) {
            return;
        }
        // Only RESULT_OK closes this picker too; any other result leaves the list open.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    final void switchCity(String key) {
        // A null or unknown key returns before the progress dialog is shown.
        if ((key == null) || (!AppDataUtil.containsKey(key))) {
            return;
        }
        showProgressDialog("内容获取中...");
        selectedCity = (CityInfo) AppDataUtil.get(key, true);
        CityInfo currentCity = AppDataUtil.getCityInfo(getApplicationContext());
        // Same code as the stored city: the selection keeps the stored range rather than the range
        // carried by the looked-up entry.
        if ((selectedCity.code).equals(currentCity.code)) {
            selectedCity.rangeStart = currentCity.rangeStart;
            selectedCity.rangeEnd = currentCity.rangeEnd;

            Vector categories = AppDataUtil.getCategories();
            // Non-empty cached categories are posted at once as message 6 and then refreshed with
            // a CityDataCallback. An empty or missing cache falls back to loadCityList.
            if ((categories != null) && (categories.size() > 0)) {
                Message msg = handler.obtainMessage(6, 8, 0);
                msg.obj = categories;
                handler.sendMessage(msg);

                CityDataCallback callback = new CityDataCallback(this, categories);
                AppDataUtil.requestCategoryList(this, callback, selectedCity, true);
            } else {
                loadCityList();
            }

            // City data that loads locally is saved and posted as message 7; otherwise it is
            // requested through loadCityData.
            if (AppDataUtil.loadCityData(getApplicationContext(), selectedCity)) {
                AppDataUtil.saveCityInfo(getApplicationContext(), selectedCity);
                Message msg = handler.obtainMessage(7, 8, 0);
                msg.obj = selectedCity;
                handler.sendMessage(msg);
            } else {
                loadCityData();
            }
        } else {
            // 统计打点 城市切换
            String eventId = DeviceUtil.generateUuid();
            ClientApplication.getErrorReporter().recordUserTraceWithInfo(72, eventId);
            // Cached categories are reused only for this one pair of cityId values; every other
            // city change reloads the list.
            if (selectedCity != null && selectedCity.cityId != null
                    && selectedCity.cityId.equalsIgnoreCase("12") && currentCity != null
                    && currentCity.cityId != null && currentCity.cityId.equalsIgnoreCase("")) {

                Vector categories = AppDataUtil.getCategories();
                if ((categories != null) && (categories.size() > 0)) {
                    Message msg = handler.obtainMessage(6, 8, 0);
                    msg.obj = categories;
                    handler.sendMessage(msg);
                } else {
                    loadCityList();
                }
            } else {
                loadCityList();
            }

            // A changed city always requests its data again, even if a local copy exists.
            loadCityData();
        }
    }

    private void loadCityList() {
        // Unlike the same-city refresh, this request uses the application context and passes
        // false.
        CityLoadCallback callback = new CityLoadCallback(this);
        AppDataUtil.requestCategoryList(getApplicationContext(), callback, selectedCity, false);
    }

    private void loadCityData() {
        // Requests geography for selectedCity with the application context; the callback holds
        // this activity.
        CityLoadFailCallback callback = new CityLoadFailCallback(this);
        AppDataUtil.requestLastGeography(getApplicationContext(), selectedCity, false, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
