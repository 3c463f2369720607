/*
 * Turns operation items into navigation: handleAction picks a path by item type, which leads to an
 * in-app activity, a web page, an external URI handler, a numeric in-app target
 * (handleTypedAction) or an app-market page with a web fallback (openMarketOrWeb).
 * fetchClientCommercial builds a device and location query and queues an asynchronous request. The
 * result arrives through ActionJsonCallback, which hands an ActionList to the listener.
 * cancelItemTasks stops page web views that are still loading. All methods are static and hold no
 * state between calls.
 */
package com.oblalor.android.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.oblalor.android.AnimResources;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.calculator.CalculateActivity;
import com.oblalor.android.comment.CommentNavigator;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.control.SubCategoryListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.TreasureChestInfo;
import com.oblalor.android.data.model2.TreasureChestTool;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 调度器，定制各种 Action 的行为: 打开新界面、web 页面、打电话、发短信，以及点击图片的行为等。
 */
public final class ActionDispatcher {
    /**
     * A JSON literal in the shape ActionList.parse reads: a data object whose top array holds item
     * objects.
     */
    public static String defaultActionJson = "{\"data\":{\"top\":[{\"url\":\"http://wap.listings.example\",\"imgurl\":\"http://image.listings.example/mobile/3/20121214/baobaobibei.jpg\",\"title\":\"全职工作首页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"3\",\"browser\":\"0\",\"wap_login\":\"1\",\"positionid\":\"10000000000001\"},{\"url\":\"1002\",\"imgurl\":\"http://image.listings.example/mobile/3/20121214/anjialuohu.jpg\",\"title\":\"招聘列表页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\",\"ext_info\":\"{\\\"categoryId\\\":2,\\\"majorCategoryScriptIndex\\\":-1000,\\\"andKeywords\\\":a,\\\"price\\\":4,\\\"tag_info\\\":1,\\\"tag\\\":541}\"},{\"url\":\"14\",\"imgurl\":\"http://image.listings.example/mobile/20111107/1234/20111118-001.png\",\"title\":\"二手首页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\"},{\"url\":\"1014\",\"imgurl\":\"http://image.listings.example/mobile/20111107/1234/20111118-002.png\",\"title\":\"二手列表页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\",\"ext_info\":\"{\\\"categoryId\\\":14,\\\"id\\\":b16,\\\"level\\\":2,\\\"name\\\":HTC,\\\"parentId\\\":b96,\\\"andKeywords\\\":HTC,\\\"price\\\":4}\"},]},\"errormsg\":\"\",\"errorno\":0}";

    /**
     * 获取活动运营图片信息
     */
    public static void fetchClientCommercial(int categoryId, int currentCity, int targetCity, 
            ActionResultListener listener) {
        // The callback owns the listener and also handles caching and the cached fallback once the
        // response arrives.
        ActionJsonCallback callback = new ActionJsonCallback(listener);
        try {
            Context context = GJApplication.getInstance();
            CityInfo cityInfo = AppPrefs.getCityInfo(GJApplication.getInstance());
            // The query is built as key=value pairs joined by '&'; every pair except the last
            // (carrier) ends with its own '&'.
            StringBuilder buf = new StringBuilder();
            //城市id
            buf.append("cityScriptIndex=" + (cityInfo.provinceId * 100 + cityInfo.displayOrder) + "&");
            //分站模式
            buf.append("pageSite=" + 1 + "&");
            //imei
            String imei = DeviceUtil.getDeviceId(context);
            // The imei pair is omitted entirely when no device id is available.
            if(!TextUtils.isEmpty(imei)) {
                buf.append("imei=" + imei + "&");
            }
            //uuid
            String uuid = AppPrefs.getUserId(context);
            // Unlike imei, uuid is always appended; a null id concatenates as the text "null".
            buf.append("uuid=" + uuid + "&");
            
            // A throwaway WebView is created only to read the default user agent string. If this
            // step throws, as can any step, the catch below reports a null result.
            WebView webView = new WebView(context);
            webView.layout(0, 0, 0, 0);
            String userAgent = webView.getSettings().getUserAgentString();
            buf.append("ua=" + userAgent + "&");
            //手机系统版本
            String osVersion = Build.VERSION.RELEASE;
            buf.append("osv=" + osVersion + "&");
            //手机的尺寸
            int shortScreenSide = GJApplication.getScreenShortSide();
            int longScreenSide = GJApplication.getScreenLongSide();
            // Width is always the short screen side and height the long side, whatever the
            // orientation.
            buf.append("width=" + shortScreenSide + "&");
            buf.append("height=" + longScreenSide + "&");        
            //获取经纬度
            LocationInfo locationInfo = LocationTracker.getInstance().getLastLocation();
            // Coordinates are sent only when a last known location exists.
            if(locationInfo != null) {
            	buf.append("lng=" + locationInfo.getLongitude() + "&");
                buf.append("lat=" + locationInfo.getLatitude() + "&");
            }
            //ip
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // getIpAddress packs the IPv4 address with the first octet in the lowest byte, so the
            // bytes are read from the lowest to the highest to print it in dotted order.
            String ip = String.format("%d.%d.%d.%d",(ipAddress & 0xff),(ipAddress >>8 & 0xff),
                    (ipAddress >>16 & 0xff),(ipAddress >>24 & 0xff));
            buf.append("ip=" + ip + "&");
            //运营商
            String carrier = NetworkUtil.getCarrier(context);
            buf.append("carrier=" + carrier);
            //登陆ID
            if (LoginHelper.isLoggedIn(context)) {
                // The login pair carries its own leading '&' because carrier was appended without
                // a trailing one.
                buf.append("&loginId=" + LoginHelper.getLoginId());
            }
            
            String params = buf.toString();
            HttpUriRequest request = HttpRequestBuilder.buildRequest(context, 
                    HttpRequestBuilder.dataShareUrl, params, "json2", "getClientCommercial", true);
            // The request is only enqueued here; the listener is called later from
            // ActionJsonCallback, not from this method.
            ServiceRequest serviceRequest = new ServiceRequest(0, request);
            serviceRequest.setListener(callback);
            RequestQueue.getInstance().enqueue(serviceRequest);
        } catch (Exception e) {
            // A failure while building the request reports null straight away, without trying the
            // cached JSON that ActionJsonCallback would fall back to.
            listener.onActionResult(null);
        }
    }

    /**
     * Stops every page web view from loading. A null view, null pages, null page entries and pages
     * without a web view are all skipped.
     */
    public static void cancelItemTasks(ActionView view) {
        if (view == null || view.pages == null) {
            return;
        }

        for (int i = 0; i < view.pages.length; i++) {
            if (view.pages[i] == null
                    || view.pages[i].webView == null) {
                continue;
            }

            view.pages[i].webView.stopLoading();
        }

    }

    /**
     * Does nothing for a null parent, a null item or an empty url, so every branch below can rely
     * on a non-empty url.
     */
    public static void handleAction(GJActivity parent, ActionItem item) {
        if (parent == null
                || item == null
                || TextUtils.isEmpty(item.url)) {
            return;
        }

        // .apk 直接下载
        if (item.url.toLowerCase().endsWith(".apk")) {
            parent.showDialog(5100);
            return;
        }

        switch (item.type) {
            // Type 1 opens ActionActivity with the raw url and the item's actionId.
            case 1: {
                Intent intent = new Intent();
                intent.putExtra("action_url", item.url);
                intent.putExtra("action_id", item.actionId);
                // Each launch adds FLAG_ACTIVITY_NEW_TASK to the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(parent, ActionActivity.class);
                parent.startActivity(intent);
                break;
            }

            // Types 2 and 3 share the in-app WebViewActivity path; a title extra is added only
            // when the title is non-empty.
            case 2:
            case 3: {
                Intent intent = new Intent();
                if (item.title != null && item.title.length() > 0) {
                    intent.putExtra("title", item.title);
                }

                // When launchCheckFlag is 1, the wap session id is concatenated directly onto the
                // url with no separator added.
                if (item.launchCheckFlag == 1) {
                    intent.putExtra("URL", item.url + LoginHelper.getWapSessionId(parent));
                } else {
                    intent.putExtra("URL", item.url);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(parent, WebViewActivity.class);
                parent.startActivity(intent);
                break;
            }

            // Type 4 hands the url to whatever external app handles it.
            case 4:
                openExternalUri(parent, item.url);
                break;

            // Type 5 treats the url as a numeric target id; see handleTypedAction.
            case 5:
                handleTypedAction(parent, item);
                break;

            // Type 6 expects a "package#fallback" url; see openMarketOrWeb.
            case 6:
                openMarketOrWeb(parent, item);
                break;

            // Unknown types are ignored silently.
            default:
                break;

        }
    }

    /**
     * Opens the same WebViewActivity as types 2 and 3, with no title and no session id.
     */
    public static void openWebPage(Activity parent, String url) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(parent, WebViewActivity.class);
        parent.startActivity(intent);
    }

    /**
     * 使用外部应用打开uri，如电话，地图，邮件等
     */
    public static void openExternalUri(Activity parent, String uri) {
        // Uses ACTION_VIEW, so the URI's scheme decides which installed app opens it.
        Uri myUri = Uri.parse(uri);
        Intent uriIntent = new Intent(Intent.ACTION_VIEW);
        uriIntent.setData(myUri);
        uriIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            parent.startActivity(uriIntent);
        } catch (ActivityNotFoundException e) {
            Logger.logException("action", e);
        }
    }

    /**
     * The url must parse as an int; a non-numeric url throws NumberFormatException, which the
     * catch at the end logs, so nothing opens.
     */
    private static void handleTypedAction(GJActivity parent, ActionItem item) {
        if (TextUtils.isEmpty(item.url)) {
            return;
        }

        try {
            int actionId = Integer.parseInt(item.url);
            Intent intent = new Intent();
            // Most targets are loaded by class name, so a missing class throws
            // ClassNotFoundException and is only logged.
            Class<?> activityClass;
            switch (actionId) {
                case -1:
                    activityClass = Class.forName("com.oblalor.android.control.MainActivity");
                    // CLEAR_TOP brings an existing MainActivity forward and finishes the
                    // activities above it, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from_type", 0);
                    intent.setClass(parent, activityClass);
                    parent.startActivity(intent);
                    break;

                case 1:
                case 7:
                case 9:
                case 10:
                case 12:
                    // For these ids the action id itself is passed as the subcategory list's
                    // category id.
                    Intent openIntent = new Intent(parent, SubCategoryListActivity.class);
                    openIntent.putExtra("extra_category_id", actionId);
                    openIntent.putExtra("extra_from", 1);
                    parent.startActivity(openIntent);
                    break;

                case 2:
                    activityClass = Class.forName("com.oblalor.android.jobs.control.JobsMainActivity");
                    intent.setClass(parent, activityClass);
                    parent.startActivity(intent);
                    break;

                case 3:
                    activityClass = Class.forName("com.oblalor.android.jobs.control.JobsPartTimeActivity");
                    intent.setClass(parent, activityClass);
                    parent.startActivity(intent);
                    break;

                case 4:
                case 5:
                    String categoryName;
                    // The display name depends only on subType: "1" and "2" pick fixed names and
                    // anything else, including null, gets the default. The category id is always
                    // 5.
                    if ("1".equals(item.subType)) {
                        categoryName = "生活家政";
                    } else if ("2".equals(item.subType)) {
                        categoryName = "本地服务";
                    } else {
                        categoryName = "生活/商务";
                    }

                    activityClass = Class.forName("com.oblalor.android.control.HomePageActivity");
                    intent.setClass(parent, activityClass);
                    intent.putExtra("extra_category_id", 5);
                    intent.putExtra("extra_category_name", categoryName);
                    parent.startActivity(intent);
                    break;

                case 6:
                case 14: {
                    // Ids 6 and 14 are looked up in the category list; when no category matches,
                    // nothing opens.
                    FilterNode category = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), actionId);
                    if (category != null) {
                        intent.setClass(parent, Class.forName("com.oblalor.android.control.HomePageActivity"));
                        intent.putExtra("extra_category_id", category.getCid());
                        intent.putExtra("extra_category_name", category.getDisplayName());
                        if (actionId == 14) {
                            intent.putExtra("from_activity", 37);
                        }
                        parent.startActivity(intent);
                    }
                    break;
                }

                // Ids 996 and 997 open category 5 with virtual ids "1" and "2", using the same
                // names that subType "1" and "2" choose above.
                case 996:
                    intent.setClass(parent, Class.forName("com.oblalor.android.control.HomePageActivity"));
                    intent.putExtra("extra_category_id", 5);
                    intent.putExtra("extra_category_name", "生活家政");
                    intent.putExtra("extra_virture_id", "1");
                    parent.startActivity(intent);
                    break;

                case 997:
                    intent.setClass(parent, Class.forName("com.oblalor.android.control.HomePageActivity"));
                    intent.putExtra("extra_category_id", 5);
                    intent.putExtra("extra_category_name", "本地服务");
                    intent.putExtra("extra_virture_id", "2");
                    parent.startActivity(intent);
                    break;

                case 998:
                    // treasureId 0 opens the treasure chest from MainActivity, a positive id opens
                    // one tool, and a negative id does nothing.
                    if (item.treasureId == 0) {
                        activityClass = Class.forName("com.oblalor.android.control.MainActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from_type", 0);
                        intent.putExtra("open_treasure_chest", true);
                        intent.setClass(parent, activityClass);
                        parent.startActivity(intent);
                        break;
                    } else if (item.treasureId > 0) {
                        File file = new File(parent.getDir("common", 0),
                                "GJTreasureChest");
                        // The tool list comes from an object stored in the file "GJTreasureChest"
                        // in the app's private "common" directory; a missing object or a missing
                        // config leaves the switch without opening anything.
                        TreasureChestInfo treasureChestInfo = (TreasureChestInfo) DisplayUtil.readObject(file
                                .getAbsolutePath());
                        if (treasureChestInfo == null
                                || treasureChestInfo.getDataConfig() == null) {
                            break;
                        }
                        Vector<TreasureChestTool> toolVector = treasureChestInfo.getDataConfig();
                        TreasureChestTool treasureInfo;
                        Iterator<TreasureChestTool> iterator = toolVector.iterator();
                        // 只处理第一个 id 匹配的工具
                        while (iterator.hasNext()) {
                            treasureInfo = iterator.next();
                            if (treasureInfo.id == item.treasureId) {
                                if ("1".equals(treasureInfo.getType())) {
                                    // A type "1" tool opens the calculator only when its id is 1
                                    // and it has a detail; other type "1" tools do nothing.
                                    if (treasureInfo.id == 1) {
                                        if (treasureInfo.getDetail() == null) {
                                            break;
                                        }
                                        int openAnim = AnimResources.openIn;
                                        Intent intent_local = new Intent(parent, CalculateActivity.class);
                                        intent_local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent_local.putExtra("extra_open_anim_in", openAnim);
                                        intent_local.putExtra("EXTRA_FROM", 100);
                                        parent.startActivity(intent_local);
                                    }
                                    break;
                                } else if ("2".equals(treasureInfo.getType())) {
                                    int openAnim = AnimResources.openIn;

                                    // The final argument is true only when the third-party URL
                                    // contains "kuaidi"; a null URL throws here and is logged by
                                    // the catch below.
                                    CommentNavigator.openWebPage(parent, treasureInfo.getName(),
                                            treasureInfo.getThirdPartUrl(), openAnim,
                                            treasureInfo.getThirdPartUrl().contains("kuaidi"));
                                }
                                break;
                            }
                        }
                    }
                    break;

                case 999:
                    intent.setClass(parent, Class.forName("com.oblalor.android.friends.FriendsHomeManager"));
                    parent.startActivity(intent);
                    break;

                // Ids 1001 to 1012 and 1014 are handled here; 1013 is not listed and falls to the
                // default no-op.
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                case 1007:
                case 1008:
                case 1009:
                case 1010:
                case 1011:
                case 1012:
                case 1014: {
                    // A non-empty detailJson takes priority and opens a detail page; otherwise the
                    // item's category fields open a post list.
                    if (!TextUtils.isEmpty(item.detailJson)) {
                        CommentNavigator.openDetailByJson(parent, item.detailJson);
                        break;
                    }

                    CommentNavigator.openCategoryPostList(parent, item.categoryId, item.subCategoryId,
                            item.title, item.extraOne, item.extraTwo, item.scriptIndex);
                    break;
                }

                case 995:
                    activityClass = Class.forName("com.oblalor.android.control.HelloNewYearActivity");
                    intent.setClass(parent, activityClass);
                    // NEW_TASK is added only for this target within the typed actions.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parent.startActivity(intent);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logException("action", e);
        }
    }

    /**
     * The url holds "package#fallback". Example: "a#b" opens the market page for a in Play Store
     * builds and falls back to b when that launch fails; other builds open b directly.
     */
    private static void openMarketOrWeb(Activity parent, ActionItem item) {
        if (TextUtils.isEmpty(item.url)) {
            return;
        }

        String[] parts = item.url.split("#");
        String packageName;
        // A url without '#' gives a single part and nothing opens; parts after the second are
        // ignored.
        if (parts != null
                && parts.length > 1) {
            if (GJApplication.isFromPlayStore()) {
                packageName = parts[0];
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parent.startActivity(intent);
                } catch (Exception e1) {
                    // A toast is shown first, then the fallback URI is opened.
                    AppPrefs.showToast(parent, parent.getString(StringIds.GJ_BB_0103_S));
                    ActionDispatcher.openExternalUri(parent, parts[1]);
                }
            } else {
                ActionDispatcher.openExternalUri(parent, parts[1]);
            }
        }
    }

}
