/*
 * Receives a request's outcome together with a success flag.
 */
package com.oblalor.android.lib.http;

public interface ResultReceiver {
    void deliver(boolean success, ServiceRequest entry);
}
