/*
 * Builds the GetWantedFullTimeCategory request through HttpRequestBuilder, asks for gzip and
 * enqueues the request on the shared RequestQueue. The given listener is called with the finished
 * ServiceRequest.
 */
package com.oblalor.android.jobs.data;

import android.content.Context;

import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;

import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Requests the full-time category data (interface GetWantedFullTimeCategory); the listener gets
 * the response stream.
 */
public final class FulltimeDataLoader {
    private static FulltimeDataLoader instance;

    /**
     * Lazily creates one instance, synchronized so concurrent first calls share it;
     * requestFulltimeData is static and needs no instance.
     */
    public static synchronized FulltimeDataLoader getInstance() {
        if (instance == null) {
            instance = new FulltimeDataLoader();
        }
        return instance;
    }

    /**
     * params go to HttpRequestBuilder as the request parameters; the call returns at once, and the
     * reply arrives only through listener.
     */
    public static void requestFulltimeData(Context context, CompletionListener listener, Map params) {
        HttpUriRequest uriRequest = HttpRequestBuilder.createRequest(context, params, "json2",
                "GetWantedFullTimeCategory", false);
        uriRequest.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, uriRequest);
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }
}
