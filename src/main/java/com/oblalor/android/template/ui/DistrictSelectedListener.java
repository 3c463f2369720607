/*
 * Records a district picked in a spinner. The district's id goes into
 * SearchConstants.defaultPageSize and into the app data under district_id. The position is saved
 * as car_district_selectedindex in the PostTemplateID preferences.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.model2.SearchConstants;

class DistrictSelectedListener implements OnItemSelectedListener {
    final UIItem uiItem;

    DistrictSelectedListener(UIItem item) {
        super();
        this.uiItem = item;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {

        // With no district vector, or a position at or past its end, nothing is stored, because
        // the position indexes the vector directly.
        if (uiItem.cityDistrictVector == null) {
            return;
        }
        if (position < uiItem.cityDistrictVector.size()) {

            SearchConstants.defaultPageSize = ((District) uiItem.cityDistrictVector.get(position)).id;

            AppDataUtil.put("district_id", Integer.valueOf(((District) uiItem.cityDistrictVector.get(position)).id));

            Editor editor = uiItem.mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE).edit();
            editor.putInt("car_district_selectedindex", position);
            editor.commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }
}
