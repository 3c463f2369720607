/*
 * Mutable value holder for one forecast day, with public fields and no logic; strings start null,
 * and updateTime and iconResId start at 0.
 */
package com.oblalor.android.data.model;

/**
 * One day of the weather forecast.
 */
public final class WeatherDay {
    /** 今天, 明天, 后天, or "n天前"/"n天后" */
    public String dayLabel;
    public String lowTemp;
    public String highTemp;
    /** Weather description that selects the icon, e.g. 晴 */
    public String iconIndex;
    public String desc;
    /** Server update time of the forecast */
    public long updateTime;
    /** Air quality, today only */
    public String pmValue;
    public String pmDesc;
    public String aqi;
    public int iconResId;
}
