package com.oblalor.android.data;

import java.util.ArrayList;

/**
 * Hears new weather from WeatherMgr.
 */
public interface WeatherListener {

    /**
     * @param weather the days of the forecast (WeatherDay), or null when the request failed
     */
    void onWeatherUpdated(ArrayList weather);
}
