/*
 * Loads the full-time category data cached on disk and turns a missing file, or any read or parse
 * failure, into null.
 */
package com.oblalor.android.jobs;

import android.content.Context;

import com.oblalor.android.jobs.data.FulltimeData;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the jobs data cached in the app-private "jobs_category" directory.
 */
public final class JobsDataStore {

    /**
     * The cached full-time category data ("jobs_full_time_category"), or null when the file is
     * missing or does not parse.
     */
    public static FulltimeData getFulltimeData(Context context) {
        InputStream in = null;
        try {
            // FulltimeDataCallback writes this same directory and file name, so the two places
            // must change together.
            File file = new File(context.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "jobs_full_time_category");
            if (!file.exists()) {
                return null;
            }
            in = new FileInputStream(file);
            return new FulltimeData(new JSONObject(StreamUtils.readString(in)));
        } catch (Exception e) {
            // Any exception, whether from reading or from the JSON or FulltimeData constructors,
            // gives the same null as a missing file.
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
