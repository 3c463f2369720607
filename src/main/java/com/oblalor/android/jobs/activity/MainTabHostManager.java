/*
 * Switches the fragments behind MainActivity's tabs. addTab records each tab's fragment class
 * under its tag and gives TabHost an empty view as content, so the real page lives in the
 * container passed to the constructor. onTabChanged then detaches the previous tab's fragment and,
 * in one transaction, attaches or creates the new one, which it keeps for reuse. Each switch also
 * records the tab's trace event and turns recommendation polling on only for index 2.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;

import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.control.RecommendPollingAlarm;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

public final class MainTabHostManager implements TabHost.OnTabChangeListener {
    private final FragmentActivity activity;
    private final TabHost tabHost;
    /**
     * Holds the id of the container view that newly created tab fragments are added into.
     */
    private final int labelAttr;
    private final HashMap tabs = new HashMap();
    /**
     * Holds the tab whose fragment is currently attached; it stays null until the first tab
     * change.
     */
    TabInfo currentTab;

    public MainTabHostManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        labelAttr = containerId;
        this.tabHost.setOnTabChangedListener(this);
    }

    public final void addTab(TabHost.TabSpec tabInfo, Class fragmentClass, int statTrackId, int serialNum) {
        tabInfo.setContent(new DummyTabFactory(this.activity));
        String tag = tabInfo.getTag();

        // The third argument becomes TabInfo.index and the fourth becomes its eventId, the value
        // later passed to recordUserTrace.
        TabInfo tabInfo2 = new TabInfo(tag, fragmentClass, statTrackId, serialNum);
        // A fragment with this tag may already exist in the FragmentManager; it is detached so
        // that only the selected tab's fragment ends up attached.
        tabInfo2.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (tabInfo2.fragment != null && !tabInfo2.fragment.isDetached()) {
            android.support.v4.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(tabInfo2.fragment);
            ft.commit();
        }
        // The tab is stored before tabHost.addTab so that a tab change fired while the tab is
        // being added can find its entry.
        tabs.put(tag, tabInfo2);
        tabHost.addTab(tabInfo);
    }

    @Override
    public final void onTabChanged(String tag) {
        TabInfo newTab = (TabInfo) tabs.get(tag);
        if (currentTab != newTab) {
            android.support.v4.app.FragmentTransaction fts = this.activity.getSupportFragmentManager().beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                fts.detach(currentTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment != null) {
                    fts.attach(newTab.fragment);
                } else {
                    // On first selection, the fragment is built from its class without arguments
                    // and added under the tab's tag, the same tag addTab looks up.
                    newTab.fragment = Fragment.instantiate(this.activity,
                            newTab.fragmentClass.getName(), null);
                    fts.add(this.labelAttr, newTab.fragment, newTab.tag);
                }
            }

            if (newTab.index == 2) {
                DisplayUtil.trackEvent("bn_chance");
                RecommendPollingAlarm.isPolling = true;
            } else {
                RecommendPollingAlarm.isPolling = false;
            }
            currentTab = newTab;
            fts.commit();
            // Running the transaction immediately means the new fragment is attached before this
            // method returns.
            activity.getSupportFragmentManager().executePendingTransactions();
            JobApplication.getErrorReporter().recordUserTrace(newTab.eventId);
        }
    }

    static final class TabInfo {
        final String tag;
        final Class fragmentClass;
        final int index;
        final int eventId;
        Fragment fragment;

        TabInfo(String tag, Class fragmentClass, int index, int eventId) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.index = index;
            this.eventId = eventId;
        }
    }

    /** Tab content stands in for the fragment container: an empty view of no size. */
    static final class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(this.context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }
}
