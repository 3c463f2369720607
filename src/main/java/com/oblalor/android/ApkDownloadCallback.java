/*
 * Copies the body of a finished APK download into a new .apk file under the app's "apk" storage
 * directory, then passes that file to ApkInstallerService.installApk. While copying, it posts
 * throttled progress messages (what 1) to the service's handler. Any failure instead posts a what
 * 2 message whose text InstallerHandler shows as a toast. On every outcome it then cancels the
 * download notification and calls signalDownload on the service.
 */
package com.oblalor.android;

import android.net.Uri;

import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

final class ApkDownloadCallback implements CompletionListener {
    /**
     * Owns the handler and notification manager used here for progress, errors and cleanup.
     */
    final ApkInstallerService installerService;
    final String appName;

    ApkDownloadCallback(ApkInstallerService installerService,
                        String appName) {
        this.installerService = installerService;
        this.appName = appName;
    }

    @Override
    public final void onHttpComplete(final ServiceRequest request) {
        // Only a successful result whose body is an InputStream is copied; any other result takes
        // the failure branch at the end.
        if (request.resultCode == 0 && request.responseStream instanceof InputStream) {
            int totalSize = 0, downloaded = 0;

            final Header[] headers = request.response.getHeaders("Content-Length");
            // With no Content-Length header, or one that does not parse, totalSize stays 0. That
            // turns off progress messages but still lets the download run.
            if (headers.length > 0) {
                totalSize = BitmapUtil.parseInt(headers[0].getValue(), 0);
            }

            final File dir = new File(StorageUtil.getStorageDir(GJApplication.getInstance(), "apk"));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The current time in milliseconds names the file, e.g. 1400000000000.apk, so each
            // download writes a separate file.
            final File targetFile = new File(dir, System.currentTimeMillis() + ".apk");

            BufferedInputStream input = null;
            BufferedOutputStream output = null;
            try {
                input = new BufferedInputStream((InputStream) request.responseStream);
                output = new BufferedOutputStream(new FileOutputStream(targetFile));
                final byte[] buf = new byte[1024];
                long sysTime = System.currentTimeMillis();
                int len = 0;
                while ((len = input.read(buf)) != -1) {
                    output.write(buf, 0, len);
                    downloaded += len;
                    // Progress goes out at most once every 500 ms, not once per 1024-byte chunk,
                    // which keeps notification updates rare on a fast link.
                    if (totalSize > 0) {
                        long curTime = System.currentTimeMillis();
                        if (curTime - sysTime > 500) {
                            sysTime = curTime;
                            // progress update: arg1 = total size, arg2 = downloaded bytes
                            this.installerService.handler.sendMessage(
                                    this.installerService.handler.obtainMessage(1,
                                            totalSize, downloaded));
                        }
                    }
                }

                // Reached only after read returns -1; an IOException during read or write skips
                // installation and goes to the catch below.
                ApkInstallerService.installApk(this.installerService, Uri.fromFile(targetFile));
            } catch (IOException ignored) {
                Logger.logException("ApkInstallerService", ignored);
                this.installerService.handler.sendMessage(
                        this.installerService.handler.obtainMessage(2, 0, 0, this.appName + "下载失败"));
            } finally {
                StreamUtils.closeQuietly(output);
                StreamUtils.closeQuietly(input);
            }
        } else {
            this.installerService.handler.sendMessage(
                    this.installerService.handler.obtainMessage(2, 0, 0, this.appName + "下载失败"));
        }

        // 717 is the download notification id
        this.installerService.notificationManager.cancel(717);
        // Runs after the cancel on every path, whether the download succeeded or failed.
        this.installerService.signalDownload();
    }
}
