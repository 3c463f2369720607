/*
 * Wraps a ServiceRequest and interprets it: resultCode 0 means success, and other codes map to
 * fixed user-facing messages. The response stream can be read as text or handed back after a
 * reset. Subclasses may override prepare, isValid and getDisplayError, while the final methods
 * keep the code-to-message mapping and stream handling fixed. getJsonValue is a static helper for
 * reading dotted key paths from a JSON object.
 */
package com.oblalor.android.lib.http;

import com.oblalor.android.lib.debug.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Api result object with data from service and transfer parameters. 
 */
public class ApiResult
{
    /**
     * ServiceRequest result.
     */
    protected ServiceRequest result;
    
    /**
     * Create an ApiResult object.
     */
    public ApiResult() {}
    
    /**
     * Create an ApiResult object with a ServiceRequest object.
     * @param result initial ServiceRequest object
     */
    public ApiResult(ServiceRequest result)
    {
        this.result = result;
    }
    
    /**
     * Replace the ServiceRequest object.
     * @param result new ServiceRequest object
     */
    public final void setResult(ServiceRequest result)
    {
        this.result = result;
    }
    
    /**
     * Return ServiceRequest object.
     * @return ServiceRequest object
     */
    public final ServiceRequest getResult()
    {
        return this.result;
    }
    
    /**
     * ApiResult initialization.
     */
    public void prepare()
    {
        
    }
    
    /**
     * Return whether data record successfully transferred from service or not.
     * @return boolean flag
     */
    public final boolean isSuccess()
    {
        // Every result-dependent method dereferences result, so a default-constructed ApiResult
        // needs setResult before use, or it throws NullPointerException.
        return this.result.resultCode == 0;
    }
    
    /**
     * Check whether API result is valid. It depends on the scenario whether 
     * need to override this method.
     * @return Return whether data record valid or not.
     */
    public boolean isValid()
    {
        // By default validity is success alone; overrides can add content checks.
        return this.isSuccess();
    }
    
    /**
     * Return error message.
     * @return Error message text
     */
    public final String getErrorMessage()
    {
        String msg = "";
        
        if (!this.isSuccess())
        {
            // The codes map as follows: -1 is send-encoding failure, 1 connection failure, 2
            // server unavailable, 3 timeout, 5 no new data and 6 unknown error. Unlisted codes
            // such as 4, like success, leave the message empty.
            switch (this.result.resultCode)
            {
                case -1 : 
                    msg = "发送数据编码失败，请稍后重试";
                    break;
                case 1 : 
                    msg = "网络连接失败，请稍后重试";
                    break;
                case 2 : 
                    msg = "服务器暂时不可用，请稍后重试";
                    break;
                case 3 : 
                    msg = "网络连接超时，请稍后重试";
                    break;
                case 5 : 
                    msg = "没有新数据";
                    break;
                case 6 : 
                    msg = "发生未知错误，请稍后重试";
                    break;
            }
        }
        
        return msg;
    }
    
    /**
     * Return error message shown on UI.
     * @return Error message text
     */
    public String getDisplayError()
    {
        return this.getErrorMessage();
    }
    
    public final String getBodyString()
    {
        // instanceof also filters out null, so a missing stream yields an empty string. Reading
        // here advances the stream, and getBodyStream relies on reset() to rewind it.
        if (this.result.responseStream instanceof InputStream)
        {
            return StreamUtils.readString((InputStream) this.result.responseStream);
        }
        
        return "";
    }
    
    /**
     * Get data stream.
     * @return Data stream from service
     */
    public final InputStream getBodyStream()
    {
        if (this.result.responseStream instanceof InputStream)
        {
            try
            {
                InputStream in = (InputStream) this.result.responseStream;
                // Rewinds to the last mark so content already read by getBodyString can be read
                // again. If reset fails, the IOException is printed and null is returned.
                in.reset();
                return in;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Get a value from a JSONObject with a name that either is simple or contains relational structurer. 
     * Return a default value if the value of specific name is unreacheable.
     * For example: we have a json object with below structure:
     * {
     *     a : {
     *         b : 1,
     *         c : 2
     *     },
     *     abc : 3
     * }
     * 
     * then :
     * getJsonValue(json, "a.b"); // return 1
     * getJsonValue(json, "abc"); // return 3
     * getJsonValue(json, "abc.b"); // return default value
     * 
     * @param json JSON object to extract value from it
     * @param key Name of the value
     * @param defaultValue Default value
     * @return Either the value with the specific name or the default value
     */
    public static Object getJsonValue(JSONObject json, String key, Object defaultValue)
    {
        // The key is split on literal dots: every part but the last must name a nested object, and
        // the last part is looked up with opt. On the documented example, "a.b" resolves a to an
        // object and b to 1. For "abc.b", abc is 3, so optJSONObject returns null and the default
        // is returned.
        String[] keys = key.split("\\.");
        JSONObject tmpJson = json;

        for (int i = 0; i < keys.length - 1; i++)
        {
            tmpJson = tmpJson.optJSONObject(keys[i]);
            if (tmpJson == null)
            {
                return defaultValue;
            }
        }

        // opt returns null for a missing key, so absence falls back to the default. A key holding
        // JSONObject.NULL is returned as that sentinel and is not replaced.
        Object target = tmpJson.opt(keys[keys.length - 1]);
        
        return target != null ? target : defaultValue;
    }
}
