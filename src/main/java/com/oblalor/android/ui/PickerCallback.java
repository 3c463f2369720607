/*
 * Bridges the category adapter's events back to the geography picker. A selection closes the
 * dialog and reports the picked city, district or town, and a finished level swaps cancel for
 * back.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.city.Town;
import com.oblalor.android.lib.ui.CategoryListener;
import com.oblalor.android.lib.ui.TreeItem;

final class PickerCallback implements CategoryListener {
    final GeographyPicker owner;

    PickerCallback(GeographyPicker picker) {
        owner = picker;
    }

    public final void onItemSelected(TreeItem item) {
        // Dismissed before the callback check, so the dialog closes even when no listener is set.
        owner.dialog.dismiss();

        if (owner.callback != null) {
            Town town = null;
            District district = null;
            CityInfo area = null;

            // The item's data type decides the level. Anything that is neither a city nor a
            // district is cast to Town, and its parent's data is taken as the district.
            if (item.getData() instanceof CityInfo) {
                area = (CityInfo) item.getData();
            } else if (item.getData() instanceof District) {
                district = (District) item.getData();
            } else {
                town = (Town) item.getData();
                district = (District) item.getParent().getData();
            }

            owner.callback.onPickGeography(area, district, town);
        }
    }

    public final void onFinished() {
        // Hides cancel and shows back.
        owner.cancelButton.setVisibility(View.GONE);
        owner.backButton.setVisibility(View.VISIBLE);
    }

}
