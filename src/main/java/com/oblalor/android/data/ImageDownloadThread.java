/*
 * Drains ImageManager's task queue, oldest first. Each task is served from cache or its local file
 * when possible; otherwise a download starts and its DownloadCallback delivers the bitmap. The
 * queue and loading flag are guarded by the manager's monitor, and activeRequests by this thread's
 * monitor, which caps concurrent downloads at two. After ten seconds with an empty queue the
 * thread clears loading and exits, and on exit it prunes cache entries whose bitmaps were
 * collected.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.RequestQueue;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

// 通过网络加载图片的工作线程
final class ImageDownloadThread extends Thread {

    final ImageManager manager;
    /**
     * Downloads started but not yet finished. It rises here after each fetch and falls in
     * DownloadCallback.
     */
    int activeRequests = 0;

    public ImageDownloadThread(ImageManager manager) {
        super("NetworkThread");
        this.manager = manager;
    }

    public final void run() {
        while (manager.loading) {
            try {
                ImageTask task;
                synchronized (manager) {
                    if (manager.taskQueue.size() == 0) {
                        // ImageManager.enqueue wakes this wait early with notifyAll.
                        manager.wait(10000L);
                    }

                    // 如果等待超时后仍没有请求，本线程停止工作
                    if (manager.taskQueue.size() == 0) {
                        // Cleared under the manager lock, the same lock enqueue checks it under. A
                        // later enqueue then sees false and starts a new thread, so no task is
                        // left without a worker.
                        manager.loading = false;
                        break;
                    }
                    else {
                        // 取最早的请求进行加载
                        Collections.sort(manager.taskQueue);
                        task = (ImageTask) manager.taskQueue.remove(0);
                    }
                }
                sleep(20L);
                // Tasks whose view now shows a different task are dropped without a callback.
                if (task.isViewTagged()) {
                    // 校验URL和FileName
                    if (task.imageUrl != null && task.getFilePath() != null) {
                        // 先尝试从缓存或本地文件加载，失败时再从网络拉取
                        if (task.callback != null) {
                            // A cache hit or a decodable local file skips the download entirely.
                            Bitmap bm = manager.getBitmap(task);
                            if (bm != null) {
                                task.callback.onLoaded(bm, task);
                                continue;
                            }
                        }

                        // 同时最多进行2个下载请求
                        synchronized (this) {
                            // A loop rather than a single wait, so every wake-up is rechecked
                            // against the limit of two.
                            while (activeRequests >= 2) {
                                wait();
                            }
                        }

                        RequestQueue.getInstance().fetch(task.imageUrl, task.getFilePath(),
                                                         new DownloadCallback(this, task));

                        synchronized (this) {
                            activeRequests++;
                        }
                    }
                    else {
                        Logger.error("ImageManager",
                                     "imageUrl or getFilePath() can not be null: " + task);
                    }
                }
            }
            catch (InterruptedException ignored) {
            }
        }

        // 清除已被回收的缓存项
        manager.cacheLock.writeLock().lock();
        try {
            Iterator it = manager.memoryCache.entrySet().iterator();
            for (Map.Entry<String, SoftReference<Bitmap>> e; it.hasNext(); ) {
                e = (Map.Entry) it.next();
                if (e.getValue().get() == null) {
                    it.remove();
                }
            }
        }
        finally {
            manager.cacheLock.writeLock().unlock();
        }
    }

}
