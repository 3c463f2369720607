/*
 * Helpers for pixel conversion, analytics events, object files, installed-app checks, post fields
 * and notification settings. Every trackEvent overload ends in the Context, eventId, Map form,
 * which drops events until GJApplication.initialized is set. writeObject and readObject save and
 * load objects as Java serialization bytes through serialize and deserialize. Those two return
 * null on failure, so each caller checks one value. getIconFlag reads post fields through
 * getJsonObject, and applyNotificationSetting uses a NotificationSetting to decide whether a
 * notification is shown and how.
 */
package com.oblalor.android.lib.debug;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model.NotificationSetting;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen sizes, analytics events, object files, post flags and notification settings.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dipToPx(float dip) {
        return DensityUtil.dipToPx(dip);
    }

    public static int pxToDp(int px) {
        // Adding 0.5 before the int cast rounds to the nearest dp: 100 px at density 1.5 gives
        // 66.67 + 0.5, which truncates to 67.
        return (int) (px / GJApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void trackEvent(String eventId) {
        trackEvent(GJApplication.getInstance(), eventId, (Map) null);
    }

    public static void trackEvent(Context context, String eventId) {
        trackEvent(context, eventId, (Map) null);
    }

    public static void trackEvent(String eventId, Map params) {
        trackEvent(GJApplication.getInstance(), eventId, params);
    }

    public static void trackEvent(String eventId, String key, String value) {
        trackEvent(GJApplication.getInstance(), eventId, key, value);
    }

    public static void trackEvent(Context context, String eventId, String key, String value) {
        // Wraps the single key and value in a one-entry map, so the event takes the same path as
        // one with many parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        trackEvent(context, eventId, params);
    }

    /** Sends the event to analytics once the application is initialized. */
    public static void trackEvent(Context context, String eventId, Map params) {
        // Until the application sets initialized, events are dropped, not queued.
        if (!GJApplication.initialized) {
            return;
        }
        if (params == null) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            // The params are copied into a new HashMap<String,String>, so the caller's own map is
            // not the one handed to MobclickAgent.
            MobclickAgent.onEvent(context, eventId, new HashMap<String, String>(params));
        }
    }

    public static void logDebug(String message) {
        Logger.debug("DisplayUtil", message);
    }

    public static void logInfo(String message) {
        Logger.info("DisplayUtil", message);
    }

    public static byte[] serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing the object stream flushes its buffered bytes into the array before
            // toByteArray reads it.
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            Logger.logException("DisplayUtil", e);
            // Null, not an exception, is the failure signal that writeObject checks.
            return null;
        }
    }

    public static Object deserialize(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                // The stream is closed whether readObject returns or throws. Any failure,
                // including a class that can't be found, is logged and gives null.
                in.close();
            }
        } catch (Exception e) {
            Logger.logException("DisplayUtil", e);
            return null;
        }
    }

    /** Saves the object to the file at path; false when it can't be written. */
    public static boolean writeObject(Object object, String path) {
        byte[] bytes = serialize(object);
        if (bytes == null) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Missing parent folders are created first. A bare file name has no parent, so
                // nothing is made.
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            Logger.logException("DisplayUtil", e);
            return false;
        }
    }

    /** The object saved at path, or null when there is none or it can't be read. */
    public static Object readObject(String path) {
        try {
            // A missing file throws here and gives null without logging, the same result as a file
            // that can't be deserialized.
            return deserialize(StreamUtils.readBytes(new FileInputStream(path)));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 asks only for basic package info. A package that is not installed throws
            // NameNotFoundException, which becomes false.
            GJApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The JSON object held as text in the post's field key, or null. */
    public static JSONObject getJsonObject(HashMap fields, String key) {
        Object value = fields == null ? null : fields.get(key);
        if (value == null) {
            return null;
        }
        try {
            // Accepts a value that is already a JSONObject, or else parses its text. Text that
            // isn't a JSON object gives null.
            return value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /** The post's flag key, read from its "icons" JSON or else from its own field; 0 when absent. */
    public static int getIconFlag(HashMap fields, String key) {
        // A key inside the "icons" object wins over a post field of the same name.
        JSONObject icons = getJsonObject(fields, "icons");
        if (icons != null && icons.has(key)) {
            // optInt gives 0 when the value there can't be read as a number.
            return icons.optInt(key);
        }
        Object value = fields == null ? null : fields.get(key);
        // Otherwise the field's text goes to BitmapUtil.parseInt with 0 as the fallback. A missing
        // field gives 0.
        return value == null ? 0 : BitmapUtil.parseInt(value.toString(), 0);
    }

    /**
     * Applies the user's notification settings to a notification of kind 1 or 2 (chat), 3 (system
     * messages), 4 (subscriptions), 11 (good chances), 12 (interview invites) or 13 (resume
     * downloads): null when that kind is switched off or it is outside the hours from startTime to
     * endTime; else sound, vibration and light as set. The jobs settings' rows set receiveImState
     * (系统消息), remind (面试邀请), remindExtra (简历被下载) and remindMode (好机会). The state field
     * is not read here: its default is 0 with every kind switched on.
     */
    public static Notification applyNotificationSetting(int kind, Notification notification,
            NotificationSetting setting) {
        // Without settings the notification passes through unchanged, keeping its own defaults.
        if (setting == null) {
            return notification;
        }
        if ((kind == 1 || kind == 2 || kind == 3) && setting.receiveImState == 0) {
            return null;
        }
        if ((kind == 4 || kind == 12) && setting.remind == 0) {
            return null;
        }
        if (kind == 11 && setting.remindMode == 0) {
            return null;
        }
        if (kind == 13 && setting.remindExtra == 0) {
            return null;
        }
        // Equal start and end hours mean there is no time window. When start is before end, the
        // window lies within one day: 8 to 22 shows at 21 but not at 22. Otherwise the window
        // wraps past midnight: 22 to 8 shows at 23 and at 7, but not at 12.
        if (setting.startTime != setting.endTime) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            boolean active = setting.startTime < setting.endTime
                    ? hour >= setting.startTime && hour < setting.endTime
                    : hour >= setting.startTime || hour < setting.endTime;
            if (!active) {
                return null;
            }
        }
        // Starts from 0, so any defaults the notification carried are replaced, not added to.
        int defaults = 0;
        if (setting.remindSound == 1) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (setting.remindVibrate == 1) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (setting.remindLight == 1) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        notification.defaults = defaults;
        return notification;
    }
}
