/*
 * Static helpers with no shared state. They cover lenient number parsing, image URL size suffixes
 * that getSizedImageUrl adds and getImagePath strips, an MD5 key, URL encoding, display formatting
 * of server strings, and trace recording through the application's error reporter. Every method
 * that parses catches its own failure and returns a fallback instead of throwing.
 */
package com.oblalor.android.lib.debug;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Number parsing, image URL sizing, keys and formatting of server values.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // trim() lets " 42 " parse as 42. A null value, non-numeric text or a number beyond
            // int range throws inside the try and yields defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            // Same rules as parseInt, over the long range.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The URL of the image scaled to width x height: the size goes before the extension, as in
     * a/b_120-90.jpg, and a trailing c asks for a cropped image.
     */
    public static String getSizedImageUrl(String url, int width, int height, boolean crop) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Stripping any old size first keeps repeated calls from stacking suffixes: a/b_60-60.jpg
        // at 120x90 becomes a/b_120-90.jpg.
        String base = getImagePath(url);
        int dot = base.lastIndexOf('.');
        // A dot counts only after the last slash, so in a.b/c there is no extension and the size
        // goes at the end: a.b/c_120-90.
        if (dot <= base.lastIndexOf('/')) {
            dot = base.length();
        }
        return base.substring(0, dot) + "_" + width + "-" + height + (crop ? "c" : "")
                + base.substring(dot);
    }

    public static String getSizedImageUrl(String url, int width, int height) {
        return getSizedImageUrl(url, width, height, false);
    }

    /** The URL of the image in its own size: any size that getSizedImageUrl added is removed. */
    public static String getImagePath(String url) {
        // Removes an underscore, two numbers joined by a dash and an optional c, keeping any
        // extension, only at the end of the URL: a/b_120-90c.jpg gives a/b.jpg.
        return url == null ? null : url.replaceAll("_\\d+-\\d+c?(\\.\\w+)?$", "$1");
    }

    /** A hex MD5 of the text, used as a file and cache key. */
    public static String hashKey(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 makes the digest read as positive, and %032x pads leading zeros so the key
            // is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If hashing fails, the key falls back to the string's hash code in decimal, which is
            // shorter and not hex.
            return String.valueOf(text.hashCode());
        }
    }

    public static String encodeParam(String value) {
        try {
            // Encodes with form rules, so a space becomes + and & becomes %26.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A JSON body indented for the log; other text as it is. */
    public static String formatBody(String body) {
        try {
            String text = body.trim();
            // A body starting with [ is parsed as an array and anything else as an object. Text
            // that is neither, or null, comes back unchanged.
            return text.startsWith("[") ? new JSONArray(text).toString(2) : new JSONObject(text).toString(2);
        } catch (Exception e) {
            return body;
        }
    }

    /** A ratio such as 0.0523 as a percentage, 5.23%; empty when it is not a number. */
    public static String formatRatio(String ratio) {
        try {
            // Locale.US keeps a dot as the decimal separator whatever the device locale; null or
            // non-numeric input gives an empty string.
            return String.format(Locale.US, "%.2f%%", Double.parseDouble(ratio) * 100);
        } catch (Exception e) {
            return "";
        }
    }

    /** A price with the given number of decimals; the text as it is when it is not a number. */
    public static String formatPrice(String price, int decimals) {
        try {
            // decimals 2 builds the pattern %.2f, so "12.5" becomes 12.50; null input returns an
            // empty string from the catch.
            return String.format(Locale.US, "%." + decimals + "f", Double.parseDouble(price));
        } catch (Exception e) {
            return price == null ? "" : price;
        }
    }

    /** Records how long a page took to load, under the trace code given. */
    public static void recordDuration(int code, int pageType, long startTime, long finishTime) {
        // Nothing is recorded without an error reporter. The info is the page type and the elapsed
        // milliseconds, e.g. "3,250" for type 3 loaded in 250 ms.
        if (GJApplication.getErrorReporter() != null) {
            GJApplication.getErrorReporter().recordUserTraceWithInfo(code,
                    pageType + "," + (finishTime - startTime));
        }
    }
}
