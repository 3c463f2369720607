/*
 * Maps a resume-listing JSON response into public fields: counts, user and category strings, and a
 * vector of ResumeItem entries. Missing keys leave strings empty and numbers zero, and a null
 * object leaves every field at its default.
 */
package com.oblalor.android.jobs.model;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看求职返回
 */
public final class ActionResult {

    public int newResume;

    public ActionResult(JSONObject json) throws JSONException {

        if (json != null) {

            userId = json.optString("user_id");

            maxCount = json.optInt("max");
            remainNum = json.optInt("remain_num");
            newResume = json.optInt("new_resume");
            jobCategory = json.optString("job_category");

            JSONArray list = json.optJSONArray("list");
            // Entries with an empty title are dropped, so three list objects with one lacking a
            // title give two resumes. A non-object element makes getJSONObject throw out of the
            // constructor. resumes is already an empty Vector here because field initializers run
            // before the constructor body.
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject resume = list.getJSONObject(i);
                    ResumeItem resumeItem = new ResumeItem(resume);
                    if (!TextUtils.isEmpty(resumeItem.title)) {
                        resumes.add(resumeItem);
                    }
                }
            }
        }

    }

    public String userId;

    /**
     * 求职类别
     */
    public String jobCategory;

    /**
     * 最大简历数
     */
    public int maxCount;
    /**
     * 剩余数
     */
    public int remainNum;
    /**
     * 已有简历
     */
    public Vector resumes = new Vector();

}
