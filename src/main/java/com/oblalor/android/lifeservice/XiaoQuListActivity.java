/*
 * Lets the user pick an XiaoquItem by drilling through three list tabs (0 city, 1 district, 2
 * street) or by keyword search. showTab puts the matching Vector into the list with a level
 * marker, and goBack steps out of search or up one tab. Both the back key and the action button
 * route through the same listeners. requestXiaoquList sends the search through RequestSender with
 * an XiaoQuHttpCallback, passing this activity's cacheKey only in search mode. setSearchMode and
 * setClearButtonVisible switch which bars and buttons are visible, and both can reset searchMode.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.city.Town;
import com.oblalor.android.data.model2.XiaoquItem;
import com.oblalor.android.data.model2.XiaoquList;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.ui.GJCustomListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class XiaoQuListActivity extends GJLifeActivity {
    private View mainBar, normalBar, searchBarLayout;
    TextView titleView, cancelButton;
    private TextView searchButton;
    ImageView backButton;
    private ImageView searchIcon;
    EditText searchInput;
    LinearLayout loadingLayout;
    GJCustomListView listView;
    /**
     * Each tab shows one of these Vectors; cityItems is replaced in onCreate by the city's
     * districts.
     */
    Vector cityItems = new Vector(), districtItems = new Vector(), streetItems = new Vector(), searchItems = new Vector();
    CityInfo cityInfo;
    District districtInfo;
    Town streetInfo;
    XiaoquItem selectedItem;
    /**
     * currentTab is changed only by non-search calls to showTab.
     */
    int cityCode, categoryId, searchType, currentTab;
    InputMethodManager inputMethodManager;
    File cacheFile;
    /**
     * Also cleared by setClearButtonVisible(false), so showing tab 0 always leaves search mode.
     */
    boolean searchMode = false;
    String cacheKey = null;

    /**
     * Always turns search mode on; the search argument is not read.
     */
    static void enterSearchMode(XiaoQuListActivity activity, boolean search) {
        activity.setSearchMode(true);
    }

    static void requestXiaoquList(XiaoQuListActivity activity, boolean requestFlag, boolean filterFlag, String keyword, boolean search) {
        // The inline loading layout is hidden and a progress dialog is shown instead, while the
        // request runs.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.showProgressDialog("加载中...");
        // searchMode is set before the request is sent so that it reflects the kind of request the
        // callback is answering.
        activity.searchMode = search;
        RequestSender.getInstance();
        RequestSender.sendBiotopeSearch(activity.cityCode, activity.categoryId, requestFlag, activity.searchType, filterFlag, -1, keyword,
                search ? activity.cacheKey : null, new XiaoQuHttpCallback(activity));
    }

    static void goBack(XiaoQuListActivity activity) {
        // In search mode, back restores the current tab with its bars; otherwise it moves from tab
        // 2 to 1 or from 1 to 0, and does nothing on tab 0.
        if (activity.searchMode) {
            activity.setSearchMode(false);
            // Tab 0 shows the cancel button; deeper tabs show the back button.
            if (activity.currentTab == 0) {
                activity.setClearButtonVisible(false);
            } else {
                activity.setClearButtonVisible(true);
            }
            activity.loadingLayout.setVisibility(View.GONE);
            activity.showTab(false, activity.currentTab);
        } else if (activity.currentTab == 2) {
            activity.showTab(false, 1);
        } else if (activity.currentTab == 1) {
            activity.showTab(false, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.activityXiaoquList);
        // A fresh key is made for each activity instance and passed only with search requests.
        cacheKey = AppDataUtil.nextKey();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        cityInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
        // For example, provinceId 11 and displayOrder 3 give city code 1103.
        cityCode = cityInfo.provinceId * 100 + cityInfo.displayOrder;
        cityItems = cityInfo.districts;

        cancelButton = (TextView) findViewById(ViewIds.cancelButton);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new BackClickListener(this));

        backButton = (ImageView) findViewById(ViewIds.actionButton);
        backButton.setBackgroundResource(DrawableIds.titleButtonBackground);
        backButton.setImageDrawable(getResources().getDrawable(DrawableIds.titleButtonIcon));
        backButton.setVisibility(View.GONE);

        mainBar = findViewById(ViewIds.mainBar);
        View panel = findViewById(ViewIds.contentPanel);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) panel.getLayoutParams();
        // The content panel's width is changed in place, and a layout pass is requested so the new
        // width takes effect.
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        mainBar.requestLayout();

        titleView = (TextView) findViewById(ViewIds.titleText);//标题
        titleView.setText("选择小区");
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        normalBar = (LinearLayout) findViewById(ViewIds.normalBar);
        normalBar.setOnClickListener(new RefreshClickListener(this));

        searchBarLayout = findViewById(ViewIds.searchBar);
        searchInput = (EditText) findViewById(ViewIds.searchInput);
        searchInput.setHint("输入小区搜索");
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchIcon = (ImageView) findViewById(ViewIds.searchIcon);
        searchIcon.setOnClickListener(new ClearSearchClickListener(this));

        searchButton = (TextView) findViewById(ViewIds.searchButton);//搜索
        searchButton.setText("搜索");
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(new SearchClickListener(this));

        loadingLayout = (LinearLayout) findViewById(ViewIds.xiaoquLoadingLayout);
        listView = (GJCustomListView) findViewById(ViewIds.xiaoquList);
        // The first tab must be shown before the item listener is set, so the list starts on the
        // city's districts.
        showTab(false, 0);
        listView.setOnItemClickListener(new XiaoQuItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action button's listener is set on each resume rather than in onCreate.
        backButton.setOnClickListener(new XiaoQuActionClickListener(this));
    }

    final void setSearchMode(boolean search) {
        if (search) {
            normalBar.setVisibility(View.GONE);
            mainBar.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            setClearButtonVisible(true);
            // The list is emptied and the input cleared, so no earlier tab or search result shows
            // while the user types.
            listView.setAdapter(null);
            searchInput.setText("");
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
            searchMode = true;
        } else {
            // Leaving search mode does not restore the list adapter; goBack calls showTab
            // afterwards for that.
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            searchBarLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
            mainBar.setVisibility(View.VISIBLE);
            searchMode = false;
        }
    }

    /**
     * The back and cancel buttons are never both visible; choosing cancel also clears searchMode.
     */
    final void setClearButtonVisible(boolean isClear) {
        if (isClear) {
            backButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            searchMode = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean result = false;

        // While the back button is visible, the hardware back key performs its click, so both go
        // through the same listener.
        if (keyCode == KeyEvent.KEYCODE_BACK && backButton.getVisibility() == View.VISIBLE) {
            backButton.performClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, e);
        }

        return result;
    }

    /**
     * In search mode, the search results are shown with the marker -1000, and currentTab stays the
     * same. Tabs 1 and 2 read districtInfo and streetInfo, so these must be set before those tabs
     * are shown. Any other tab number changes only currentTab.
     */
    final void showTab(boolean search, int tab) {
        if (search) {
            listView.setAdapter(new ItemListAdapter(this, searchItems, -1000));
            setClearButtonVisible(true);
        } else {
            switch (tab) {
                case 0://城市
                    titleView.setText(cityInfo.cityName);
                    listView.setAdapter(new ItemListAdapter(this, cityItems, 0));
                    setClearButtonVisible(false);
                    break;
                case 1://区域
                    titleView.setText(districtInfo.name);
                    listView.setAdapter(new ItemListAdapter(this, districtItems, 1));
                    setClearButtonVisible(true);
                    break;
                case 2://街道
                    titleView.setText(streetInfo.key);
                    listView.setAdapter(new ItemListAdapter(this, streetItems, 2));
                    setClearButtonVisible(true);
                    break;
            }
            currentTab = tab;
        }
    }

    /**
     * Returns null when the file is absent or empty, or when any exception is thrown while reading
     * or parsing it.
     */
    final XiaoquList readCache() {
        XiaoquList cache = null;
        try {
            if (cacheFile.exists()) {
                String content = StreamUtils.readString(new FileInputStream(cacheFile));
                if (!TextUtils.isEmpty(content)) {
                    cache = new XiaoquList(content);
                }
            }
        } catch (Exception e) {
        }

        return cache;
    }
}
