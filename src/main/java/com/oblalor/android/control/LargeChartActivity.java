/*
 * Shows a large chart in a WebView that loads a bundled HTML page and exposes this activity to
 * that page's JavaScript as "largeChart". Through this bridge the page reads the screen size in
 * dp, plus the trend data, time labels, price bounds and scale spacing that the launching intent
 * carries as extras. The bridge is registered before loadUrl because an interface added with
 * addJavascriptInterface only becomes visible to pages loaded after it.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.DisplayUtil;

public class LargeChartActivity extends GJLifeActivity {
	
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.large_chart);
		
		webview = (WebView) findViewById(ViewIds.large_chart_webview);
		webview.addJavascriptInterface(this, "largeChart");
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		getAssets();
		webview.loadUrl("file:///android_asset/chart4large.html");
	}
	
	// js call
	// 一定要将返回值设为PUBLIC，否则js无法获取下列函数的实际返回值
	@JavascriptInterface
	public int getLargeChartScreenWidth(){
		int width = DisplayUtil.getScreenWidth(LargeChartActivity.this);
		// pxToDp is applied to the pixel width, so the returned int is a width in dp.
		return DisplayUtil.pxToDp(width);
	}
	
	@JavascriptInterface
	public int getLargeChartScreenHeight(){
		int height = 0;
		if (LargeChartActivity.this != null) {
			// heightPixels is the display height in pixels; like the width, it is converted to dp
			// before returning.
			height = LargeChartActivity.this.getResources().getDisplayMetrics().heightPixels;
		}
		return DisplayUtil.pxToDp(height);
	}
	
	@JavascriptInterface
	public String getLargeTrendData(){
		// The launching intent must carry an extras bundle with a String under "data", or the cast
		// fails.
		return (String) getIntent().getExtras().get("data");
	}
	
	@JavascriptInterface
	public String getLargeTrendTime(){
		return (String) getIntent().getExtras().get("time");
	}
	
	@JavascriptInterface
	public int getMaxHousePrice(){
		// "max" must be stored as an Integer; a missing key unboxes null and throws, unlike
		// getScaleSpace below.
		return (Integer) getIntent().getExtras().get("max");
	}
	
	@JavascriptInterface
	public int getMinHousePrice(){
		return (Integer) getIntent().getExtras().get("min");
	}
	
	@JavascriptInterface
	public int getScaleSpace(){
		// getInt returns 0 when "scalespace" is absent.
		return getIntent().getExtras().getInt("scalespace");
	}
	
}
