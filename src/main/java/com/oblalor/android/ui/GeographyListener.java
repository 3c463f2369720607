/*
 * Receives a picked city, district or town; a town also arrives with its parent district.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.city.Town;

public interface GeographyListener {
    void onPickGeography(CityInfo city, District district, Town town);
}
