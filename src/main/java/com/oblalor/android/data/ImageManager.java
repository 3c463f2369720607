/*
 * A single process-wide image loader that shows cached bitmaps at once and queues the rest for
 * ImageDownloadThread. display tags the ImageView with its task and shows a cached bitmap or the
 * default image. On a miss it attaches an ImageCallbackImpl and queues the task. getBitmap checks
 * the cache first, then decodes the local file and stores the result. The cache is guarded by a
 * read-write lock; the task queue and loading flag are guarded by this object's monitor, on which
 * the worker waits.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.BitmapLoader;
import com.oblalor.android.lib.debug.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ImageManager {

    private static ImageManager instance;

    private Context context;
    /**
     * Maps a cache key to a SoftReference of a Bitmap. Entries may be collected under memory
     * pressure and are pruned when the worker exits.
     */
    HashMap memoryCache;
    private android.support.v4.util.LruCache diskCache;

    /**
     * Pending tasks; the worker sorts them by creation time before each pick.
     */
    ArrayList taskQueue;
    /**
     * True while a worker thread runs; read and written under this object's lock.
     */
    boolean loading;

    ReentrantReadWriteLock cacheLock;

    private ImageManager() {
        context = GJApplication.getInstance();
        memoryCache = new HashMap();
        taskQueue = new ArrayList();
        cacheLock = new ReentrantReadWriteLock();
    }

    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    public final void display(ImageTask task, ImageView imageView, Object defaultImage, Object errorImage) {
        display(task, imageView, null, defaultImage, errorImage);
    }

    public final void display(final ImageTask task, final ImageView imageView, final ImageView animateView,
                              final Object defaultImage, final Object errorImage) {
        if (task != null && imageView != null) {
            // The tag lets later callbacks confirm through isViewTagged that the view was not
            // reused. Setting it first makes any earlier task on this view stale.
            imageView.setTag(ViewIds.image_task_tag, task);
            task.imageView = imageView;

            // Stops a fade left over from an earlier image on a recycled view.
            if (animateView != null && animateView.getAnimation() != null) {
                animateView.clearAnimation();
            }

            Bitmap bm = getCachedBitmap(task);
            if (bm != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bm);
            }
            else {
                if (defaultImage != null) {
                    imageView.setVisibility(View.VISIBLE);
                    if (defaultImage instanceof Integer) {
                        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(((Integer)defaultImage).intValue()));
                    }
                    else if (defaultImage instanceof Bitmap) {
                        imageView.setImageBitmap((Bitmap)defaultImage);
                    }
                }
                // The error image becomes the placeholder shown on failure.
                task.callback = new ImageCallbackImpl(this, imageView, task, animateView, errorImage);
                enqueue(task);
            }
        }
    }

    private Bitmap getCachedBitmap(ImageTask task) {
        Bitmap bitmap = null;

        // With useCache false this always misses, so the file is decoded on every request.
        if (task.useCache) {
            cacheLock.readLock().lock();
            try {
                if (diskCache != null) {
                    bitmap = (Bitmap) diskCache.get(task.getCacheKey());
                }
                else {
                    SoftReference ref = (SoftReference) memoryCache.get(task.getCacheKey());
                    if (ref != null) {
                        bitmap = (Bitmap) ref.get();
                    }
                }
            }
            finally {
                cacheLock.readLock().unlock();
            }
        }

        return bitmap;
    }

    // 从本地文件解码图片，需要时写入缓存
    public final Bitmap loadBitmap(final ImageTask task) {
        Bitmap bm = null;

        if (task == null || task.getFilePath() == null) {
            Logger.error("ImageManager", "task and it's filePath can not be null: " + task);
        }
        else {
            String filePath = task.getFilePath();

            bm = BitmapLoader.decodeSampledBitmap(task.imageUrl, filePath, task.requestWidth, task.requestHeight);

            // A failed decode is not cached, so a later call tries the file again.
            if (bm != null && task.useCache) {
                cacheLock.writeLock().lock();
                try {
                    if (diskCache != null) {
                        diskCache.put(task.getCacheKey(), bm);
                    }
                    else {
                        memoryCache.put(task.getCacheKey(), new SoftReference(bm));
                    }
                }
                finally {
                    cacheLock.writeLock().unlock();
                }
            }
        }

        return bm;
    }

    public final Bitmap getBitmap(final ImageTask task) {
        Bitmap ret = getCachedBitmap(task);
        // On a miss this decodes the file on the calling thread.
        return ret != null ? ret : loadBitmap(task);
    }

    /**
     * Unlike display, this needs the task's callback set beforehand. Without one, a found bitmap
     * is ignored and the task is queued anyway.
     */
    public final void request(ImageTask task) {
        Bitmap bitmap = getBitmap(task);
        if (bitmap != null && task.callback != null) {
            task.callback.onLoaded(bitmap, task);
        }
        else {
            enqueue(task);
        }
    }

    /** Drops a task that is still waiting in the queue; one already loading still calls back. */
    public final synchronized void removeTask(ImageTask task) {
        taskQueue.remove(task);
    }

    /**
     * Adding and waking happen under the lock the worker waits on, so a wake-up cannot slip in
     * between its empty check and its wait.
     */
    private synchronized void enqueue(ImageTask task) {
        taskQueue.add(task);
        if (loading) {
            notifyAll();
        }
        else {
            loading = true;
            new ImageDownloadThread(this).start();
        }
    }

}
