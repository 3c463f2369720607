/*
 * Shows either a today box or a future box, a day or night background, and a three-day forecast
 * built from a list of WeatherDay entries. Child views are looked up in onFinishInflate, so
 * bindWeather and onClick depend on inflation having finished. bindWeather needs at least three
 * entries: entry 0 chooses which box is shown, and entries 0 to 2 fill the forecast slots. A tap
 * on either refresh button shows both progress indicators and requests new data from WeatherMgr
 * with a callback that holds this view.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.WeatherMgr;
import com.oblalor.android.data.model.WeatherDay;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherView extends LinearLayout implements View.OnClickListener {
	private View todayContainer;
	private TextView todayDateText;
	private TextView todayTempText;
	private TextView todayUpdateText;
	View todayRefreshButton;
	View todayRefreshProgress;

	private View futureContainer;
	private TextView futureUpdateText;
	View futureRefreshButton;
	View futureRefreshProgress;

	private View forecastContainer;
	private ImageView dayOneIcon;
	private TextView dayOneLabel;
	private TextView dayOneTemp;
	private ImageView dayTwoIcon;
	private TextView dayTwoLabel;
	private TextView dayTwoTemp;
	private ImageView dayThreeIcon;
	private TextView dayThreeLabel;
	private TextView dayThreeTemp;

	/**
	 * Holds the last list passed to bindWeather, even a null or short one that was not shown.
	 */
	ArrayList weatherList;

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 今天天气
		todayContainer = findViewById(ViewIds.today);
		todayDateText = (TextView) todayContainer.findViewById(ViewIds.date);
		todayTempText = (TextView) todayContainer.findViewById(ViewIds.temp);
		todayUpdateText = (TextView) todayContainer.findViewById(ViewIds.fetch_time);
		todayRefreshButton = todayContainer.findViewById(ViewIds.refresh);
		todayRefreshProgress = todayContainer.findViewById(ViewIds.refresh_progress);

		// 明天天气
		futureContainer = findViewById(ViewIds.tomorrow);
		futureUpdateText = (TextView) futureContainer.findViewById(ViewIds.tomorrow_fetch_time);
		futureRefreshButton = futureContainer.findViewById(ViewIds.tomorrow_refresh);
		futureRefreshProgress = futureContainer.findViewById(ViewIds.tomorrow_refresh_progress);

		// Both refresh buttons share this view's onClick.
		todayRefreshButton.setOnClickListener(this);
		futureRefreshButton.setOnClickListener(this);

		// 预报
		forecastContainer = findViewById(ViewIds.forecast);
		dayOneIcon = (ImageView) forecastContainer.findViewById(ViewIds.icon1);
		dayOneLabel = (TextView) forecastContainer.findViewById(ViewIds.label1);
		dayOneTemp = (TextView) forecastContainer.findViewById(ViewIds.temp1);
		dayTwoIcon = (ImageView) forecastContainer.findViewById(ViewIds.icon2);
		dayTwoLabel = (TextView) forecastContainer.findViewById(ViewIds.label2);
		dayTwoTemp = (TextView) forecastContainer.findViewById(ViewIds.temp2);
		dayThreeIcon = (ImageView) forecastContainer.findViewById(ViewIds.icon3);
		dayThreeLabel = (TextView) forecastContainer.findViewById(ViewIds.label3);
		dayThreeTemp = (TextView) forecastContainer.findViewById(ViewIds.temp3);
	}

	public final void bindWeather(ArrayList weatherList) {
		Logger.debug("common", "update weather...");
		this.weatherList = weatherList;

		// A null list or fewer than three entries hides all three boxes.
		if (null != weatherList && weatherList.size() >= 3) {
			// 今日天气或明日天气
			{
				WeatherDay today = (WeatherDay) weatherList.get(0);

				// The today box needs label, description and pm value all non-empty; if pmValue is
				// empty, the future box shows only the update time.
				if (!TextUtils.isEmpty(today.dayLabel) && !TextUtils.isEmpty(today.desc) && !TextUtils.isEmpty(today.pmValue)) {
					todayContainer.setVisibility(VISIBLE);
					futureContainer.setVisibility(GONE);

					todayDateText.setText(today.dayLabel);
					todayTempText.setText(today.desc);
					todayUpdateText.setText("更新于" + DateUtils.format(today.updateTime, "MM-dd HH:mm"));
					todayRefreshButton.setVisibility(VISIBLE);
					todayRefreshProgress.setVisibility(GONE);
				} else {
					todayContainer.setVisibility(GONE);
					futureContainer.setVisibility(VISIBLE);

					futureUpdateText.setText("更新于 " + DateUtils.format(today.updateTime, "MM-dd HH:mm"));
					futureRefreshButton.setVisibility(VISIBLE);
					futureRefreshProgress.setVisibility(GONE);
				}
			}

			// 预报
			{
				// The forecast box is made visible just before the check below, so that check
				// passes whenever this branch runs.
				forecastContainer.setVisibility(View.VISIBLE);

				// 背景
				if (forecastContainer.getVisibility() == View.VISIBLE) {
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					// Night runs from 19:00 to before 06:00, e.g. 18:59 uses the day backgrounds
					// and 19:00 the night ones.
					if (hour < 6 || hour >= 19) {
						todayContainer.setBackgroundResource(DrawableIds.bg_weather_box_night);
						futureContainer.setBackgroundResource(DrawableIds.bg_weather_box_night);
						forecastContainer.setBackgroundResource(DrawableIds.bg_weather_box_night_leak);
					} else {
						todayContainer.setBackgroundResource(DrawableIds.bg_weather_box);
						futureContainer.setBackgroundResource(DrawableIds.bg_weather_box);
						forecastContainer.setBackgroundResource(DrawableIds.bg_weather_box_leak);
					}

					// 图标
					int res = DrawableIds.icon_weather_rain;
					// The rain resource stays unless entry 0 has all three fields and its pm value
					// parses above 100. For example, 150 gives the small icon, 250 gives the big
					// one, and 100 or an unparseable value (-1) keeps rain.
					if (weatherList != null && weatherList.size() > 0) {
						WeatherDay weather = (WeatherDay) weatherList.get(0);
						if ((!TextUtils.isEmpty(weather.dayLabel)) && !TextUtils.isEmpty(weather.desc)
								&& !TextUtils.isEmpty(weather.pmValue)) {
							int index = BitmapUtil.parseInt(weather.pmValue, -1);
							boolean night = hour < 6 || hour >= 19;
							if (index > 200) {
								res = night ? DrawableIds.icon_weather_big_night : DrawableIds.icon_weather_big_day;
							} else if (index > 100) {
								res = night ? DrawableIds.icon_weather_small_night : DrawableIds.icon_weather_small_day;
							}
						}
					}
					// The chosen resource becomes the background of the temperature text, not an
					// image view.
					todayTempText.setBackgroundResource(res);
				}
			}

			// 3天的天气
			for (int i = 0; i < 3; ++i) {
				// Indices 0 to 2 exist because the size was checked above.
				WeatherDay forecast = (WeatherDay) weatherList.get(i);
				ImageView dayIcon;
				TextView dayLabel, dayTemp;
				switch (i) {
				case 0:
					dayIcon = dayOneIcon;
					dayLabel = dayOneLabel;
					dayTemp = dayOneTemp;
					break;
				case 1:
					dayIcon = dayTwoIcon;
					dayLabel = dayTwoLabel;
					dayTemp = dayTwoTemp;
					break;
				case 2:
				// The default case is grouped with case 2 so the three locals are definitely
				// assigned, which lets the code compile; the loop never reaches it.
				default:
					dayIcon = dayThreeIcon;
					dayLabel = dayThreeLabel;
					dayTemp = dayThreeTemp;
					break;
				}

				dayIcon.setImageResource(forecast.iconResId);
				dayLabel.setText(forecast.dayLabel);
				// Low 3 and high 10 produce "3°~10°".
				dayTemp.setText(forecast.lowTemp + "°~" + forecast.highTemp + "°");
			}
		} else {
			todayContainer.setVisibility(View.GONE);
			futureContainer.setVisibility(View.GONE);
			forecastContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == todayRefreshButton || v == futureRefreshButton) {
			// Both boxes switch to progress whichever button was tapped; INVISIBLE keeps the today
			// button's space, while GONE collapses the future button.
			todayRefreshButton.setVisibility(View.INVISIBLE);
			todayRefreshProgress.setVisibility(View.VISIBLE);
			futureRefreshButton.setVisibility(View.GONE);
			futureRefreshProgress.setVisibility(View.VISIBLE);

			WeatherMgr.requestWeather(new WeatherRefreshCallback(this));
		}
	}
}
