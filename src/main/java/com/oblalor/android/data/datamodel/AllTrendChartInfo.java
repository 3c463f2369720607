/*
 * Exposes a housing price trend to JavaScript in a WebView: each method marked JavascriptInterface
 * reads from the response given at construction, or from the stored pixel screen width, and
 * returns plain strings or ints the chart script can use.
 */
package com.oblalor.android.data.datamodel;

import android.webkit.JavascriptInterface;

import com.oblalor.android.response.XiaoquPriceResponse;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 
 * 提供给图表获取绘图的数据源
 * 
 */
public class AllTrendChartInfo {

	private XiaoquPriceResponse mXiaoquPriceTrendResponse;

	private int mScreenWidth;

	public AllTrendChartInfo(XiaoquPriceResponse trendResponse, int screenWidth) {
		mXiaoquPriceTrendResponse = trendResponse;
		mScreenWidth = screenWidth;
	}

	/**
	 * 
	 * 返回房价走势数据
	 * 
	 * @return 房价走势数据
	 */
	@JavascriptInterface
	public String getMyTrendData() {
		return mXiaoquPriceTrendResponse.buildValueMap();
	}

	/**
	 * @category 获取走势的时间数据
	 * @return 走势的时间数据
	 */
	@JavascriptInterface
	public String getMyTrendTime() {
		return mXiaoquPriceTrendResponse.buildLabelMap();
	}

	/**
	 * @category 获取房价最大值
	 * @return 房价最大值
	 */
	@JavascriptInterface
	public int getMaxHousePrice() {
		return mXiaoquPriceTrendResponse.getMaxPrice();
	}

	/**
	 * @category 获取房价最小值
	 * @return 房价最小值
	 */
	@JavascriptInterface
	public int getMinHousePrice() {
		return mXiaoquPriceTrendResponse.getMinPrice();
	}

	/**
	 * @category 获取刻度间隔值
	 * @return 刻度间隔值
	 */
	@JavascriptInterface
	public int getScaleSpace() {
		// Splits the price range into six integer steps, e.g. max 30000 and min 18000 give 2000; a
		// range under six gives 0.
		return (getMaxHousePrice() - getMinHousePrice()) / 6;
	}

	/**
	 * @category 获取屏幕宽度
	 * @return 屏幕宽度
	 */
	@JavascriptInterface
	public int getScreenWidth() {
		return DisplayUtil.pxToDp(mScreenWidth);
	}

}
