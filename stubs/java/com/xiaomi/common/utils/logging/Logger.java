// Stand-in for the push SDK's logger (com.xiaomi.common.utils.logging.Logger): writes each line
// to the Android log under one tag.
package com.xiaomi.common.utils.logging;

import android.util.Log;

public final class Logger {

    private static final String TAG = "push";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
