/*
 * Receives the community price response for the panel and draws the chart into the WebView
 * captured when the request was made.
 */
package com.oblalor.android.ui;

import android.webkit.WebView;

import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.XiaoquPriceResponse;

final class TrendDataCallback extends RequestHandler {
  final PropertyDetailPanel panel;
  final WebView webView;

  TrendDataCallback(PropertyDetailPanel propertyDetailPanel, Class<XiaoquPriceResponse> responseClass, WebView chartView) {
    super(responseClass);
    panel = propertyDetailPanel;
    webView = chartView;
  }

  @Override
  public final void onApiResult(ApiResult result) {
    // The result is stored before loadTrendChart runs, since that method reads panel.trendData;
    // the stored value also stops later binds from fetching again.
    panel.trendData = ((XiaoquPriceResponse) result);
    panel.loadTrendChart(webView);
  }
}
