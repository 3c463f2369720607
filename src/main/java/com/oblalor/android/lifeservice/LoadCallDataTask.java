/*
 * Loads the saved community in the background, then re-shows currentTab on the UI thread. The
 * result is dropped if the activity is gone or finishing, so switchTab never runs on a detached
 * fragment.
 */
package com.oblalor.android.lifeservice;

import android.os.AsyncTask;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.model2.XiaoquItem;

/**
 * Reads the chosen community off the UI thread, then shows the current tab.
 */
final class LoadCallDataTask extends AsyncTask<Void, Void, XiaoquItem> {
    final LifeFragment fragment;

    LoadCallDataTask(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected XiaoquItem doInBackground(Void... params) {
        return AppDataUtil.loadXiaoquInfo(ClientApplication.getInstance());
    }

    @Override
    protected void onPostExecute(XiaoquItem item) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Example: with no saved community and tab lvmyxq the fragment switches to lvnearby;
            // with a community, or on any other tab, it re-shows the same tab.
            fragment.switchTab(item == null && "lvmyxq".equals(fragment.currentTab) ? "lvnearby" : fragment.currentTab);
        }
    }
}
