/*
 * Builds the job filter panel: each non-null filter group except majorScriptIndex gets a view from
 * FilterPanel2.createFilterView, which is given the selected values and appended to a vertical
 * stack.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.ui.FilterPanel2;
import com.oblalor.android.ui.PostDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JobFilterPanel extends FilterPanel2
{
    public JobFilterPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void setFilters(ArrayList filters, HashMap selectedValues)
    {
        // A null filter list returns early, leaving the panel and its stored filters unchanged.
        if (filters == null)
            return;
        this.filters = filters;
        this.selectedValues = selectedValues;
        // Full width, with height wrapping the stacked filter views.
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        Iterator iterator = this.filters.iterator();
        while (iterator.hasNext())
        {
            FilterGroup2 group = (FilterGroup2)iterator.next();
            // the major script index filter is not shown for jobs
            if ((group == null) || (group.key.equals("majorScriptIndex")))
                continue;
            PostDataCallback filterView = createFilterView(group);
            // Each view is given the same selectedValues map that the panel stores.
            filterView.setParams(this.selectedValues);
            this.filterViews.add(filterView);
            addView((View)filterView);
        }
    }
}
