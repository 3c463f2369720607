/*
 * Filters the city list as the search text changes. After each edit it hides the filter warning,
 * then shows filterCities' results for nonempty text, or the activity's refreshed default list for
 * empty text, and pushes that list into the adapter.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Vector;

final class SearchCityTextWatcher
    implements TextWatcher
{

    SearchCityTextWatcher(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void afterTextChanged(Editable editable)
    {
        activity.filterWarning.setVisibility(View.GONE);
        if (editable.toString().length() > 0)
        {
            activity.displayList = activity.filterCities(editable.toString());
            // A null result from filterCities becomes an empty Vector, so the adapter never
            // receives null.
            if (activity.displayList == null)
                activity.displayList = new Vector();
            activity.cityAdapter.setContents(activity.displayList);
        } else
        {
            activity.refreshDisplayList();
            activity.cityAdapter.setContents(activity.displayList);
        }
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    final SearchCityActivity activity;
}
