package com.oblalor.android.data.model2;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.ui.TreeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter group that acts as a tree root. Its options are CategoryNode children.
 */
public class FilterGroup2
    implements TreeItem, Serializable
{
    private static final long serialVersionUID = 4542784742710388378L;
    /**
     * Type code for text groups. Every other group uses 0.
     */
    public static int textType = 1;
    public String key;
    public String name;
    public ArrayList options;
    public int type;
    // unit of a free-input (text) group's values, e.g. 万 for prices in ten thousands
    public String unit = "";

    public FilterGroup2()
    {
        type = 0;
    }

    /**
     * Returns the first option, searching in order, whose findByValue matches.
     */
    public final CategoryNode findOption(String s)
    {
        if (options != null)
        {
            for (Iterator iterator = options.iterator(); iterator.hasNext();)
            {
                CategoryNode gjfilteroption = ((CategoryNode)iterator.next()).findByValue(s);
                if (gjfilteroption != null)
                {
                    return gjfilteroption;
                }
            }

        }
        return null;
    }

    public static void fillDateOptions(FilterGroup2 filtergroup2, int i, int j)
    {
        // Runs only for group (6, 9) with this key. The existing options are replaced.
        if (i == 6 && j == 9 && filtergroup2.key.equals("pin_che_start_unixtime"))
        {
            filtergroup2.options = new ArrayList();
            long l = ClientApplication.currentTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(l);
            // Starts with one leading entry with value -1, followed by 20 days.
            filtergroup2.options.add(new CategoryNode("\u4E0D\u9650", "-1", filtergroup2.key));
            for (int k = 0; k < 20; k++)
            {
                CategoryNode gjfilteroption = new CategoryNode(DateUtils.format(calendar.getTimeInMillis(), "MM\u6708dd\u65E5"), DateUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd"), filtergroup2.key);
                filtergroup2.options.add(gjfilteroption);
                // Each step adds one day and rolls over month and year ends.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality depends only on key, and hashCode is not overridden to match it. The key must
        // not be null.
        return (obj instanceof FilterGroup2) && ((FilterGroup2)obj).key.equals(key);
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final TreeItem getParent()
    {
        return null;
    }

    /**
     * Returns a shallow copy, so callers can change the list without changing options. Returns
     * null when there are no options.
     */
    @Override
    public final ArrayList getChildren()
    {
        ArrayList arraylist;
        if (options != null)
        {
            arraylist = new ArrayList();
            for (int i = 0; i < options.size(); i++)
            {
                arraylist.add(options.get(i));
            }
        } else
        {
            arraylist = null;
        }
        return arraylist;
    }

    @Override
    public final Object getData()
    {
        return this;
    }

    public static FilterGroup2 fromJson(JSONObject jsonobject, VersionedFilter gjfilter)
    {
        try
        {
            FilterGroup2 filtergroup2 = new FilterGroup2();
            // getString throws if n or f is missing, and the catch block then returns null for the
            // whole group.
            filtergroup2.name = jsonobject.getString("n");
            filtergroup2.key = jsonobject.getString("f");
            // A missing t is treated as normal, and only the exact value text gives textType.
            filtergroup2.type = jsonobject.optString("t", "normal").equals("text") ? textType : 0;
            if (filtergroup2.type == 0)
            {
                JSONArray jsonarray = jsonobject.optJSONArray("vs");
                if (jsonarray != null)
                {
                    filtergroup2.options = new ArrayList();
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        CategoryNode gjfilteroption = CategoryNode.parse(jsonarray.getJSONObject(i), filtergroup2, gjfilter);
                        gjfilteroption.parent = filtergroup2;
                        filtergroup2.options.add(gjfilteroption);
                    }
                }
                // For category 14, an entry for all values is placed first. Its value is the
                // filter url, or -1 if the url is empty.
                if (gjfilter != null && gjfilter.categoryId == 14 && filtergroup2.key.equals("base_tag"))
                {
                    CategoryNode allOption = new CategoryNode((new StringBuilder("\u5168\u90E8")).append(filtergroup2.name).toString(), TextUtils.isEmpty(gjfilter.url) ? "-1" : gjfilter.url, filtergroup2.key);
                    allOption.parent = filtergroup2;
                    // This throws if vs was missing, because options is still null. The group then
                    // comes back as null.
                    filtergroup2.options.add(0, allOption);
                }
                // Only in this case, the first option whose value is -1 is removed, and parsing
                // stops there.
                if (gjfilter != null && gjfilter.categoryId == 6 && gjfilter.defaultIndex == 1 && filtergroup2.key.equals("minor_category") && filtergroup2.options != null)
                {
                    int size = filtergroup2.options.size();
                    for (int l = 0; l < size; l++)
                    {
                        if (((CategoryNode)filtergroup2.options.get(l)).value.equals("-1"))
                        {
                            filtergroup2.options.remove(l);
                            return filtergroup2;
                        }
                    }
                    return filtergroup2;
                }
            }
            return filtergroup2;
        }
        catch (Exception exception)
        {
            Logger.logException("Filter", exception);
            return null;
        }
    }
}
