/*
 * Screen that shows a location on a bundled HTML map page inside a WebView with JavaScript
 * enabled. On creation it clears the default-app settings of installed packages whose name
 * contains map. It then takes coordinates from the Latitude and Longitude extras or, when either
 * is 0, by parsing the intent's data string, and builds a javascript:centerAt call for them.
 * setLoadingProgress formats load progress as text, and onDestroy drops the cached lists and
 * destroys the WebView.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示第三方地图
 */
public class WebMapActivity extends GJLifeActivity {

    WebView webView = null; // html视图
    private FrameLayout mapContainer = null; // 地图容器
    TextView titleView = null; // 标题文本
    TextView loadingText = null; // 加载进度
    String content = null;
    private String query = null;
    StringBuilder script = null;
    private double[] latLng = null;
    private List preferredActivities = null;
    private List preferredFilters = null;
    private List installedPackages = null;

    // 显示地图加载进度
    static void setLoadingProgress(WebMapActivity activity, int progress) {
        // Example: a progress of 45 shows the loading text with 45%.
        String text = "地图载入中(" + progress + "%)...";
        activity.loadingText.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.activity_web_map);

        final PackageManager manager = getPackageManager();
        preferredActivities = new ArrayList();
        preferredFilters = new ArrayList();
        // The preferred filter and activity lists are created once and reused for every package in
        // the loop below.
        installedPackages = getPackageManager().getInstalledPackages(0);

        // 清除包名中含有map的已安装应用的默认打开设置
        for (int index = 0; index < installedPackages.size(); ++index) {
            final PackageInfo pkgInfo = (PackageInfo) installedPackages
                    .get(index);
            String strPkgName = pkgInfo.packageName;
            if (strPkgName != null && pkgInfo.versionName != null) {
                // The match ignores case, so names containing Map or MAP count too. Packages
                // without a version name are skipped.
                if (strPkgName.toLowerCase().indexOf("map") != -1) {
                    manager
                            .getPreferredActivities(preferredFilters,
                                    preferredActivities, strPkgName);
                    // The shared list is never emptied between packages, so its size counts
                    // entries from every package queried so far.
                    if (preferredActivities.size() > 0) {
                        manager.clearPackagePreferredActivities(strPkgName);
                    }
                }
            }
        }

        // 从布局中获取控件
        webView = (WebView) findViewById(ViewIds.map_web_view);
        titleView = (TextView) findViewById(ViewIds.map_title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 允许JavaScript执行

        mapContainer = (FrameLayout) findViewById(ViewIds.map_container);
        loadingText = (TextView) findViewById(ViewIds.map_loading_text);
        mapContainer.setVisibility(android.view.View.VISIBLE);// 显示地图
        // 设置不自动横竖屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();

        double latitude = intent.getDoubleExtra("Latitude", 0);// 纬度
        double longitude = intent.getDoubleExtra("Longitude",
                0);// 经度
        latLng = new double[2];
        // The extras are used only when both are non-zero. A missing extra defaults to 0 and sends
        // control to the data string.
        if (latitude != 0 && longitude != 0) {
            latLng[0] = latitude;
            latLng[1] = longitude;
            String intentContent = intent.getStringExtra("content");
            if (intentContent != null) {
                content = intentContent;
            } else {
                content = "";
            }

        } else {
            String schemeuri = intent.getDataString();
            // Example: geo:39.9,116.4?q=Park gives first 3, end 14 and mean 15, so the query
            // becomes Park and the coordinate text is 39.9,116.4.
            int first = schemeuri.indexOf(":");
            int end = schemeuri.indexOf("?");
            int mean = schemeuri.indexOf("q");
            if (mean != -1) {
                // mean + 2 skips the q and the character after it, which is the equals sign in the
                // example.
                query = schemeuri.substring(mean + 2);
            } else {
                query = "";
            }
            content = query;
            // A malformed coordinate part throws and the exception is swallowed. Any coordinate
            // not yet parsed stays 0.0 from the new array.
            try {
                if (end != -1) {
                    // The end bound works out to end itself, so this takes the text between the
                    // first colon and the question mark.
                    String inte = schemeuri.substring(first + 1,
                            schemeuri.length()
                                    - (schemeuri.length() - end));
                    latLng[0] = Double.parseDouble(inte.split(",")[0]);
                    latLng[1] = Double.parseDouble(inte.split(",")[1]);

                } else {
                    String inte = schemeuri.substring(first + 1, schemeuri
                            .length());
                    latLng[0] = Double.parseDouble(inte.split(",")[0]);
                    latLng[1] = Double.parseDouble(inte.split(",")[1]);
                }
            } catch (Exception e) {
                // 格式传入有误
            }
        }
        // The call is only built and stored here, for example centerAt(39.9,116.4). The page is
        // loaded and the chrome client is set next.
        script = new StringBuilder("javascript:centerAt(");
        script.append(latLng[0]).append(",").append(latLng[1] + ")");
        MapChromeClient chromeClient = new MapChromeClient(this);
        webView.loadUrl("file:///android_asset/simple-android-map.html");
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void onDestroy() {
        query = null;
        script = null;
        latLng = null;
        preferredActivities = null;
        preferredFilters = null;
        installedPackages = null;
        // The WebView is stopped and destroyed before the base onDestroy runs.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
