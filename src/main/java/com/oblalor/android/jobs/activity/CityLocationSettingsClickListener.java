/*
 * Dialog button handler that opens the system location-source settings screen through the
 * PositioningCallback's activity, or shows a toast when no app on the device can handle that
 * intent.
 */
package com.oblalor.android.jobs.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class CityLocationSettingsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    CityLocationSettingsClickListener(PositioningCallback cityactivityholder)
    {
        cityActivityHolder = cityactivityholder;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        try
        {
            cityActivityHolder.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            // Set only after startActivity returns without throwing, so the flag stays unchanged
            // when the settings screen cannot open.
            cityActivityHolder.activity.refreshOnResume = true;
            return;
        }
        catch (ActivityNotFoundException e)
        {
        	cityActivityHolder.activity.toast("抱歉，您的设备不支持定位");
        }
    }

    final PositioningCallback cityActivityHolder;
}
