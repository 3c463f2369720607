/*
 * Dialog listener for the ignore choice after city area data fails to load; onClick does nothing
 * and leaves the activity as it is.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class IgnoreCityAreaListener implements android.content.DialogInterface.OnClickListener {
    final CityHandler handler;

    IgnoreCityAreaListener(CityHandler cityHandler) {
        super();
        handler = cityHandler;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
