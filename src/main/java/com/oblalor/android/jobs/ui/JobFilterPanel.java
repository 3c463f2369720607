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

/**
 * Filter panel for job lists that lays the filter groups out vertically and leaves out the major
 * script index group.
 */
public class JobFilterPanel extends FilterPanel2
{
    public JobFilterPanel(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public final void setFilters(ArrayList paramArrayList, HashMap paramHashMap)
    {
        // A null list leaves the panel and its previous filters unchanged.
        if (paramArrayList == null)
            return;
        this.filters = paramArrayList;
        this.selectedValues = paramHashMap;
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        Iterator localIterator = this.filters.iterator();
        while (localIterator.hasNext())
        {
            FilterGroup2 localFilterGroup = (FilterGroup2)localIterator.next();
            // the major script index filter is not shown for jobs
            if ((localFilterGroup == null) || (localFilterGroup.key.equals("majorScriptIndex")))
                continue;
            PostDataCallback localPostDataCallback = createFilterView(localFilterGroup);
            // Every filter view shares the same selected-values map, so a selection made in one
            // view is visible to the others.
            localPostDataCallback.setParams(this.selectedValues);
            this.filterViews.add(localPostDataCallback);
            addView((View)localPostDataCallback);
        }
    }
}
