/*
 * Receives the value passed to CallbackThread.notifyCallbacks, once per registration.
 */
package com.oblalor.android.data;

public interface ResultCallback {

    public void onResult(final Object data);

}
