/*
 * Downloads an APK on the IntentService worker thread while showing an ongoing notification, and
 * offers a downloaded file to the system installer through installApk. onHandleIntent acts only on
 * the DOWNLOAD_APK action with a non-empty URL extra. It posts the notification, sends a start
 * message to handler, queues a GET request whose listener is an ApkDownloadCallback holding this
 * service, and then blocks in awaitDownload until signalDownload is called. The downloadSignalled
 * flag, guarded by the service's own monitor, is the only link between the waiting worker thread
 * and the signalling side.
 */
package com.oblalor.android;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;

import org.apache.http.client.methods.HttpGet;

public class ApkInstallerService extends IntentService {

    /**
     * Every notify call uses this one fixed id, so a later post with it replaces the same
     * notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 0x2CD;
    /**
     * URL of the APK being downloaded.
     */
    private String downloadUrl;
    /**
     * Set once the queued download has signalled completion.
     */
    private boolean downloadSignalled;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Handler for the task's status messages.
     */
    Handler handler;

    /**
     * Opens the system installer for the downloaded APK.
     */
    static void installApk(ApkInstallerService service, Uri uri) {
        // NEW_TASK is required because the activity is started from a service rather than an
        // activity context, and the package-archive MIME type routes the uri to the package
        // installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        service.startActivity(intent);
    }

    public ApkInstallerService() {
        super(ApkInstallerService.class.getSimpleName());
        // The Handler is created in the constructor, so it binds to the looper of the thread that
        // builds the service (the main thread for services), not to the worker thread that runs
        // onHandleIntent.
        handler = new InstallerHandler(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Logger.debug("ApkInstallerService", "ApkInstallerService start");

        String action = intent.getAction();

        // Any other action falls straight through to the stop log, and so does a missing or empty
        // URL extra.
        if (action.equals("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK")) {
            downloadUrl = intent.getStringExtra("extra_apk_url");

            if (!TextUtils.isEmpty(downloadUrl)) {

                String title = intent.getStringExtra("extra_apk_name");
                // A missing or empty name falls back to a fixed generic label, which is used in
                // both the notification title and the start message.
                if (TextUtils.isEmpty(title)) {
                    title = "应用程序";
                }

                // Tapping the notification brings the app's launcher activity to front
                Intent launchIntent = new Intent();
                // The component comes from the package's launcher intent, and MAIN plus LAUNCHER
                // with NEW_TASK brings the existing task forward. Request code 0 with
                // FLAG_UPDATE_CURRENT makes repeated downloads reuse one PendingIntent.
                launchIntent.setComponent(getPackageManager()
                        .getLaunchIntentForPackage(getPackageName()).getComponent());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                // setOngoing stops the user from swiping the notification away while the download
                // runs.
                builder.setContentTitle("正在下载" + title
                        + "...").setSmallIcon(DrawableIds.notificationSmallIcon)
                        .setLargeIcon(BitmapFactory.decodeResource(GJApplication
                                .getInstance().getResources(),
                                DrawableIds.notificationLargeIcon))
                        .setOngoing(true).setContentIntent(contentIntent);
                notificationBuilder = builder;

                notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.getNotification());

                // Message code 2 carries the start text as its obj, and the handling of that code
                // lives in InstallerHandler.
                handler.sendMessage(handler
                        .obtainMessage(2,
                                "开始下载" + title + "..."));

                ServiceRequest req = new ServiceRequest();
                req.request = new HttpGet(downloadUrl);
                // skipParsing hands the raw response to the listener unparsed, because the body is
                // the APK itself.
                req.skipParsing = true;
                req.listener = new ApkDownloadCallback(this, title);
                RequestQueue.getInstance().enqueue(req);

                // Blocking here keeps onHandleIntent from returning, and an IntentService stops
                // itself once its queue is empty, so the service stays alive until the download
                // signals. Queued intents also wait their turn.
                awaitDownload();
            }

        }

        Logger.debug("ApkInstallerService", "ApkInstallerService stop");

    }

    private synchronized void awaitDownload() {
        try {
            // The loop guards against spurious wakeups. Because the flag is set under the same
            // monitor, a signal that arrives before this wait begins is not lost.
            while (!downloadSignalled) {
                wait();
            }
        } catch (InterruptedException e) {
        }
        // The flag is reset after each wait so the next DOWNLOAD_APK intent blocks again. An
        // interrupt also ends the wait and lands here.
        downloadSignalled = false;
    }

    /**
     * Sets the flag and wakes the waiting worker; any thread may call it.
     */
    final synchronized void signalDownload() {
        downloadSignalled = true;
        notify();
    }

}
