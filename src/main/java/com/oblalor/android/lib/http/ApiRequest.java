/*
 * Builds an API call from form fields and headers. prepare turns them into the HTTP request
 * through HttpRequestBuilder in json2 format, then adds each header. RequestQueue.enqueue calls
 * prepare, so fields and headers must be set before enqueueing.
 */
package com.oblalor.android.lib.http;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

public class ApiRequest extends ServiceRequest {
    private HashMap formFields = new HashMap();
    private HashMap headers = new HashMap();
    /**
     * Default endpoint; a caller can point the request elsewhere before it is prepared.
     */
    public String baseUrl = HttpRequestBuilder.dataShareUrl;
    public String apiName;
    /**
     * Passed to the builder as its signing flag; true unless a caller clears it.
     */
    public boolean signed = true;

    public final void addFormField(String key, String value) {
        formFields.put(key, value);
    }

    public final void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public final void prepare() {
        request = createRequest();
    }

    protected HttpUriRequest createRequest() {
        HttpUriRequest req = HttpRequestBuilder.createRequestWithQuery(GJApplication.getInstance(),
                baseUrl, formFields, "json2", apiName, signed);
        if (headers != null) {
            for (Iterator it = headers.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry kv = (Map.Entry) it.next();
                req.addHeader((String) kv.getKey(), (String) kv.getValue());
            }
        }
        return req;
    }
}
