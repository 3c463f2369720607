/*
 * Builds the price, huxing and, when priceRangeType is 5, area option groups from a JSON body
 * flagged with success 1. It reads the request that produced the response to choose the price
 * label and whether area is included. Each group's options come from buildOptions, which turns a
 * JSON object's key/value pairs into CategoryNode entries led by a -1 catch-all and sorted with
 * OptionComparator. A static map, read through getCachedOptions, is keyed by type and from.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.request.HousingVarsRequest;
import com.oblalor.android.lib.http.ApiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class FilterOptionsResponse extends ApiResult
{
    private boolean success;
    public ArrayList options; // option groups, FilterOptionGroup

    // 选项缓存，键为 type-from
    private static HashMap cache = new HashMap();

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            try
            {
                JSONObject json = new JSONObject(result);
                // This body signals success with a success flag equal to 1 rather than Code 0.
                // Anything else, including a missing flag, leaves options null.
                success = (json.optInt("success", 0) == 1);
                if (success)
                {
                    options = new ArrayList();
                    // getResult() is cast to HousingVarsRequest. Its priceRangeType picks the
                    // price group name and whether the area group is added.
                    HousingVarsRequest req = (HousingVarsRequest) getResult();

                    JSONObject jsonItem;
                    FilterGroup2 filterGroup;

                    // getJsonValue walks the dotted path. If it yields null, buildOptions throws
                    // on json.keys(), and the catch turns that into options = null.
                    jsonItem = (JSONObject) getJsonValue(json, "data.HousingVars.getUrlPriceRange", null);
                    filterGroup = new FilterGroup2();
                    filterGroup.key = "price";
                    filterGroup.name = req.priceRangeType == 5 ? "售价" : "租金";
                    filterGroup.options = buildOptions(jsonItem, filterGroup);
                    options.add(filterGroup);

                    jsonItem = (JSONObject) getJsonValue(json, "data.HousingVars.HUXING_SHI_SEARCH", null);
                    filterGroup = new FilterGroup2();
                    filterGroup.key = "huxing";
                    filterGroup.name = "户型";
                    filterGroup.options = buildOptions(jsonItem, filterGroup);
                    options.add(filterGroup);

                    // Group order is fixed: price, then huxing, then area only when priceRangeType
                    // is 5.
                    if (req.priceRangeType == 5)
                    {
                        jsonItem = (JSONObject) getJsonValue(json, "data.HousingVars.AREA_TYPE_IN_URL",
                                null);
                        filterGroup = new FilterGroup2();
                        filterGroup.key = "area";
                        filterGroup.name = "面积";
                        filterGroup.options = buildOptions(jsonItem, filterGroup);
                        options.add(filterGroup);
                    }
                }
            } catch (Exception e)
            {
                // success may still be true here, which is why isValid() also checks options !=
                // null.
                options = null;
            }
        }
    }

    @Override
    public final boolean isValid()
    {
        return isSuccess() && success && options != null;
    }

    private ArrayList buildOptions(JSONObject json, FilterGroup2 optionGroup)
    {
        ArrayList list = new ArrayList();
        CategoryNode item;

        // The catch-all entry uses value -1, so after sorting it comes before any non-negative
        // option value.
        item = new CategoryNode("不限", "-1", optionGroup.key);
        list.add(item);

        // 乱序的Map
        // 左部分为数据选项值，右半部为数据描述值
        Iterator iter = json.keys();
        String key;
        // JSONObject key order is not defined, so nodes arrive in arbitrary order and rely on the
        // sort below.
        while (iter.hasNext())
        {
            key = (String) iter.next();
            item = new CategoryNode(json.optString(key, ""), key, optionGroup.key);
            list.add(item);
        }
        // 排序
        Collections.sort(list, new OptionComparator(this));
        // Collections.sort is stable, so options whose values compare equal keep their iteration
        // order.
        return list;
    }

    public static ArrayList getCachedOptions(String type, int from)
    {
        // For example, type "price" and from 3 give the key "price-3". A key with no entry returns
        // null.
        String key = type + "-" + from;
        return (ArrayList) cache.get(key);
    }
}
