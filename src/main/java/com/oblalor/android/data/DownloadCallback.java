/*
 * Runs when a queued image fetch ends. A zero result code sends the task through
 * ImageManager.getBitmap, which checks the cache and then decodes the fetched file. A nonzero
 * code, or a failed decode, reports onFailed. The download slot is freed afterwards whatever the
 * outcome.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

// 交给网络服务请求的callback，负责解析请求结果、加载Bitmap、
// 并在其间通知网络等待线程和ImageTask的callback
final class DownloadCallback implements CompletionListener {

    final ImageDownloadThread thread;
    final ImageTask task;

    DownloadCallback(ImageDownloadThread thread, ImageTask task) {
        this.thread = thread;
        this.task = task;
    }

    public final void onHttpComplete(ServiceRequest request) {
        if (task.callback != null) {
            if (request.resultCode == 0) {
                Bitmap bitmap = thread.manager.getBitmap(task);

                if (bitmap != null) {
                    task.callback.onLoaded(bitmap, task);
                }
                else {
                    task.callback.onFailed();
                }
            }
            else {
                task.callback.onFailed();
            }
        }

        // Freeing the slot and notifying wakes ImageDownloadThread if it is waiting with two
        // downloads in flight. Without this step the queue would stay blocked.
        synchronized (thread) {
            thread.activeRequests--;
            thread.notify();
        }
    }

}
