/*
 * Hands the whole response body to the FilterResponse constructor, and marks the result invalid if
 * that constructor throws.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.model2.FilterResponse;
import com.oblalor.android.lib.http.ApiResult;

public class DataResponse extends ApiResult
{
    /**
     * Starts true, so only an exception thrown in prepare() clears it.
     */
    private boolean success = true;

    public FilterResponse data = null;

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            try
            {
                data = new FilterResponse(result);
            }
            catch (Exception e)
            {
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
        // Returns the inherited error message for a failed request. Otherwise, valid or not, it
        // returns the fixed server-unavailable text.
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
