/*
 * Handles the hot-category download for JobsHotCategoryFragment: on success it saves the body to a
 * private cache file, sets the isBack flag, reloads the data through JobCategoryCache and binds
 * it. Every failure path, including a null request, a non-zero result code, a missing stream or a
 * null reload, ends in a retry dialog unless the fragment already showed data.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.model.JobsListData;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

final class CategoryHttpCallback extends RequestHandler {
    final JobsHotCategoryFragment fragment;

    CategoryHttpCallback(JobsHotCategoryFragment hotcategoryfragment) {
        fragment = hotcategoryfragment;
    }

    @Override
    public final void onHttpComplete(ServiceRequest servicerequest) {
        super.onHttpComplete(servicerequest);
    }

    @Override
    public final void onComplete(ServiceRequest servicerequest) {
    	// Nothing is touched once the activity is finishing.
    	if(fragment.activity.isFinishing()) {
			return;
		}
		boolean bHttpCallFail = false;
		if(servicerequest!=null) {
			if(servicerequest.resultCode == 0) {
				if(servicerequest.responseStream != null) {
					bHttpCallFail = false;
					final InputStream inputStream = (InputStream) servicerequest.responseStream;
					try {
						// The body is buffered in memory, then written to jobs_hot_category in the
						// private jobs_category directory; marking and resetting right after
						// creation leaves the position at the start. Any exception while writing
						// is swallowed.
						final ByteArrayInputStream newInputStream = StreamUtils.toByteArrayStream(inputStream);
						if (newInputStream.markSupported()) {
							newInputStream.mark(0);
							newInputStream.reset();
							final String hotCategoryFolderName = fragment.activity.getDir("jobs_category", Context.MODE_PRIVATE)
									.getAbsolutePath();
							StreamUtils.writeToFile(newInputStream, hotCategoryFolderName + File.separator + "jobs_hot_category");
						}
					} catch (final Exception e) {

					}

					// The flag is set after the write attempt whether or not it succeeded, and the
					// fragment's next start then binds from the cache first.
					final SharedPreferences mPrefs = fragment.activity.getSharedPreferences("isBack_jobs_main_category", Context.MODE_PRIVATE);
					SharedPreferences.Editor e = mPrefs.edit();
					e.putBoolean("isBack", true);
					e.commit();

					// The data is reloaded through JobCategoryCache rather than parsed from the
					// stream here; a null result counts as failure.
					final JobsListData jobsHotCategoryData = JobCategoryCache.loadHotCategory(fragment.activity);
					if (jobsHotCategoryData != null) {
						fragment.bindHotCategory(jobsHotCategoryData);
						fragment.progressView.setVisibility(View.GONE);
						fragment.hotCategoryContent.setVisibility(View.VISIBLE);
					} else {
						bHttpCallFail = true;
					}
				} else {
					bHttpCallFail = true;
				}
			} else {
				bHttpCallFail = true;
			}

		} else {
			bHttpCallFail = true;
		}

		// When dataLoaded is true the screen already shows cached content, so a failed refresh
		// stays silent.
		if(bHttpCallFail && !fragment.dataLoaded) {
			fragment.progressView.setVisibility(View.GONE);
			fragment.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？", new HotCategoryRetryDialogListener(this));
		}
    }


}
