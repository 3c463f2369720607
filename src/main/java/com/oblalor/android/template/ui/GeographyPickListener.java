/*
 * Handles a geography pick: the field shows "district-town", SearchConstants.defaultPageSize takes
 * the district id and defaultPageIndex takes the town id, the nearest error hint is hidden, and
 * the item's quickButtonShow is called.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.city.Town;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.ui.GeographyListener;

class GeographyPickListener implements GeographyListener {
    final UIItem uiItem;
    final View contentView;

    GeographyPickListener(UIItem item, View contentView) {
        super();
        this.uiItem = item;
        this.contentView = contentView;
    }

    @Override
    public void onPickGeography(CityInfo cityinfo, District districtinfo, Town zoneinfo) {
        // A pick missing either the district or the town is ignored, so the field keeps its
        // earlier text and ids. The city argument is not read. For example, district "A" with town
        // "B" shows "A-B".
        if (districtinfo != null && zoneinfo != null) {
            ((TextView) this.contentView).setText((new StringBuilder(String.valueOf(districtinfo.name))).append("-").append(zoneinfo.name)
                    .toString());
            SearchConstants.defaultPageSize = districtinfo.id;
            SearchConstants.defaultPageIndex = zoneinfo.id;
            ((TextView) this.uiItem.findNearestView(this.contentView, ViewIds.errorHint)).setVisibility(View.GONE);
            this.uiItem.quickButtonShow();
        }
    }
}
