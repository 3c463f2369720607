/*
 * Models one named filter group with a key, a type (0 for choice lists, textType for free text)
 * and a list of CategoryNode options, and acts as a TreeItem root. fromJson builds a group from
 * server JSON, parses each option and links it back to the group, then applies tweaks for specific
 * categories. fillDateOptions can replace the options with generated dates, and findOption
 * searches the option trees by value.
 */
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

public class FilterGroup2
    implements TreeItem, Serializable
{
    private static final long serialVersionUID = 4542784742710388378L;
    /**
     * Type code stored for groups whose JSON "t" is "text"; any other "t", or none, gives type 0.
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
     * Calls findByValue on each top-level option in list order and returns the first non-null
     * result, or null when options is null or nothing matches.
     */
    public final CategoryNode findOption(String value)
    {
        if (options != null)
        {
            for (Iterator iterator = options.iterator(); iterator.hasNext();)
            {
                CategoryNode option = ((CategoryNode)iterator.next()).findByValue(value);
                if (option != null)
                {
                    return option;
                }
            }

        }
        return null;
    }

    /**
     * Acts only when categoryId is 6, defaultIndex is 9 and the key is "pin_che_start_unixtime";
     * otherwise the group is left as it is. It then replaces options with 21 entries: a leading
     * "-1" option, then 20 consecutive days from ClientApplication.currentTime(), each labelled by
     * month and day and valued as yyyy-MM-dd, so the last one is 19 days after today.
     */
    public static void fillDateOptions(FilterGroup2 group, int categoryId, int defaultIndex)
    {
        if (categoryId == 6 && defaultIndex == 9 && group.key.equals("pin_che_start_unixtime"))
        {
            group.options = new ArrayList();
            long now = ClientApplication.currentTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            group.options.add(new CategoryNode("\u4E0D\u9650", "-1", group.key));
            for (int k = 0; k < 20; k++)
            {
                CategoryNode option = new CategoryNode(DateUtils.format(calendar.getTimeInMillis(), "MM\u6708dd\u65E5"), DateUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd"), group.key);
                group.options.add(option);
                // Each step adds one day and rolls over month and year ends.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality rests on key alone, and the other group's key must be non-null because its
        // equals is the one called.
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
     * Returns a new list holding the same options, so callers can add or remove entries without
     * changing the group; returns null when options is null.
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

    /**
     * The name ("n") and key ("f") are required: a missing one throws, which is logged and turns
     * into a null result. Options are only parsed for type 0 groups that have a "vs" array.
     */
    public static FilterGroup2 fromJson(JSONObject json, VersionedFilter filter)
    {
        try
        {
            FilterGroup2 group = new FilterGroup2();
            group.name = json.getString("n");
            group.key = json.getString("f");
            group.type = json.optString("t", "normal").equals("text") ? textType : 0;
            if (group.type == 0)
            {
                JSONArray values = json.optJSONArray("vs");
                if (values != null)
                {
                    group.options = new ArrayList();
                    for (int i = 0; i < values.length(); i++)
                    {
                        CategoryNode option = CategoryNode.parse(values.getJSONObject(i), group, filter);
                        option.parent = group;
                        group.options.add(option);
                    }
                }
                // For category 14 the "base_tag" group gets an extra first option, named from the
                // group name, whose value is the filter's url, or "-1" when the url is empty.
                if (filter != null && filter.categoryId == 14 && group.key.equals("base_tag"))
                {
                    CategoryNode allOption = new CategoryNode((new StringBuilder("\u5168\u90E8")).append(group.name).toString(), TextUtils.isEmpty(filter.url) ? "-1" : filter.url, group.key);
                    allOption.parent = group;
                    group.options.add(0, allOption);
                }
                // For category 6 with defaultIndex 1, the "minor_category" group drops the first
                // option valued "-1". The method returns right after the removal, so the loop
                // never indexes past the shortened list.
                if (filter != null && filter.categoryId == 6 && filter.defaultIndex == 1 && group.key.equals("minor_category") && group.options != null)
                {
                    int size = group.options.size();
                    for (int l = 0; l < size; l++)
                    {
                        if (((CategoryNode)group.options.get(l)).value.equals("-1"))
                        {
                            group.options.remove(l);
                            return group;
                        }
                    }
                    return group;
                }
            }
            return group;
        }
        catch (Exception exception)
        {
            Logger.logException("Filter", exception);
            return null;
        }
    }
}
