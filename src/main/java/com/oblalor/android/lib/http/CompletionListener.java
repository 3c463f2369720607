/*
 * Receives a finished request on the background thread that completed it.
 */
package com.oblalor.android.lib.http;

public interface CompletionListener {
    void onHttpComplete(ServiceRequest request);
}
