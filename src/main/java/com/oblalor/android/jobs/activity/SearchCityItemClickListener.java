/*
 * Item click handler for the city list. A row whose title equals a fixed clear-history label wipes
 * the saved search history and resets the list to the full city list. Any other row hides the soft
 * keyboard and selects the city at the clicked position.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.jobs.R;

final class SearchCityItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SearchCityItemClickListener(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The label is matched against the row's item_title text, so any row showing that same
        // title takes this branch.
        if ("\u6e05\u7a7a\u641c\u7d22\u8bb0\u5f55".equals(((TextView)view.findViewById(R.id.item_title)).getText()))
        {
            activity.searchHistory = "";
            SearchCityActivity.saveHistory(activity.searchHistory);
            activity.historyList.removeAllElements();
            activity.displayList.removeAllElements();
            // displayList now refers to cityData.cities itself, so later removeAllElements on
            // displayList also empties that list.
            activity.displayList = activity.cityData.cities;
            activity.cityAdapter.setContents(activity.displayList);
        } else
        {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.searchInput.getApplicationWindowToken(), 0);
            // The clicked position is passed on unchanged, so it indexes whatever list the adapter
            // currently shows.
            activity.selectCity(position);
        }
    }

    final SearchCityActivity activity;
}
