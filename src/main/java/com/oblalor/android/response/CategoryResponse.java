/*
 * Turns a Code/data JSON body into a list of MinorCategory id/name pairs, which prepare()
 * publishes in categories for callers to read once isValid() is true.
 */
package com.oblalor.android.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResult;

public class CategoryResponse extends ApiResult
{
    private boolean success;
    public ArrayList categories; // MinorCategory

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            // {"Code":0,"Message":null,"Detail":null,"data":[
            //     {"minorCategoryId":"call","minorCategoryName":"电话营销"}]}
            try
            {
                JSONObject json = new JSONObject(result);
                // A missing Code defaults to 0, so it counts as success.
                success = (json.optInt("Code", 0) == 0);
                if (success)
                {
                    categories = new ArrayList();
                    JSONObject jsonItem;
                    MinorCategory item;
                    // When data is absent the list stays empty but success remains true.
                    JSONArray dataArray = json.optJSONArray("data");
                    if (dataArray != null)
                    {
                        for (int i = 0; i < dataArray.length(); i++)
                        {
                            jsonItem = dataArray.getJSONObject(i);
                            item = new MinorCategory();
                            // getString throws when either key is missing, and the catch then
                            // drops the whole list, not just that item.
                            item.id = jsonItem.getString("minorCategoryId");
                            item.name = jsonItem.getString("minorCategoryName");
                            categories.add(item);
                        }
                    }
                }
            } catch (Exception e)
            {
                // Any parse failure leaves categories null and isValid() false.
                categories = null;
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
