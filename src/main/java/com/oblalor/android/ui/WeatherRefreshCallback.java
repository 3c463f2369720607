/*
 * Passes the weather list from a refresh to WeatherView.bindWeather. A null list rebinds
 * view.weatherList instead, so a failed refresh still redraws with the previous data.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.WeatherListener;

import java.util.ArrayList;

/**
 * Shows the weather that a refresh brought, or the last weather again when the refresh failed.
 */
final class WeatherRefreshCallback implements WeatherListener {
    final WeatherView view;

    WeatherRefreshCallback(WeatherView view) {
        this.view = view;
    }

    @Override
    public final void onWeatherUpdated(ArrayList weather) {
        view.bindWeather(weather != null ? weather : view.weatherList);
    }
}
