/*
 * Handles taps on FullTimeJobsFragment's most-viewed jobs grid. It reads the tapped JobMenuItem
 * from the fragment's adapter, records a trace and an analytics event, saves the item to the
 * category history store, and opens CategoryPostListActivity for the fragment's category with the
 * item's script index as subcategory. Saving here is what lets the item appear among the history
 * rows on the fragment's next onResume().
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.jobs.model.JobMenuItem;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

final class HotJobItemClickListener implements AdapterView.OnItemClickListener {

    final FullTimeJobsFragment fullTimeFragment;

    HotJobItemClickListener(FullTimeJobsFragment fullTimeFragment) {
        this.fullTimeFragment = fullTimeFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        JobMenuItem menuItem = (JobMenuItem) fullTimeFragment.hotJobsAdapter.getItem(index);
        // Does nothing if the fragment has no category or the position yields no item.
        if (fullTimeFragment.category == null || menuItem == null) {
            return;
        }
        String s = DateUtils.getDateString();

        String tempName = menuItem.getName() + "," + s + "最热职位";
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(439, tempName);
        HashMap lcm = new HashMap();
        lcm.put("小类名称", menuItem.getName());
        lcm.put("来源", "最热职位");

        DisplayUtil.trackEvent("FullTime_sort", lcm);
        // The item is saved under its name, with the item itself as data, before the new screen
        // opens.
        CategoryHistoryDb.getInstance().saveCategory(menuItem.getName(), menuItem);
        Intent intent = new Intent(fullTimeFragment.mainActivity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", fullTimeFragment.category.getCid());
        intent.putExtra("extra_subcategory_id", Integer
                .valueOf(menuItem.getScriptIndex()));
        intent.putExtra("extra_subcategory_name", menuItem.getName());
        fullTimeFragment.startActivity(intent);
    }

}
