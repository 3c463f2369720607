/*
 * Dialog listener for the ignore choice after category data fails to load; onClick does nothing,
 * so no reload starts and the screen is unchanged.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class IgnoreCityDataListener implements android.content.DialogInterface.OnClickListener {
    final CityHandler handler;

    IgnoreCityDataListener(CityHandler cityHandler) {
        super();
        handler = cityHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
