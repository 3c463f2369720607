/*
 * Reads a whole stream into a string with StreamUtils and parses it as JSON into job model objects
 * or a flag. Each method returns its default, null or 0, when the text is empty or JSON parsing
 * throws.
 */
package com.oblalor.android.jobs.model;

import android.text.TextUtils;

import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JobsParser {

    public static JobsListData parseJobsListData(InputStream in) {
        JobsListData jobsListData = null;
        String jsonString = StreamUtils.readString(in);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonCategory = new JSONObject(jsonString);
                jobsListData = new JobsListData(jsonCategory);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jobsListData;
    }

    public static FullCategory parseFullCategory(InputStream in) {
        FullCategory fullCategory = null;
        String jsonString = StreamUtils.readString(in);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonCategory = new JSONObject(jsonString);
                // Only JSONException is caught here; other runtime errors from the model
                // constructors reach the caller.
                fullCategory = new FullCategory(jsonCategory);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fullCategory;
    }

    public static int parseIsSearch(InputStream in) {
        int issearch = 0;
        String jsonString = StreamUtils.readString(in);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonCategory = new JSONObject(jsonString);
                // A missing or non-numeric issearch throws JSONException and so also yields 0.
                issearch = jsonCategory.getInt("issearch");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return issearch;
    }

}
