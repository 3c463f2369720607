/*
 * Filter configuration parsed from compact JSON: version "v", category id "cid", default index
 * "msi", URL "u", and groups in "fs", each built by FilterGroup2.fromJson. While parsing, it fills
 * the "majorScriptIndex" group's options from the local category tree through buildOptions. For
 * categories 2 and 3 it also turns a "sub_category" group into that group. findFilter then looks
 * groups up by key.
 */
package com.oblalor.android.data.model2;

import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VersionedFilter
    implements Serializable
{

    public VersionedFilter()
    {
        filters = new ArrayList();
    }

    public static VersionedFilter parse(String text)
    {
        VersionedFilter filter;
        try
        {
            filter = new VersionedFilter();
            JSONObject jsonobject = new JSONObject(text);
            String version = jsonobject.optString("v");
            // Without a version the result is an empty filter, not null. The other keys are
            // skipped, and defaultIndex stays 0 rather than the -1 used when "msi" is absent.
            if (!TextUtils.isEmpty(version))
            {
                filter.version = version;
                filter.categoryId = jsonobject.optInt("cid");
                filter.defaultIndex = jsonobject.optInt("msi", -1);
                filter.url = jsonobject.optString("u");
                JSONArray jsonarray = jsonobject.optJSONArray("fs");
                if (jsonarray != null && jsonarray.length() > 0)
                {
                    filter.filters = new ArrayList();
                    int length = jsonarray.length();
                    for (int i = 0; i < length; i++)
                    {
                        FilterGroup2 group = FilterGroup2.fromJson(jsonarray.optJSONObject(i), filter);
                        if (group != null)
                        {
                            if (group.key.equals("majorScriptIndex") && (group.options == null || group.options.size() == 0))
                            {
                                // Options are built only when the server sent none; a non-empty
                                // list is kept.
                                group.options = buildOptions(filter.categoryId);
                            } else
                            if ((filter.categoryId == 2 || filter.categoryId == 3) && group.key.equals("sub_category"))
                            {
                                // Example: with cid 2, a "sub_category" group is renamed
                                // "majorScriptIndex", and its options are replaced by the
                                // sub-items of category 2.
                                group.key = "majorScriptIndex";
                                group.options = buildOptions(filter.categoryId);
                            }
                            filter.filters.add(group);
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            Logger.logException("VersionedFilter", exception);
            filter = null;
        }
        return filter;
    }

    public final FilterGroup2 findFilter(String key)
    {
        // Returns the first group with a matching key, in list order, or null.
        Iterator iterator = filters.iterator();
        while (iterator.hasNext())
        {
            FilterGroup2 group = (FilterGroup2)iterator.next();
            if (group.key.equals(key))
            {
                return group;
            }
        }
        return null;
    }

    public static ArrayList buildOptions(int categoryId)
    {
        ArrayList arraylist = new ArrayList();
        FilterNode filternode = AppDataUtil.findCategoryById(AppDataUtil.getCategories(), categoryId);
        if (filternode != null)
        {
            Vector vector = filternode.getSubItems();
            // The first option is a fixed label with value "-1". It is followed by one option per
            // sub-item, with the sub-item's display name as title and its cid as value, all keyed
            // "majorScriptIndex". An unknown category gives an empty list.
            arraylist.add(new CategoryNode("\u4E0D\u9650", "-1", "majorScriptIndex"));
            for (int j = 0; j < vector.size(); j++)
            {
                FilterNode subnode = (FilterNode)vector.get(j);
                arraylist.add(new CategoryNode(subnode.getDisplayName(), String.valueOf(subnode.getCid()), "majorScriptIndex"));
            }
        }
        return arraylist;
    }

    private static final long serialVersionUID = 1004800896994152443L;
    public int categoryId;
    public int defaultIndex;
    public ArrayList filters;
    public String url;
    public String version;
}
