/*
 * Turns the map posts response into a Vector of XiaoquPoint and hands it to the overlay.
 * onHttpComplete parses the JSON "posts" array and keeps only entries with a non-empty "latlng".
 * It puts the vector, or null after any parse error, in responseStream before calling the base
 * handler. onComplete hides the loading view and passes the vector, or an empty one, to
 * overlay.setData.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.data.model2.XiaoquPoint;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class MapPostsCallback extends RequestHandler
{
    MapPostsCallback(GJMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest serviceRequest)
    {
        Vector<XiaoquPoint> vector = null;
        String responseText = StreamUtils.readString((InputStream)serviceRequest.responseStream);
        try
        {
            JSONObject json = new JSONObject(responseText);
            JSONArray posts = json.getJSONArray("posts");
            vector = new Vector<XiaoquPoint>();
            for(int i = 0; i < posts.length(); i++)
            {
            	JSONObject post = posts.getJSONObject(i);
                String latlng = post.optString("latlng");
                if(!TextUtils.isEmpty(latlng))
                {
                	XiaoquPoint point = new XiaoquPoint();
                    if (latlng.startsWith("b"))
					{
						// A leading "b" is stripped before splitting, so "b39.9,116.4" gives
						// latitude 39.9 and longitude 116.4.
						latlng = latlng.substring(1);
					}
                	String parts[] = latlng.split(",");
					// With any other number of parts the point keeps its initial coordinates but
					// is still added; a number that fails to parse throws instead.
					if (parts.length == 2)
					{
						double lat = Double.parseDouble(parts[0]);
						double lng = Double.parseDouble(parts[1]);
						point.latitude = lat;
						point.longitude = lng;
					}
					point.houseCount = post.optInt("house_count");
					point.xiaoquId = post.optInt("xiaoqu_id");
					point.name = post.optString("title");
					vector.add(point);
                }
            }

        }
        catch(Exception exception)
        {
            // A single bad entry or a missing "posts" array discards every point, and onComplete
            // then clears the map.
            vector = null;
        }
        serviceRequest.responseStream = vector;
        super.onHttpComplete(serviceRequest);
    }

    @Override
    public final void onComplete(ServiceRequest serviceRequest)
    {
    	// The spinner hides whether or not data arrived.
    	activity.loadingView.setVisibility(View.GONE);
    	// An empty vector still reaches setData, which clears the old markers rather than leaving
    	// them.
    	Vector vector = (Vector)serviceRequest.responseStream;
    	if(vector != null && vector.size() > 0)
            activity.overlay.setData(vector);
        else
        	activity.overlay.setData(new Vector());
    }

    final GJMapActivity activity;
}
