/*
 * Opens the post list for a tapped filter history entry. The entry is taken from the adapter's
 * contents at the tapped position, and only entries saved for the current city are opened; others
 * show a toast. The intent carries the category, the subcategory as an int, its name and the saved
 * filters.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.Vector;

final class FilterRecordClickListener implements android.widget.AdapterView.OnItemClickListener {

    final FilterHistoryFragment fragment;

    FilterRecordClickListener(FilterHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int itemPosition, long id) {
        Vector contents = fragment.adapter.getContents();
        if (contents != null && contents.size() > 0) {
            // itemPosition indexes the adapter's contents directly, so list positions and content
            // indices must line up.
            FilterHistoryItem item = (FilterHistoryItem) contents.get(itemPosition);
            CityInfo cityInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
            // Filters are tied to the city they were saved in; item.cityId must be non-null for
            // this comparison.
            if (!item.cityId.equals(cityInfo.cityId)) {
                AppDataUtil.showToast(ClientApplication.getInstance(), "异地无法查看筛选信息");
            } else {
                Intent intent = new Intent(fragment.activity, CategoryPostListActivity.class);
                intent.putExtra("extra_from", 17);
                intent.putExtra("extra_category_id", item.categoryId);
                // The string subcategory id is converted by BitmapUtil.parseInt with -1000 as its
                // second argument.
                intent.putExtra("extra_subcategory_id", BitmapUtil.parseInt(item.subCategoryId, -1000));
                intent.putExtra("extra_subcategory_name", item.subCategoryName);
                intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(item.filters));
                fragment.startActivity(intent);
            }
        }
    }
}
