/*
 * Reads cached job-category JSON files from the app's private jobs_category directory and turns
 * them into model objects, and forwards two network requests to the shared CommentService. Each
 * loader builds a file path, parses the file through JobsParser, and returns null when the file is
 * absent or reading or parsing fails, so callers must treat null as having no cached data. The
 * request methods only delegate, and their results arrive through the given CompletionListener.
 */
package com.oblalor.android.jobs;

import android.content.Context;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.model.FullCategory;
import com.oblalor.android.jobs.model.JobsListData;
import com.oblalor.android.jobs.model.JobsParser;
import com.oblalor.android.lib.http.CompletionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * JobCategoryCache获得各种招聘信息大类
 */
public final class JobCategoryCache extends AppDataUtil {

    /**
     * Pass-through to the CommentService singleton.
     */
    public static void requestHotPv(Context context,
            CompletionListener listener, boolean isFree) {
        CommentService.getInstance().requestHotPv(context, listener, isFree);
    }

    /**
     * Returns the parsed jobs_hot_category file; getDir creates the directory when it is missing,
     * so a fresh install finds no file and gets null.
     */
    public static JobsListData loadHotCategory(Context context) {
        JobsListData jobsListData = null;
        try {
            File categoryFile = new File(context.getDir("jobs_category",
                    Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "jobs_hot_category");
            if (categoryFile.exists()) {
                InputStream categoryIs = new FileInputStream(categoryFile);
                jobsListData = JobsParser.parseJobsListData(categoryIs);
            }
        } catch (Exception e) {
        }
        return jobsListData;
    }

    /**
     * Same flow as loadHotCategory, over the jobs_part_hot_category file.
     */
    public static JobsListData loadPartHotCategory(Context context) {
        JobsListData  jobsListData = null;
        try {
            File categoryFile = new File(context.getDir("jobs_category",
                    Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "jobs_part_hot_category");
            if (categoryFile.exists()) {
                InputStream categoryIs = new FileInputStream(categoryFile);
                jobsListData = JobsParser.parseJobsListData(categoryIs);
            }
        } catch (Exception e) {
        }
        return jobsListData;
    }

    /**
     * Errors from FullCategory other than JSONException, such as an empty pinyin in an item, pass
     * through JobsParser and are caught here, giving null.
     */
    public static FullCategory loadFullCategory(Context context) {
        FullCategory fullCategory = null;
        try {
            File categoryFile = new File(context.getDir("jobs_category",
                    Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "jobs_full_category");
            if (categoryFile.exists()) {
                InputStream categoryIs = new FileInputStream(categoryFile);
                fullCategory = JobsParser.parseFullCategory(categoryIs);
            }
        } catch (Exception e) {
        }
        return fullCategory;
    }

    public static void requestWantedTagList(Context context,
            CompletionListener listener, Map params) {
        // A null params map is allowed and yields a request with no query string.
        CommentService.getInstance().requestWantedTagList(context, listener,
                params);
    }

}
