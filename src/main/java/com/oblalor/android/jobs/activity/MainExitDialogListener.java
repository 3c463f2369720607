/*
 * Handles the exit confirmation: it may rebuild the home-screen shortcut, then resets
 * BaiduMapManager and finishes MainActivity.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.lib.location.BaiduMapManager;

final class MainExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs when AppPrefs records no shortcut or shortcuts are enabled. The current shortcut is
        // removed first, AddShortcutHandler receives message 0 after 600 ms, and then shortcuts
        // are disabled and the shortcut preference is cleared.
        if (!AppPrefs.hasShortcut() || AppDataUtil.isShortcutsEnabled(activity)) {
            JobApplication.getErrorReporter().recordUserTrace(0x9a);
            MainActivity.removeShortcut(activity);
            new AddShortcutHandler(this).sendEmptyMessageDelayed(0, 600);
            AppDataUtil.disableShortcuts(activity, false);
            AppPrefs.removeShortcut();
        }
        BaiduMapManager.reset();
        activity.finish();
    }
}
