/*
 * Cancel handler for a search-city dialog whose only effect is recording a user trace with the
 * application's error reporter, using the fixed arguments shown.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class SearchCityCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    SearchCityCancelListener(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(38, "37");
    }

    final SearchCityActivity activity;
}
