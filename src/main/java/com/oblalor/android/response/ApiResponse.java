/*
 * Parses the common Code/Message/Detail envelope from a response body, and treats the call as
 * valid only when the inherited isSuccess() holds and Code is 0.
 */
package com.oblalor.android.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResult;

public class ApiResponse extends ApiResult
{
    public boolean success = false; // action execute success
    public String message; // failure message
    public String detail; // failure detail
    public int code = -1; // status code

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            try
            {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 when Code is absent, so a body without Code counts as success.
                // code stays -1 only when the body fails to parse as a JSON object.
                code = json.optInt("Code");
                if (code == 0)
                {
                    success = true;
                }
                message = json.optString("Message");
                detail = json.optString("Detail");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isValid()
    {
        // Both checks are needed, since success is only set after the body parsed with Code 0.
        return isSuccess() && success;
    }
}
