/*
 * Holds the filter specs for one category and sort index, parsed from a JSON object and cached per
 * city on disk through Java serialization. The JSON constructor fills version, categoryId,
 * sortIndex and the FilterSpec list. save writes the object into the app-private filterVersion
 * directory, under a subdirectory named by the current city id, and load reads it back by category
 * and sort index. namesOf and findByName are static helpers over one spec's values and over a list
 * of specs.
 */
package com.oblalor.android.data.model2;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterVersion implements Serializable {
    private static final long serialVersionUID = -2770698747415218213L;
    public String cacheKey;
    private Vector filters;
    /**
     * -1 marks an object not filled from JSON. The JSON constructor sets categoryId to 0 when cid
     * is missing and leaves sortIndex at -1 when msi is missing.
     */
    public int categoryId = -1;
    public int sortIndex = -1;
    public String version;
    public HashMap valueMap;

    {
        cacheKey = "-1";
        filters = new Vector();
        valueMap = new HashMap();
    }

    public FilterVersion() {
    }

    public FilterVersion(JSONObject json) {
        if (json != null) {
            String v = json.optString("v");
            // Without a non-empty v nothing is read, so the object keeps its defaults and an empty
            // filter list.
            if (!TextUtils.isEmpty(v)) {
                version = v;
                categoryId = json.optInt("cid");
                sortIndex = json.optInt("msi", -1);

                JSONArray arr = json.optJSONArray("fs");
                if (arr != null && arr.length() > 0) {
                    int i = arr.length();
                    for (int j = 0; j < i; j++) {
                        json = arr.optJSONObject(j);
                        // Array entries that are not JSON objects are skipped rather than failing
                        // the parse.
                        if (json != null) {
                            FilterSpec fs = new FilterSpec(json);
                            if (filters == null) {
                                filters = new Vector();
                            }
                            filters.addElement(fs);
                        }
                    }

                }
            }
        }
    }

    public static String[] namesOf(FilterSpec fs) {
        Vector vector = fs.getValues();
        // A spec without values gives an empty array, never null.
        if (vector == null)
            return new String[0];
        String[] ret = new String[vector.size()];
        int i = 0;
        for (Iterator iterator = vector.iterator(); iterator.hasNext(); i++)
            ret[i] = ((FilterValueItem) iterator.next()).getName();

        return ret;
    }

    public static FilterSpec findByName(String s, Vector vector) {
        FilterSpec fs;
        if (vector != null) {
            Iterator iterator = vector.iterator();
            // Returns the first spec whose field key equals s, or null when the list is null or
            // nothing matches. Keys are compared with equals, so case matters.
            do {
                if (!iterator.hasNext())
                    return null;
                fs = (FilterSpec) iterator.next();
            } while (!fs.getFieldKey().equals(s));
            return fs;
        }
        return null;
    }

    public final Vector getFilters() {
        return filters;
    }

    public final void save(Context context, int i, int j) {
        String s = context.getDir("filterVersion", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                + AppDataUtil.getCityInfo(context).cityId;
        File file = new File(s);
        if (!file.exists())
            file.mkdirs();
        // The file name comes from this object's categoryId and sortIndex fields, not from i and
        // j. For example, category 12 with sort index 3 is stored as 12_3, which load finds when
        // called with i=12 and j=3.
        s = s + File.separator + categoryId + "_" + sortIndex;
        DisplayUtil.writeObject(this, (new File(s)).getAbsolutePath());
    }

    /**
     * Reads the "i_j" file in the current city's directory, which save wrote for category i and
     * sort index j.
     */
    public static FilterVersion load(Context context, int i, int j) {
        String s = context.getDir("filterVersion", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                + AppDataUtil.getCityInfo(context).cityId;
        File file = new File(s);
        if (!file.exists())
            file.mkdirs();
        s = s + File.separator + i + "_" + j;
        return (FilterVersion) DisplayUtil.readObject((new File(s)).getAbsolutePath());
    }
}
