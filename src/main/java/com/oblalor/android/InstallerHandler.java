/*
 * Turns messages from ApkDownloadCallback into UI on the handler's thread: what 1 updates the
 * download notification with a percentage, and what 2 shows msg.obj as a short toast.
 */
package com.oblalor.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class InstallerHandler extends Handler {
    final ApkInstallerService installerService;

    InstallerHandler(ApkInstallerService installerService) {
        this.installerService = installerService;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                // download progress
                installerService.notificationBuilder.setContentText(msg.arg2 * 100L / msg.arg1 + "%");
                installerService.notificationManager.notify(ApkInstallerService.NOTIFICATION_ID,
                        installerService.notificationBuilder.getNotification());
                break;
            case 2:
                // status text: download started or failed
                Toast.makeText(GJApplication.getInstance(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
