/*
 * Handles the response of the full category request started by the category fragment. A successful
 * body is buffered and written to the jobs_full_category file in the jobs_category directory, and
 * the isBack preference flag is set. The screen is then rebuilt from that file through the cache
 * loader, and the data's version is saved for later requests. Each failure path hides the loading
 * view and offers a retry dialog whose listener sends the request again.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.model.FullCategory;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

final class CategoryRequestCallback extends RequestHandler {
    final JobsCategoryFragment fragment;

    CategoryRequestCallback(JobsCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        // Responses that arrive after the activity started finishing are dropped without touching
        // the views.
        if (fragment.activity.isFinishing()) {
            return;
        }

        // A null request, a non-zero result code or a missing body all count as failure.
        if (request == null || request.resultCode != 0 || request.responseStream == null) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？",
                new RetryCategoryListener(this));
            return;
        }

        InputStream inputStream = (InputStream) request.responseStream;
        try {
            // The response is copied into memory before it is written to disk.
            ByteArrayInputStream memoryStream = StreamUtils.toByteArrayStream(inputStream);
            if (memoryStream.markSupported()) {
                memoryStream.mark(0);
                memoryStream.reset();

                String baseDirectory = fragment.activity.getDir("jobs_category", 0).getAbsolutePath();
                String file = baseDirectory + File.separator + "jobs_full_category";
                StreamUtils.writeToFile(memoryStream, file);
            }
        } catch (Exception exception) {
            // A read or write error is handled like a failed request, and the isBack flag below
            // stays unset.
            fragment.loadingView.setVisibility(View.GONE);
            fragment.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？",
                new RetryCategoryListener(this));
            return;
        }

        // set tag
        SharedPreferences sharedPref = fragment.activity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The flag is set only once saving has not thrown. After
        // that, later views read from the cache instead of the network.
        editor.putBoolean("isBack", true);
        editor.commit();

        // The UI is refreshed from the saved file, not from the response. If that load returns
        // null, the flag is cleared again and a retry is offered.
        FullCategory data = JobCategoryCache.loadFullCategory(fragment.activity);
        if (data != null) {
            // save version
            SharedPreferences versionPrefs = fragment.activity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE);
            SharedPreferences.Editor versionEditor = versionPrefs.edit();
            // The fragment sends this stored version as the Version parameter the next time it has
            // to fetch the list.
            versionEditor.putString("jobs_version_id", data.getVersion());
            versionEditor.commit();

            // 刷新页面
            fragment.applyCategoryData(data);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.indexLayout.setVisibility(View.VISIBLE);
        } else {
            // Clearing the flag makes the next view creation fetch from the network again instead
            // of trusting the cache.
            editor.putBoolean("isBack", false);
            editor.commit();
            fragment.loadingView.setVisibility(View.GONE);
            fragment.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？",
                new RetryCategoryListener(this));
        }
    }
}
