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

    FilterRecordClickListener(FilterHistoryFragment filterhistoryfragment)
    {
        fragment = filterhistoryfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int itemPosition, long l) {
        Vector vector = fragment.adapter.getContents();
        if (vector != null && vector.size() > 0) {
            // The position is read from the adapter's own contents, which clearRecords may have
            // replaced.
            FilterHistoryItem filterhistoryitem = (FilterHistoryItem) vector.get(itemPosition);
            CityInfo cityinfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
            // A filter saved in a different city from the current one is refused with a toast.
            if (!filterhistoryitem.cityId.equals(cityinfo.cityId)) {
                AppDataUtil.showToast(ClientApplication.getInstance(), "异地无法查看筛选信息");
            } else {
                Intent intent = new Intent(fragment.activity, CategoryPostListActivity.class);
                intent.putExtra("extra_from", 17);
                intent.putExtra("extra_category_id", filterhistoryitem.categoryId);
                // A sub-category id that cannot be parsed is passed on as -1000.
                intent.putExtra("extra_subcategory_id", BitmapUtil.parseInt(filterhistoryitem.subCategoryId, -1000));
                intent.putExtra("extra_subcategory_name", filterhistoryitem.subCategoryName);
                intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(filterhistoryitem.filters));
                fragment.startActivity(intent);
            }
        }
    }
}
