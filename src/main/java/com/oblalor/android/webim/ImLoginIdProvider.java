/*
 * Static helpers for the IM screens. They supply the current user id through LoginHelper, keep a
 * mutable loginId for the open conversation, and format message times for lists.
 */
package com.oblalor.android.webim;

import android.content.Context;

import com.oblalor.android.lib.login.LoginHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The ids the IM part works with: the signed-in user, and the conversation on screen.
 */
public final class ImLoginIdProvider {

    /** Key of the conversation shown in the chat room; empty when no chat room is open. */
    public static String loginId = "";

    private ImLoginIdProvider() {
    }

    /** The signed-in user's id, or "" when nobody is signed in. */
    public static String getLoginId(Context context) {
        if (context == null || !LoginHelper.isLoggedIn(context)) {
            // A null context is treated as signed out rather than as an error.
            return "";
        }
        return LoginHelper.getLoginId();
    }

    /** The id the user chats under: the signed-in user's id. */
    public static String getUserId(Context context) {
        return getLoginId(context);
    }

    /**
     * Message time for lists: "HH:mm" today, "昨天 HH:mm" yesterday, else "MM-dd HH:mm".
     *
     * @param time server time in seconds
     */
    public static String formatTime(long time) {
        // Days are counted from local midnight in the default time zone. A time 90 minutes before
        // today's midnight prints "昨天 22:30", and any future time also prints as HH:mm.
        Date date = new Date(time * 1000L);
        Calendar day = Calendar.getInstance();
        // Zeroing these fields turns the current moment into the start of today.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        long millis = date.getTime();
        if (millis >= today) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else if (millis >= today - 24 * 3600 * 1000L) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(date);
    }
}
