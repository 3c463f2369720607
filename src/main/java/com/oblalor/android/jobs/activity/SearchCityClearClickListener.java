/*
 * Click handler that clears the city search input by setting its text to the empty string; setText
 * fires the field's text watchers just as typing does.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class SearchCityClearClickListener
    implements android.view.View.OnClickListener
{

    SearchCityClearClickListener(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void onClick(View view)
    {
        activity.searchInput.setText("");
    }

    final SearchCityActivity activity;
}
