/*
 * Completion listener for the weather request. On result code 0 with a stream body, it reads the
 * text and has WeatherMgr cache it. It then notifies WeatherMgr's listeners in every case.
 */
package com.oblalor.android.data;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Caches a weather response and tells the registered listeners; a failed request tells them null.
 */
final class WeatherCallback implements CompletionListener {
    final WeatherListener listener;

    WeatherCallback(WeatherListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        ArrayList weather = null;
        // A nonzero result code and a response object that is not an InputStream both leave
        // weather null, which listeners receive as a failure.
        if (request.resultCode == 0 && request.responseStream instanceof InputStream) {
            weather = WeatherMgr.cacheWeatherResponse(
                    StreamUtils.readString((InputStream) request.responseStream));
        }
        // Runs on every path, so the listeners hear once per completed request.
        WeatherMgr.notifyListeners(weather);
    }
}
