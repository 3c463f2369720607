/*
 * Keeps one shared scanner that queries the media store once, groups existing photo files by
 * parent folder in newest-first order, and serves the folders from that cache until init clears
 * it. Every public method locks the instance, so a read waits for a running scan; listDirs,
 * loadAll and loadDir scan on demand.
 */
package com.oblalor.android.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.oblalor.android.lib.debug.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Finds the photos on the device through the media store and groups them by folder, newest
 * first.
 */
public final class AlbumScanner {

    private static AlbumScanner instance;

    private final Context context;

    /** Folder path to folder, in the order first seen (newest photo first). */
    private final LinkedHashMap dirs = new LinkedHashMap();

    private boolean scanned = false;

    private AlbumScanner(Context context) {
        // Keeps the application context, so the shared instance never holds an activity.
        this.context = context.getApplicationContext();
    }

    /** Forgets the last scan, so the next load reads the media store again. */
    public static synchronized void init() {
        if (instance != null) {
            // Locking the instance as well as the class waits for any scan in progress, since the
            // instance methods hold the same monitor.
            synchronized (instance) {
                instance.dirs.clear();
                instance.scanned = false;
            }
        }
    }

    public static synchronized AlbumScanner getInstance(Context context) {
        // Only the first caller's context is used; later arguments are ignored.
        if (instance == null) {
            instance = new AlbumScanner(context);
        }
        return instance;
    }

    /** Reads every photo of the media store into its folder. */
    public synchronized void scanAll() {
        // Clearing first means a rescan drops folders whose photos have gone.
        dirs.clear();
        Cursor cursor = null;
        try {
            // Sorting by DATE_MODIFIED descending makes each folder's first path its newest photo,
            // which becomes the cover and fixes the folder's place in the map.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    File parent = new File(path).getParentFile();
                    if (parent == null) {
                        continue;
                    }
                    String dirPath = parent.getAbsolutePath();
                    // Example: rows DCIM/a.jpg, Pics/b.jpg, DCIM/c.jpg give DCIM first with cover
                    // a.jpg and photos [a, c], then Pics.
                    AlbumDirInfo dir = (AlbumDirInfo) dirs.get(dirPath);
                    if (dir == null) {
                        dir = new AlbumDirInfo();
                        dir.path = dirPath;
                        dir.name = parent.getName();
                        dir.cover = path;
                        dirs.put(dirPath, dir);
                    }
                    dir.photos.add(path);
                }
            }
        } catch (Exception e) {
            Logger.debug("album", String.valueOf(e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // scanned is set even when the query failed, so a failed scan is not retried until init
        // runs.
        scanned = true;
    }

    /** The folders found, scanning first if needed. */
    public synchronized List listDirs() {
        if (!scanned) {
            scanAll();
        }
        // Returns a new list, but the AlbumDirInfo objects in it are the cached ones.
        return new ArrayList(dirs.values());
    }

    /** The folder with the most recent photo (the default album); null when there is none. */
    public synchronized AlbumDirInfo loadAll() {
        List all = listDirs();
        return all.isEmpty() ? null : (AlbumDirInfo) all.get(0);
    }

    /** The folder at dirPath; null when it holds no photo. */
    public synchronized AlbumDirInfo loadDir(String dirPath) {
        if (!scanned) {
            scanAll();
        }
        return (AlbumDirInfo) dirs.get(dirPath);
    }
}
