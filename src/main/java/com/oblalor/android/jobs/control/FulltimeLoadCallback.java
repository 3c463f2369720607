/*
 * Handles the full-time category reply for FulltimeActivity. On a zero resultCode with a stream
 * body, it reads the text, parses it into FulltimeData, writes the raw text to a private file and
 * stores a non-empty version in SharedPreferences. The shown flag, fixed at construction, decides
 * whether the screen reacts. When categories are already displayed, the reply only refreshes the
 * cache.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.jobs.data.FulltimeData;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Takes the full-time category reply: new data is cached in "jobs_category" with its version and,
 * when nothing is shown yet, shown at once. A failed load with nothing shown closes the screen.
 */
final class FulltimeLoadCallback extends RequestHandler {
    final FulltimeActivity activity;
    /**
     * True when the activity already displays categories; in that case this callback never changes
     * the screen.
     */
    final boolean shown;
    final HashMap params;

    FulltimeLoadCallback(FulltimeActivity activity, boolean shown, HashMap params) {
        this.activity = activity;
        this.shown = shown;
        this.params = params;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (activity.isFinishing()) {
            return;
        }
        FulltimeData data = null;
        if (request.resultCode == 0 && request.responseStream instanceof InputStream) {
            String text = StreamUtils.readString((InputStream) request.responseStream);
            try {
                // Parsing comes before the write, so invalid JSON or a missing "data" array throws
                // before the file is touched, and data stays null.
                data = new FulltimeData(new JSONObject(text));
                File dir = activity.getDir("jobs_category", Context.MODE_PRIVATE);
                FileOutputStream out = new FileOutputStream(dir.getAbsolutePath() + File.separator
                        + "jobs_full_time_category");
                out.write(text.getBytes("UTF-8"));
                out.close();
                // A missing or empty version leaves the stored full_time_version as it was.
                if (data.version != null && data.version.length() > 0) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE).edit();
                    editor.putString("full_time_version", data.version);
                    editor.commit();
                }
            } catch (Exception e) {
                // A reply without category data leaves the cache as it was.
            }
        }
        // With nothing displayed, an error result or a parse failure shows a toast and closes the
        // screen. If parsing succeeded but the file write threw, data is already set and is still
        // shown.
        if (!shown) {
            if (data != null) {
                activity.showCategories(data);
            } else {
                activity.toast("加载职位类别失败，请稍后重试");
                activity.finish();
            }
        }
    }
}
