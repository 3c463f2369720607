/*
 * Reads a status/data body. Status 0 yields a CategoryVersion built from data, and a negative
 * status yields errMessage and errDetail. Validity needs the request to succeed, the body to
 * parse, and status to be exactly 0.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.model2.CategoryVersion;
import com.oblalor.android.lib.http.ApiResult;

import org.json.JSONObject;

public class StatusResponse extends ApiResult
{
    public CategoryVersion data = null;

    public String errMessage = null;
    public String errDetail = null;
    /**
     * Stays -1 when status is absent or JSON null, which makes isValid() false.
     */
    public int status = -1;

    private boolean parsed = true;

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            // {"status":0,"data":{...}}
            try
            {
                JSONObject json = new JSONObject(result);
                if (!json.isNull("status"))
                {
                    status = json.getInt("status");
                    if (status == 0)
                    {
                        // optJSONObject returns null if data is missing, and that null is passed
                        // to the CategoryVersion constructor.
                        JSONObject dataJson = json.optJSONObject("data");
                        data = new CategoryVersion(dataJson);
                    }
                    else if (status < 0)
                    {
                        errMessage = json.optString("errMessage");
                        errDetail = json.optString("errDetail");
                    }
                }
            } catch (Exception e)
            {
                // parsed starts true, so only an exception in parsing clears it.
                parsed = false;
            }
        }
    }

    @Override
    public final boolean isValid()
    {
        return isSuccess() && parsed && status == 0;
    }

    @Override
    public final String getDisplayError()
    {
        if (!isSuccess())
        {
            return getErrorMessage();
        }
        else
        {
            // Also returned for a parsed body whose status is not 0, so the server's errMessage is
            // not shown here.
            return "服务器暂时不可用，请稍后重试";
        }
    }
}
