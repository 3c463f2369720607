/*
 * Hosts four history tabs, browse, filter, search and call, in a ViewPager whose adapter creates
 * the fragments and stores them on this activity. Tab indices 0 to 3 match the fragment order.
 * selectTab records the index in currentTab and shows the shared clear button only when that tab's
 * fragment has entries, and confirmClearCurrentTab picks the matching confirm dialog. The browse
 * history goes into the static browseRecords in onCreate and is released in onDestroy.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.SerialFileLoader;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

public class HistoryActivity extends GJLifeActivity {

    private TextView titleView;
    private RelativeLayout tabBrowse, tabFilter, tabSearch, tabCall;
    TextView clearView;
    ViewPager pager;
    HistoryListFragment browseFragment;
    FilterHistoryFragment filterFragment;
    SearchHistoryFragment searchFragment;
    CallHistoryFragment callFragment;
    /**
     * Index of the shown tab, 0 to 3, in the same order as the pager's fragments.
     */
    int currentTab;
    /**
     * Shared across instances; set by loadBrowseHistory and set to null in onDestroy, so readers
     * must handle null.
     */
    static Vector browseRecords;

    /**
     * Opens the confirm dialog matching currentTab with its clear listener; a value outside 0 to 3
     * opens nothing.
     */
    static void confirmClearCurrentTab(HistoryActivity activity) {
        if (activity.currentTab == 0) {
            activity.showConfirmDialog("确认清除浏览历史信息？", new ClearBrowseHistoryListener(activity));
        } else if (activity.currentTab == 1) {
            activity.showConfirmDialog("确认清除筛选历史信息？", new ClearFilterHistoryListener(activity));
        } else if (activity.currentTab == 2) {
            activity.showConfirmDialog("确认清除搜索历史信息？", new ClearSearchHistoryListener(activity));
        } else if (activity.currentTab == 3) {
            activity.showConfirmDialog("确认清除拨打历史信息？", new HistoryClearConfirmListener(activity));
        }
    }

    /**
     * The whole string must match, so 13812345678 passes but the same digits followed by a space
     * do not.
     */
    static boolean isPhoneNumber(String number) {
        return Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
                .matcher(number).matches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an unexpected stop the method returns before the views and fragments exist.
        if (mApplicationStopedUnexpectedly)
            return;

        GJApplication.getErrorReporter().recordUserTrace(519);
        setContentView(LayoutIds.historyActivity);
        titleView = (TextView) findViewById(ViewIds.titleText);
        titleView.setText("最近使用历史");
        clearView = (TextView) findViewById(ViewIds.actionButton);
        clearView.setText("清空");
        clearView.setVisibility(View.VISIBLE);
        clearView.setOnClickListener(new HistoryClearClickListener(this));
        tabBrowse = (RelativeLayout) findViewById(ViewIds.tabBrowse);
        tabBrowse.setOnClickListener(new BrowseClickListener(this));
        tabFilter = (RelativeLayout) findViewById(ViewIds.tabFilter);
        tabFilter.setOnClickListener(new FilterClickListener(this));
        tabSearch = (RelativeLayout) findViewById(ViewIds.tabSearch);
        tabSearch.setOnClickListener(new SearchClickListener(this));
        tabCall = (RelativeLayout) findViewById(ViewIds.tabCall);
        tabCall.setOnClickListener(new TelClickListener(this));
        pager = (ViewPager) findViewById(ViewIds.viewPager);
        // The adapter constructor assigns browseFragment, filterFragment, searchFragment and
        // callFragment, so it must run before selectTab reads them.
        HistoryPagerAdapter pagerAdapter = new HistoryPagerAdapter(this,
                getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new HistoryPageChangeListener(this));
        // Loaded on the UI thread, deserializing every stored post before the first tab is shown.
        browseRecords = loadBrowseHistory();
        selectTab(0);
    }

    final void selectTab(int selected) {
        // Only the chosen tab is marked selected and clearView follows its fragment; a value
        // outside 0 to 3 changes nothing.
        switch (selected) {
            case 0: {
                currentTab = 0;
                tabBrowse.setSelected(true);
                tabFilter.setSelected(false);
                tabSearch.setSelected(false);
                tabCall.setSelected(false);
                HistoryListFragment frag = browseFragment;
                if (frag.hasRecords()) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
            break;

            case 1: {
                currentTab = 1;
                tabBrowse.setSelected(false);
                tabFilter.setSelected(true);
                tabSearch.setSelected(false);
                tabCall.setSelected(false);
                FilterHistoryFragment frag = filterFragment;
                if (frag.hasRecords()) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
            break;

            case 2: {
                currentTab = 2;
                tabBrowse.setSelected(false);
                tabFilter.setSelected(false);
                tabSearch.setSelected(true);
                tabCall.setSelected(false);
                SearchHistoryFragment frag = searchFragment;
                if (frag.hasHistory()) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
            break;

            case 3: {
                currentTab = 3;
                tabBrowse.setSelected(false);
                tabFilter.setSelected(false);
                tabSearch.setSelected(false);
                tabCall.setSelected(true);
                CallHistoryFragment frag = callFragment;
                if (frag.hasRecords()) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * Deserializes each non-empty file name in the browsehistory directory with SerialFileLoader,
     * skipping null results. Names are sorted ascending and read backwards, so files a, b, c give
     * the list c, b, a. browseRecords points at the list from the start and fills in place as it
     * loads.
     */
    static Vector loadBrowseHistory() {
        Vector list = new Vector();
        browseRecords = list;
        Context app = ClientApplication.getInstance();
        File dir = app.getDir("browsehistory", android.content.Context.MODE_PRIVATE);
        String[] files = dir.list();
        if (files != null && files.length > 0) {
            Arrays.sort(files);
            for (int i = files.length - 1; i >= 0; i--) {
                String fileName = files[i];
                if (fileName != null && fileName.length() > 0) {
                    PostData2 post = SerialFileLoader.loadObject(ClientApplication.getInstance(),
                            "browsehistory", fileName);
                    if (post != null) {
                        list.add(post);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        // Clearing the static field releases the loaded posts along with the activity.
        browseRecords = null;
        super.onDestroy();
    }
}
