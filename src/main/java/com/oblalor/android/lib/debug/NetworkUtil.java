/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, its kind
 * and its name. The carrier name comes from TelephonyManager. configureClient uses the network
 * kind to choose HttpClient timeouts. Methods without a Context use GJApplication's instance.
 */
package com.oblalor.android.lib.debug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.oblalor.android.GJApplication;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The state of the device's network connection, and client set-up for it.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no active network, so every caller sees
        // null.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(GJApplication.getInstance());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** WIFI or MOBILE, or null with no connection. */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    /** The connection type as the request logs write it. */
    public static String getNetworkType() {
        NetworkType type = getNetworkType(GJApplication.getInstance());
        // Gives "wifi", "mobile" or "none".
        return type == null ? "none" : type.name().toLowerCase();
    }

    /** The connection's name, such as WIFI or the mobile access point. */
    public static String getNetworkName(Context context) {
        // Unlike getNetworkType, this does not check isConnected, so an active network that is not
        // connected still gives its name.
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "none";
        }
        String extra = info.getExtraInfo();
        // The type name, then a dash and the extra info when there is any, such as the mobile
        // access point name.
        return info.getTypeName() + (extra == null ? "" : "-" + extra);
    }

    public static String getCarrier() {
        return getCarrier(GJApplication.getInstance());
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        // An empty string, never null, when there is no TelephonyManager or no operator name.
        return name == null ? "" : name;
    }

    /** Longer timeouts on mobile data: 30 s to connect and 60 s to read, else 15 and 30. */
    public static void configureClient(Context context, HttpClient client) {
        // No connection counts as not mobile, so it gets the shorter 15 s and 30 s timeouts.
        boolean mobile = getNetworkType(context) == NetworkType.MOBILE;
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, mobile ? 30000 : 15000);
        HttpConnectionParams.setSoTimeout(params, mobile ? 60000 : 30000);
    }

    public static HttpURLConnection openConnection(Context context, URL url) throws IOException {
        // The context is not used; the connection comes straight from the URL.
        return (HttpURLConnection) url.openConnection();
    }
}
