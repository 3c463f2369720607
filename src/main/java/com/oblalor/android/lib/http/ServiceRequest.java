/*
 * Mutable record for one HTTP exchange: callers fill in the request, priority, listener and
 * options; workers fill in the response, codes, message and responseStream. compareTo orders the
 * queue with higher priority first.
 */
package com.oblalor.android.lib.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class ServiceRequest implements Comparable {
    public static final int HIGH = 500;
    public static final int NORMAL = 100;
    /**
     * 0 with the no-argument constructor; the two-argument constructor uses NORMAL.
     */
    public int priority = 0;
    public int retryMode = 0;
    // 0 ok, 1 network error, 2 server error, 3 timeout, 5 not modified
    public int resultCode = 0;
    public Object userData;
    public String message = "";
    public HttpUriRequest request;
    public boolean saveToFile = false;
    /**
     * When set, ResponseReader leaves the body as the live network stream instead of buffering it.
     */
    public boolean skipParsing;
    public int statusCode = 0;
    public String filePath;
    /**
     * volatile because other threads set it while a worker checks it before sending and after each
     * attempt.
     */
    public volatile boolean cancelled = false;
    public HttpResponse response;
    public CompletionListener listener;
    public Object responseStream;

    public ServiceRequest() {
    }

    public final void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public int compareTo(Object another) {
        final ServiceRequest other = (ServiceRequest) another;
        // Higher priorities sort first. Subtraction cannot overflow for the HIGH and NORMAL
        // values, but arbitrary large priorities of opposite sign could.
        return other.priority - this.priority;
    }

    public ServiceRequest(int retryMode, HttpUriRequest request) {
        this(retryMode, request, NORMAL, null);
    }

    public ServiceRequest(int retryMode, HttpUriRequest request, int priority, Object userData) {
        this.retryMode = retryMode;
        this.request = request;
        this.priority = priority;
        this.userData = userData;
        this.responseStream = null;
    }

    /**
     * Clears the outcome before a request is sent again; responseStream, statusCode and cancelled
     * keep their values.
     */
    public final void reset() {
        message = "";
        resultCode = 0;
        response = null;
    }

    @Override
    public String toString() {
        return request.getURI().toString();
    }
}
