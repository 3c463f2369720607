package com.oblalor.android.jobs.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.control.RecommendPollingAlarm;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

public final class MainTabHostManager implements TabHost.OnTabChangeListener {
    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int labelAttr;
    private final HashMap tabs = new HashMap();
    TabInfo currentTab;

    public MainTabHostManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        labelAttr = android.R.attr.label;
        this.tabHost.setOnTabChangedListener(this);
    }

    public final void addTab(TabHost.TabSpec tabInfo, Class fragmentClass, int statTrackId, int serialNum) {
        tabInfo.setContent(new DummyTabFactory(this.activity));
        String tag = tabInfo.getTag();

        TabInfo tabInfo2 = new TabInfo(tag, fragmentClass, statTrackId, serialNum);
        tabInfo2.fragment = activity.getSupportFragmentManager().a(tag);
        if (tabInfo2.fragment != null && !tabInfo2.fragment.e()) {
            android.support.v4.app.o ft = activity.getSupportFragmentManager().a();
            ft.c(tabInfo2.fragment);
            ft.b();
        }
        tabs.put(tag, tabInfo2);
        tabHost.addTab(tabInfo);
    }

    @Override
    public final void onTabChanged(String tag) {
        TabInfo newTab = (TabInfo) tabs.get(tag);
        if (currentTab != newTab) {
            android.support.v4.app.o fts = this.activity.getSupportFragmentManager().a();
            if (currentTab != null && currentTab.fragment != null) {
                fts.a(currentTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment != null && newTab.fragment.j() != null) {
                    fts.b(newTab.fragment);
                } else {
                    newTab.fragment = Fragment.a(this.activity,
                            newTab.fragmentClass.getName(), null);
                    fts.a(this.labelAttr, newTab.fragment, newTab.tag);
                }
            }

            if (newTab.index == 2) {
                DisplayUtil.trackEvent("bn_chance");
                RecommendPollingAlarm.isPolling = true;
            } else {
                RecommendPollingAlarm.isPolling = false;
            }
            currentTab = newTab;
            fts.b();
            activity.getSupportFragmentManager().b();
            JobApplication.getErrorReporter().onEvent(newTab.eventId);
        }
    }
}
