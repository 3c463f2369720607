/*
 * Parses the map's filter data and then reloads the activity's filters. onHttpComplete reads the
 * body, parses it into a FilterVersion, saves it, and puts the parsed object in responseStream
 * before calling the base handler. onComplete reloads filters only when that object is a
 * FilterVersion.
 */
package com.oblalor.android.control;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.model2.FilterVersion;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class MapDataCallback extends RequestHandler
{
    MapDataCallback(GJMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest serviceRequest)
    {
        if(serviceRequest.resultCode == 0 && serviceRequest.responseStream != null)
        {
            String s = StreamUtils.readString((InputStream)serviceRequest.responseStream);
            FilterVersion filterversion = JsonResponseParser.parseListObject(s);
			if(filterversion != null)
			{
				filterversion.save(activity, -1, -1);
			}
			// A null parse result fails onComplete's instanceof test, so filters are not reloaded;
			// a non-zero result code leaves the stream in place, which fails the same test.
			serviceRequest.responseStream = filterversion;
        }
        super.onHttpComplete(serviceRequest);
    }

    @Override
    public final void onComplete(ServiceRequest serviceRequest)
    {
        if(!activity.isFinishing() && (serviceRequest.responseStream instanceof FilterVersion))
        {
            activity.loadFilters();
        }
    }
    
    final GJMapActivity activity;
}
