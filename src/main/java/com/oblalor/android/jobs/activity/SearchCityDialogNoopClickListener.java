/*
 * Dialog click handler for the search-city activity whose onClick is empty, so a button using it
 * performs no action of its own.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class SearchCityDialogNoopClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SearchCityDialogNoopClickListener(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final SearchCityActivity activity;
}
