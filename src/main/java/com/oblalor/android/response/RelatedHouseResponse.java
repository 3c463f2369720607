/*
 * Collects related house listings from data.HousingRecommendForMobile.getRelatedHouseList into
 * PostData2 objects, using a success flag of 1 as the validity test. getDisplayError() returns an
 * empty string for a valid result, and otherwise tells a request failure apart from bad content.
 */
package com.oblalor.android.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.http.ApiResult;

public final class RelatedHouseResponse extends ApiResult
{
    private boolean success;
    public ArrayList relatedHouses;

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            try
            {
                JSONObject json = new JSONObject(result);
                success = (json.optInt("success", 0) == 1);
                if (success)
                {
                    // The list is created before the array is read, so a missing or empty array
                    // still yields a valid, empty list.
                    relatedHouses = new ArrayList();
                    JSONArray dataJson = (JSONArray) getJsonValue(json,
                            "data.HousingRecommendForMobile.getRelatedHouseList", null);
                    if (dataJson != null && dataJson.length() > 0)
                    {
                        PostData2 data;
                        for (int i = 0; i < dataJson.length(); i++)
                        {
                            JSONObject hj = dataJson.getJSONObject(i);
                            // Each item's JSON gets CategoryId "7" written into it before
                            // PostData2 is built from it.
                            hj.put("CategoryId", String.valueOf(7));
                            data = new PostData2(hj);
                            relatedHouses.add(data);
                        }
                    }
                }
            } catch (Exception e)
            {
                // An exception can leave relatedHouses partly filled, but success = false keeps
                // isValid() false.
                success = false;
            }
        }
    }

    @Override
    public final boolean isValid()
    {
        return isSuccess() && success;
    }

    @Override
    public final String getDisplayError()
    {
        // Checked first so a valid result never reports an error.
        if (isValid())
        {
            return "";
        }
        else
        {
            if (!isSuccess())
            {
                return getErrorMessage();
            }
            else
            {
                return "服务器暂时不可用，请稍后重试";
            }
        }
    }
}
