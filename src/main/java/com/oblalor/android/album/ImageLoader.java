/*
 * Shows photo files in image views by decoding them off the UI thread, scaled down to a requested
 * size, and caching the results. The display methods first try the byte-counted LRU cache. On a
 * miss they show the placeholder, or nothing, and start a LoadTask. The task runs decode in the
 * background, and onPostExecute caches the result. It sets the bitmap only if the view's tag still
 * holds the task's key. The tasks list tracks running loads so cancelAll can stop them, and access
 * to it is locked on the list itself.
 */
package com.oblalor.android.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows photo files in image views: decoded off the UI thread, scaled down to the size asked for,
 * and kept in a memory cache of up to an eighth of the heap, counted in bytes. A view shows the
 * placeholder until its own photo arrives.
 */
public final class ImageLoader {

    /**
     * Single shared loader, created on first use inside the synchronized getInstance.
     */
    private static ImageLoader instance;

    /**
     * The capacity is in bytes because sizeOf returns each bitmap's byte count, so the two must
     * stay in the same unit; a 256 MB heap gives a 32 MB cache.
     */
    private final LruCache cache = new LruCache((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(Object key, Object value) {
            return ((Bitmap) value).getByteCount();
        }
    };

    /**
     * Loads started and not yet delivered; display, cancelAll and onPostExecute all change it only
     * while holding its lock.
     */
    private final List tasks = new ArrayList();

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Shows the photo at its full screen size; defaultRes -1 shows nothing meanwhile. */
    public void display(ImageView view, String path, int defaultRes) {
        // Both sides come from the screen width, so a 1080-pixel-wide screen asks for 1080x1080.
        int side = view.getResources().getDisplayMetrics().widthPixels;
        display(view, path, defaultRes, side, side);
    }

    public void display(ImageView view, String path, int defaultRes, int width, int height) {
        // The size is part of the key, so one file shown at two sizes is cached twice. The view is
        // tagged with the key so that a late result for an earlier request on the same view is not
        // shown over the newer one.
        String key = path + "@" + width + "x" + height;
        view.setTag(key);
        Bitmap cached = (Bitmap) cache.get(key);
        // A recycled bitmap cannot be drawn, so it is treated as a miss and the photo is decoded
        // again.
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
            return;
        }
        if (defaultRes != -1) {
            view.setImageResource(defaultRes);
        } else {
            view.setImageDrawable(null);
        }
        LoadTask task = new LoadTask(view, path, key, width, height);
        synchronized (tasks) {
            tasks.add(task);
        }
        task.execute();
    }

    /** Stops every load still running. */
    public void cancelAll() {
        synchronized (tasks) {
            // Cancelled tasks do not reach onPostExecute, so they are dropped from the list here
            // rather than removing themselves.
            for (int i = 0; i < tasks.size(); i++) {
                ((LoadTask) tasks.get(i)).cancel(true);
            }
            tasks.clear();
        }
    }

    /**
     * Reads only the bounds first, then doubles the sample size while either side, halved once
     * more, would still be at least the target. A 4000x3000 photo at 1080x1080 stops at sample 2,
     * decoding 2000x1500. A width or height of 0 keeps sample 1, which is full size.
     */
    static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width
                || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView view;
        private final String path;
        private final String key;
        private final int width;
        private final int height;

        LoadTask(ImageView view, String path, String key, int width, int height) {
            this.view = view;
            this.path = path;
            this.key = key;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return decode(path, width, height);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Removed first, so the list drops finished tasks even when decoding gave null.
            synchronized (tasks) {
                tasks.remove(this);
            }
            if (bitmap != null) {
                cache.put(key, bitmap);
                // Cached even when the view has moved on, so a later request for the same key hits
                // the cache.
                if (key.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }
    }
}
