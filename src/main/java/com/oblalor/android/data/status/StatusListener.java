/*
 * Called by StatusRequestListener after a status reply is processed.
 */
package com.oblalor.android.data.status;

public interface StatusListener {
    public void onResult(boolean success);
}
