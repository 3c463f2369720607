/*
 * Reads a Code-enveloped body whose data.groups array holds titled price groups, each with items,
 * into PriceGroup and PriceItem objects collected in groups. A failure anywhere in parsing
 * discards everything and makes isValid() false.
 */
package com.oblalor.android.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResult;

public class PriceGroupResponse extends ApiResult
{
    private boolean success;
    public ArrayList groups; // PriceGroup

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            // {"Code":0,"Message":null,"Detail":null,"data":{"groups":[]}}
            // {"Code":0,"Message":null,"Detail":null,"data":{"groups":[
            //     {"groupTitle":"录音系列","items":[
            //         {"itemTitle":"电子鼓","price":"150", "itemUnit":"元/小时"}
            //     ], "remarks":"备注信息"}
            //    ]}}
            try
            {
                JSONObject json = new JSONObject(result);
                // A missing Code defaults to 0 and counts as success.
                success = (json.optInt("Code", 0) == 0);
                if (success)
                {
                    groups = new ArrayList();
                    // When data.groups is missing, groups stays an empty list and the response is
                    // still valid.
                    JSONArray grpArray = (JSONArray) getJsonValue(json, "data.groups", null);
                    if (grpArray != null)
                    {
                        JSONObject groupJson;
                        PriceGroup group;

                        for (int i = 0; i < grpArray.length(); i++)
                        {
                            groupJson = grpArray.getJSONObject(i);

                            group = new PriceGroup();
                            group.title = groupJson.optString("groupTitle");
                            group.remarks = groupJson.optString("remarks");

                            JSONArray itemArray = groupJson.optJSONArray("items");
                            // A group without an items array keeps items null rather than an empty
                            // list, so readers must check for null.
                            if (itemArray != null)
                            {
                                group.items = new ArrayList();
                                JSONObject itemJson;

                                for (int j = 0; j < itemArray.length(); j++)
                                {
                                    itemJson = itemArray.getJSONObject(j);

                                    PriceItem item = new PriceItem();
                                    // itemTitle is required: getString throws if it is missing,
                                    // and the catch then drops all groups.
                                    item.title = itemJson.getString("itemTitle");
                                    item.price = itemJson.optString("price");
                                    // The unit is appended directly to the price, so with the
                                    // sample above "150" plus the unit gives "150元/小时". A missing
                                    // price or unit adds an empty string.
                                    item.price += itemJson.optString("itemUnit");

                                    group.items.add(item);
                                }
                            }
                            groups.add(group);
                        }
                    }
                }
            } catch (Exception e)
            {
                // Resetting both fields makes a half-parsed list unreachable to callers.
                groups = null;
                success = false;
            }
        }
    }

    @Override
    public final boolean isValid()
    {
        return isSuccess() && success;
    }
}
