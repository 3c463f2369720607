/*
 * Fetches suggestions for a keyword. onHttpComplete parses the body as a JSON array of objects and
 * collects each "text" into a list that replaces responseStream. onComplete passes that list to
 * the activity with the keyword given at construction. The Looper is handed to RequestHandler.
 */
package com.oblalor.android.control;

import android.os.Looper;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SuggestionCallback extends RequestHandler
{

    SuggestionCallback(PincheSuggestionActivity activity, Looper looper, String keyword)
    {
        super(looper);
        this.activity = activity;
        // The keyword is stored so onComplete can pass it back alongside the results.
        this.keyword = keyword;
    }
    
    @Override
    public final void onHttpComplete(ServiceRequest serviceRequest)
    {
        if(serviceRequest.resultCode == 0 && (serviceRequest.responseStream instanceof InputStream))
        {
            ArrayList suggestions = new ArrayList();
            String responseText = StreamUtils.readString((InputStream)serviceRequest.responseStream);
            try
            {
                JSONArray entries = new JSONArray(responseText);
                for(int i = 0, count = entries.length(); i < count; i++)
                {
                    JSONObject entry = entries.getJSONObject(i);
                    String text = entry.getString("text");
                    suggestions.add(text);
                }

                // The stream is replaced only after every entry parses:
                // [{"text":"a"},{"text":"b"}] gives ["a","b"], but one entry without "text" leaves
                // the stream in place and nothing is shown.
                serviceRequest.responseStream = suggestions;
            }
            catch(Exception exception)
            {
                Logger.logException("parse", exception);
            }
        }
        super.onHttpComplete(serviceRequest);
    }

    @Override
    public final void onComplete(ServiceRequest serviceRequest)
    {
        // An empty array gives an empty list, which still passes this check and is shown.
        if(!activity.isFinishing() && (serviceRequest.responseStream instanceof List))
        {
            activity.showSuggestions(keyword, (List)serviceRequest.responseStream);
        }
    }

    final PincheSuggestionActivity activity;
    final String keyword;
}
