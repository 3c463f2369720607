/*
 * Dismiss handler for a search-city dialog; onDismiss is empty, so dismissing that dialog triggers
 * no extra work.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class SearchCityDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    SearchCityDismissListener(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
    }

    final SearchCityActivity activity;
}
