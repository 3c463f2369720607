/*
 * Loads the houses of a xiaoqu for one listing type, chosen by the request's xiaoquType. It reads
 * a count and then a house array from data.XiaoquDetailPageModelForMobile. Each house becomes a
 * PostData2. Validity needs a success flag of 1 and a non-null houses list.
 */
package com.oblalor.android.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.request.XiaoquDetailRequest;
import com.oblalor.android.lib.http.ApiResult;

public final class XiaoquHouseResponse extends ApiResult
{
    private boolean success;

    public int count;
    public ArrayList houses;

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            // The inherited result member is cast to XiaoquDetailRequest. From the local result
            // string declared below onward, that local shadows it.
            XiaoquDetailRequest req = (XiaoquDetailRequest) result;

            // 获取小区房源
            String method;
            // xiaoquType 5 selects the sell method and array, 1 selects the rent ones, and any
            // other value selects the share ones.
            if (req.xiaoquType == 5)
            {
                method = "getXiaoquSellHouse";
            }
            else if (req.xiaoquType == 1)
            {
                method = "getXiaoquRentHouse";
            }
            else
            {
                method = "getXiaoquShareHouse";
            }

            String dataArrayName = null;

            // For example, xiaoquType 1 reads the paths ending getXiaoquRentHouse.count and
            // getXiaoquRentHouse.rent.
            if (req.xiaoquType == 5)
                dataArrayName = "sell";
            else if (req.xiaoquType == 1)
                dataArrayName = "rent";
            else
                dataArrayName = "share";

            String result = getBodyString();

            try
            {
                JSONObject json = new JSONObject(result);
                success = (json.optInt("success", 0) == 1);
                if (success)
                {
                    // The value is cast to Integer, so a count that is not an Integer throws, and
                    // the catch sets success false.
                    count = (Integer) getJsonValue(json, "data.XiaoquDetailPageModelForMobile." + method
                            + ".count", 0);
                    // A count of 0 leaves houses null, and isValid() then reports false even
                    // though the request succeeded.
                    if (count > 0)
                    {
                        JSONArray dataJson = (JSONArray) getJsonValue(json,
                                "data.XiaoquDetailPageModelForMobile." + method + "." + dataArrayName, null);
                        if (dataJson != null && dataJson.length() > 0)
                        {
                            houses = new ArrayList();
                            for (int i = 0; i < dataJson.length(); i++)
                            {
                                JSONObject hj = dataJson.getJSONObject(i);
                                // Each house's JSON gets CategoryId "7" written into it before
                                // PostData2 reads it.
                                hj.put("CategoryId", String.valueOf(7));
                                PostData2 data = new PostData2(hj);
                                houses.add(data);
                            }
                        }
                    }
                }
            } catch (Exception e)
            {
                // A failure midway may leave houses partly filled, but success false keeps
                // isValid() false.
                success = false;
            }
        }
    }

    @Override
    public final boolean isValid()
    {
        return isSuccess() && success && houses != null;
    }

    @Override
    public final String getDisplayError()
    {
        // A valid result reports an empty string. Otherwise, a request failure and bad content get
        // different messages.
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
