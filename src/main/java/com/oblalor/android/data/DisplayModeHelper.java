/*
 * Reads the stored list display mode and decides whether lists use the list layout. A stored 1,
 * which is also the default when nothing is saved, is rewritten to 0 and returned as 0.
 * isListDisplay then returns network availability for mode 0, false for 1 and true for any other
 * value; the category argument plays no part.
 */
package com.oblalor.android.data;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.NetworkUtil;

public final class DisplayModeHelper {

    public static int getDisplayMode() {
        GJApplication app = GJApplication.getInstance();

        int mode = app.getSharedPreferences("GJSetInfoList", Context.MODE_PRIVATE).getInt("infoListDisplayModel", 1);
        if (mode == 1) {
            app.getSharedPreferences("GJSetInfoList", Context.MODE_PRIVATE).edit().putInt("infoListDisplayModel", 0).commit();
            mode = 0;
        }

        return mode;
    }

    public static boolean isListDisplay(int category) {
        switch (getDisplayMode()) {
            case 1:
                return false;
            case 0:
                return NetworkUtil.isNetworkAvailable();
        }
        return true;
    }
}
