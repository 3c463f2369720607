/*
 * Fetches, caches and parses a three-day weather forecast for the current city. requestWeather
 * registers an optional listener in a shared static list. It then queues a CommonCategoryInfo
 * request carrying the city id, category 0 and the stored category version, with a WeatherCallback
 * attached. cacheWeatherResponse parses a response into WeatherDay objects, keeps them in memory
 * and writes the raw text to a per-city file. notifyListeners hands a forecast to every registered
 * listener, and UpdateReceiver starts a request without a listener.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.text.TextUtils;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.oblalor.android.AppConfig;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model.WeatherDay;
import com.oblalor.android.data.model2.CategoryVersion;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherMgr {

    /**
     * Built from the configured package name, so the action string belongs to this app.
     */
    public static final String ACTION_UPDATE_WEATHER = AppConfig.packageName
            + ".action.UPDATE_WEATHER";

    /**
     * Latest non-empty parsed forecast, set only by cacheWeatherResponse; a failed parse keeps the
     * previous value.
     */
    private static ArrayList cachedWeather;

    /**
     * Registration and removal lock on the list itself. A listener stays until removeListener is
     * called, and one added twice is notified twice.
     */
    private static ArrayList listeners = new ArrayList();

    public static void requestWeather(WeatherListener listener) {
        // A null listener is allowed: the request still runs, but nothing is registered.
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
        int cityId = BitmapUtil.parseInt(AppPrefs.getCityInfo(
                GJApplication.getInstance()).cityId, 12);
        // Category 0 is fixed here; its cached detail supplies the version sent along.
        int categoryId = 0;
        CategoryVersion ci = AppDataUtil.loadCategoryDetail(categoryId, null);

        ApiRequest weatherReq = new ApiRequest();
        weatherReq.apiName = "CommonCategoryInfo";

        weatherReq.addFormField("cityId", String.valueOf(cityId));
        weatherReq.addFormField("categoryId", String.valueOf(categoryId));
        String cateVersion;
        // With no cached category or no version string, an empty version field is sent.
        if (ci == null || TextUtils.isEmpty(ci.getVersion())) {
            cateVersion = "";
        } else {
            cateVersion = ci.getVersion();
        }
        weatherReq.addFormField("version", cateVersion);

        // The callback receives the same listener passed in, which may be null.
        weatherReq.listener = new WeatherCallback(listener);

        RequestQueue.getInstance().enqueue(weatherReq);
    }

    public static void removeListener(WeatherListener listener) {
        synchronized (listeners) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // needs two calls.
            listeners.remove(listener);
        }
    }

    static ArrayList cacheWeatherResponse(String responseStr) {
        ArrayList weather = parseWeather(responseStr);
        // Only a non-empty parse replaces the cache and the file; a null from a failed parse is
        // returned unchanged.
        if (weather != null && weather.size() > 0) {
            cachedWeather = weather;

            try {
                // The raw response text, not the parsed list, is saved in the app-private weather
                // directory.
                final File dir = GJApplication.getInstance().getDir("weather",
                        Context.MODE_PRIVATE);
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                final CityInfo cityInfo = AppPrefs.getCityInfo(GJApplication.getInstance());
                // Named after the current city id, or -1 without city info, so each city keeps its
                // own file.
                final String fileName = cityInfo != null ? cityInfo.cityId : "-1";
                StreamUtils.writeToFile(new ByteArrayInputStream(responseStr.getBytes("UTF-8")), new File(dir, fileName)
                        .getAbsolutePath());
            } catch (FileNotFoundException ex) {
                Logger.logException("common", ex);
            } catch (IOException ex) {
                Logger.logException("common", ex);
            }
            Logger.debug("common", "weather load from network");
        }
        return weather;
    }

    static void notifyListeners(ArrayList weather) {
        // Looping over a copy lets a listener call removeListener from its callback; calls run
        // from the latest-added listener back to the first.
        ArrayList listenersCopy = new ArrayList(listeners);
        for (int i = listenersCopy.size() - 1; i >= 0; i--) {
            ((WeatherListener) listenersCopy.get(i)).onWeatherUpdated(weather);
        }
    }

    private static ArrayList parseWeather(String responseStr) {
        // The result is either exactly three days or null: a missing key, fewer than three entries
        // or a wrong type throws and lands in the catch.
        ArrayList result = new ArrayList();
        try {
            JSONObject rootObj = new JSONObject(responseStr);
            JSONObject dataObj = rootObj.getJSONObject("data");
            JSONObject weatherObj = dataObj.getJSONObject("weather");
            JSONObject infoObj = weatherObj.getJSONObject("info");

            final long lastUpTime = infoObj.getLong("lastUpTime");
            JSONArray weatherArry = infoObj.getJSONArray("weather");
            for (int i = 0; i < 3; i++) {
                JSONObject w = weatherArry.getJSONObject(i);
                WeatherDay d = new WeatherDay();

                // The date field is in seconds. currentDate is local midnight today, found by
                // formatting now as a day string and parsing it back.
                long date = w.getLong("date") * 1000L;
                long currentDate = DateUtils.parse(DateUtils.format(System
                        .currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
                long deltaTime = date - currentDate;
                // Labels follow the offset from midnight: under one day is today, under two
                // tomorrow, under three the day after. A past delta of -1 ms or -86400000 gives
                // 86399999 / 86400000 + 1 = 1, so 1天前, while -86400001 gives 2天前. Later dates
                // round down, so 3.5 days gives 3天后.
                if (deltaTime >= 0 && deltaTime < 1000 * 60 * 60 * 24) {
                    d.dayLabel = "今天";
                } else if (deltaTime > 0 && deltaTime < 1000 * 60 * 60 * 48) {
                    d.dayLabel = "明天";
                } else if (deltaTime > 0 && deltaTime < 1000 * 60 * 60 * 72) {
                    d.dayLabel = "后天";
                } else if (deltaTime < 0) {
                    long days = (-deltaTime - 1) / (1000 * 60 * 60 * 24);
                    d.dayLabel = (days + 1) + "天前";
                } else {
                    long days = deltaTime / (1000 * 60 * 60 * 24);
                    d.dayLabel = days + "天后";
                }

                d.lowTemp = String.valueOf(w.getInt("lowTemp"));
                d.highTemp = String.valueOf(w.getInt("highTemp"));
                d.iconIndex = w.getString("iconIndex");
                d.desc = w.getString("desc");
                d.updateTime = lastUpTime;
                // Air quality comes from the info object, not the day entry, and goes only on the
                // day labelled today; without a pm object those fields stay unset.
                if (d.dayLabel.equals("今天")) {
                    JSONObject pmObj = infoObj.optJSONObject("pm");
                    // PM值：251
                    // 污染状况：重度污染
                    // 空气质量：严重污染
                    if (pmObj != null) {
                        d.pmValue = String.valueOf(pmObj.getInt("num"));
                        d.pmDesc = pmObj.getString("desc");
                        d.aqi = pmObj.getString("aqi");

                    }
                }
                // Several conditions share one icon, and any unmatched text falls back to the
                // sunny icon.
                if (d.iconIndex.equals("暴雪")) {
                    d.iconResId = DrawableIds.weather_blizzard;
                } else if (d.iconIndex.equals("大到暴雪")) {
                    d.iconResId = DrawableIds.weather_blizzard;
                } else if (d.iconIndex.equals("暴雨")) {
                    d.iconResId = DrawableIds.weather_rainstorm;
                } else if (d.iconIndex.equals("大到暴雨")) {
                    d.iconResId = DrawableIds.weather_rainstorm;
                } else if (d.iconIndex.equals("大暴雨")) {
                    d.iconResId = DrawableIds.weather_heavy_rainstorm;
                } else if (d.iconIndex.equals("大雪")) {
                    d.iconResId = DrawableIds.weather_heavy_snow;
                } else if (d.iconIndex.equals("中到大雪")) {
                    d.iconResId = DrawableIds.weather_heavy_snow;
                } else if (d.iconIndex.equals("大雨")) {
                    d.iconResId = DrawableIds.weather_heavy_rain;
                } else if (d.iconIndex.equals("中到大雨")) {
                    d.iconResId = DrawableIds.weather_heavy_rain;
                } else if (d.iconIndex.equals("冻雨")) {
                    d.iconResId = DrawableIds.weather_freezing_rain;
                } else if (d.iconIndex.equals("多云")) {
                    d.iconResId = DrawableIds.weather_cloudy;
                } else if (d.iconIndex.equals("浮尘")) {
                    d.iconResId = DrawableIds.weather_dust;
                } else if (d.iconIndex.equals("雷阵雨")) {
                    d.iconResId = DrawableIds.weather_thunderstorm;
                } else if (d.iconIndex.equals("雷阵雨伴有冰雹")) {
                    d.iconResId = DrawableIds.weather_thunderstorm_hail;
                } else if (d.iconIndex.equals("强沙尘暴")) {
                    d.iconResId = DrawableIds.weather_severe_sandstorm;
                } else if (d.iconIndex.equals("晴")) {
                    d.iconResId = DrawableIds.weather_sunny;
                } else if (d.iconIndex.equals("沙尘暴")) {
                    d.iconResId = DrawableIds.weather_sandstorm;
                } else if (d.iconIndex.equals("特大暴雨")) {
                    d.iconResId = DrawableIds.weather_heavy_rainstorm;
                } else if (d.iconIndex.equals("雾")) {
                    d.iconResId = DrawableIds.weather_fog;
                } else if (d.iconIndex.equals("小雪")) {
                    d.iconResId = DrawableIds.weather_light_snow;
                } else if (d.iconIndex.equals("小雨")) {
                    d.iconResId = DrawableIds.weather_light_rain;
                } else if (d.iconIndex.equals("扬沙")) {
                    d.iconResId = DrawableIds.weather_blowing_sand;
                } else if (d.iconIndex.equals("阴")) {
                    d.iconResId = DrawableIds.weather_overcast;
                } else if (d.iconIndex.equals("雨夹雪")) {
                    d.iconResId = DrawableIds.weather_sleet;
                } else if (d.iconIndex.equals("阵雪")) {
                    d.iconResId = DrawableIds.weather_snow_shower;
                } else if (d.iconIndex.equals("阵雨")) {
                    d.iconResId = DrawableIds.weather_shower;
                } else if (d.iconIndex.equals("小到中雪")) {
                    d.iconResId = DrawableIds.weather_moderate_snow;
                } else if (d.iconIndex.equals("中雪")) {
                    d.iconResId = DrawableIds.weather_moderate_snow;
                } else if (d.iconIndex.equals("小到中雨")) {
                    d.iconResId = DrawableIds.weather_moderate_rain;
                } else if (d.iconIndex.equals("中雨")) {
                    d.iconResId = DrawableIds.weather_moderate_rain;
                } else if (d.iconIndex.equals("霾")) {
                    d.iconResId = DrawableIds.weather_haze;
                } else {
                    d.iconResId = DrawableIds.weather_sunny;
                }
                result.add(d);
            }
        } catch (Exception e) {
            // Days already parsed are discarded too.
            result = null;
            Logger.logException("common", e);
        }
        return result;
    }

    public static class UpdateReceiver extends BroadcastReceiver
    {

    	/**
    	 * The system can create a manifest-declared receiver only through a public no-argument
    	 * constructor.
    	 */
    	public UpdateReceiver()
    	{
    	}

    	@Override
    	public void onReceive(Context context, Intent intent)
    	{
    		Logger.debug("common", "UpdateReceiver onReceive");
    		// Other actions are only logged.
    		if(WeatherMgr.ACTION_UPDATE_WEATHER.equals(intent.getAction()))
    			WeatherMgr.requestWeather(null);
    	}
    }

}
