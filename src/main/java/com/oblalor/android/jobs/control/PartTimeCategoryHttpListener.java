/*
 * Handles the response of the part-time hot category request for JobsPartTimeActivity. A
 * successful response is copied into a byte stream and cached to a private app file. A
 * shared-preferences flag then decides whether message 1 (show categories) is posted on success,
 * or message 2 (retry prompt) on failure, to the activity's handler.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 兼职类别http监听类
 *  
 */
final class PartTimeCategoryHttpListener implements CompletionListener {
	final JobsPartTimeActivity activity;

	PartTimeCategoryHttpListener(JobsPartTimeActivity jobsPartTimeActivity) {
		activity = jobsPartTimeActivity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// Success needs a non-null request, resultCode 0 and a response stream; anything else
		// takes the failure branch.
		if (request != null && request.resultCode == 0
						&& request.responseStream != null) {
			InputStream responseStream = (InputStream) request.responseStream;
			try {
				ByteArrayInputStream inputStream2 = StreamUtils.toByteArrayStream(responseStream);

				if (inputStream2.markSupported()) {
					inputStream2.mark(0);
					inputStream2.reset();

					// 缓存热门类别到本地文件
					StreamUtils.writeToFile(inputStream2, 
									activity.context.getDir(
									"jobs_category",
									Context.MODE_PRIVATE).getAbsolutePath()
											+ File.separator
											+ "jobs_part_hot_category");

				}
			} catch (Exception e) {

				// A failed cache write is only printed; the flag check and handler message below
				// still run.
				e.printStackTrace();
			}

			boolean isBack = activity
							.getSharedPreferences("isBack_part_jobs_main_category", Context.MODE_PRIVATE)
							.getBoolean("isBack", false);

			// The "isBack" flag starts false; the first successful response sets it true and posts
			// message 1, and later responses post nothing while it stays true.
			if (!isBack) {
				SharedPreferences.Editor editor = activity
								.getSharedPreferences("isBack_part_jobs_main_category", Context.MODE_PRIVATE)
								.edit();
				editor.putBoolean("isBack", !isBack);
				editor.commit();

				Message message = activity.handler.obtainMessage(
								1, 0, 0, null);
				activity.handler.sendMessage(message);
			}

		} else {

			boolean isBack = activity
							.getSharedPreferences("isBack_part_jobs_main_category", Context.MODE_PRIVATE)
							.getBoolean("isBack", false);

			// The failure message is likewise sent only while the flag is still false.
			if (!isBack) {
				Message message = activity.handler.obtainMessage(
								2, 0, 0, null);
				activity.handler.sendMessage(message);
				Logger.info("", "获取帖子类别失败！");

			}

		}

	}

}
