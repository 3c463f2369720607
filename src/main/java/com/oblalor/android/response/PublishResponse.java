/*
 * Parses a body that is a JSON array and builds a PublishCategory from its first element. Any
 * exception marks the result invalid.
 */
package com.oblalor.android.response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.publish.category.PublishCategory;

public class PublishResponse extends ApiResult
{
    private boolean success = true;
    
    public PublishCategory publishInfo = null;
    
    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            
            try
            {
                JSONArray array = new JSONArray(result);
                
                // An empty array leaves publishInfo null while isValid() still returns true, so
                // callers must check publishInfo.
                if(array.length()>0)
                {
                    // Elements after the first are never read.
                    JSONObject json = array.optJSONObject(0);
                    
                    publishInfo = new PublishCategory(json);
                }               
            } catch (Exception e)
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
        // Request failures show the inherited error message. Any other case shows the fixed
        // server-unavailable text.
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
