/*
 * Opens PostListActivity for a tapped hot-job grid item, passing the fragment's category id and
 * the item's script index and name, then records an analytics event and saves the item to the
 * history database.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.activity.PostListActivity;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.jobs.model.JobMenuItem;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

final class HotJobItemClickListener implements AdapterView.OnItemClickListener {
    final JobsHotCategoryFragment fragment;

    HotJobItemClickListener(JobsHotCategoryFragment hotcategoryfragment) {
        fragment = hotcategoryfragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        JobMenuItem menu = (JobMenuItem) fragment.hotJobAdapter.getItem(position);
        // Both the fragment's category and the adapter item must be present; category stays null
        // until setCategory runs.
        if (fragment.category != null && menu != null) {
            final Intent intent = new Intent(fragment.activity, PostListActivity.class);
            intent.putExtra("extra_category_id", fragment.category.getCid());
            intent.putExtra("extra_subcategory_id", Integer.valueOf(menu.getScriptIndex()));
            intent.putExtra("extra_subcategory_name", menu.getName());
            fragment.startActivity(intent);
            final HashMap<String, String> eventLabels = new HashMap<String, String>(
					1);
			eventLabels.put("HotJob", menu.getName());
			DisplayUtil.trackEvent("bn_hotjob", eventLabels);
			// Saved under its name to the same CategoryHistoryDb singleton the fragment reads its
			// history tags from.
			CategoryHistoryDb.getInstance().saveCategory(menu.getName(), menu);
        }
    }
}
