/*
 * Handles the category download. On success it saves the response to the private category file,
 * sets the isBack flag, then reloads that file through JobCategoryCache, storing its version and
 * rendering it. A failed response or a failed reload hides the progress view and offers a retry
 * dialog.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.model.FullCategory;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

class CategoryHttpListener extends RequestHandler {

	final CategoryFragment owner;

	CategoryHttpListener(final CategoryFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onHttpComplete(final ServiceRequest ml) {
		super.onHttpComplete(ml);
	}

	@Override
	public final void onComplete(final ServiceRequest request) {

		// Responses that arrive after the activity starts finishing are dropped, so nothing
		// touches a closing screen.
		if (owner.activity.isFinishing()) {
			return;
		}

		if (request == null || request.resultCode != 0 || request.responseStream == null) {
			owner.progressLayout.setVisibility(View.GONE);

			owner.activity.showConfirmDialog(
					"抱歉，获取数据失败，是否重试？",
					new RetryDialogListener(this));

		} else {

			InputStream stream = (InputStream) request.responseStream;

			try {

				// Errors while buffering or writing are swallowed; the reload from the file below
				// decides success.
				ByteArrayInputStream byteArrayInputStream = StreamUtils.toByteArrayStream(stream);

				if (byteArrayInputStream.markSupported()) {
					byteArrayInputStream.mark(0);
					byteArrayInputStream.reset();
					StreamUtils.writeToFile(byteArrayInputStream, owner.activity.getDir(
							"jobs_category", Context.MODE_PRIVATE)
							.getAbsolutePath()
							+ File.separator + "jobs_full_category");
				}
			} catch (Exception e) {
			}

			// 修改标志位
			SharedPreferences sharedPreferences = owner.activity
					.getSharedPreferences("isBack_jobs_all_category",
							Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			// isBack is set even if saving failed; it is cleared below if the cache file cannot
			// be loaded.
			editor.putBoolean("isBack", true);
			editor.commit();

			// This local shadows the owner field, so the fragment is reached as this.owner from
			// here on.
			FullCategory owner = JobCategoryCache
					.loadFullCategory(this.owner.activity);

			if (owner != null) {

				// 保存分类版本
				sharedPreferences = this.owner.activity.getSharedPreferences(
						"jobs_version", Context.MODE_PRIVATE);
				Editor edit = sharedPreferences.edit();
				// CategoryFragment sends this value as the Version parameter on its next uncached
				// request.
				edit.putString("jobs_version_id", owner.getVersion());
				edit.commit();

				this.owner.renderCategories(owner);

				this.owner.progressLayout.setVisibility(View.GONE);

				this.owner.indexLayout.setVisibility(View.VISIBLE);

			} else {

				// Clearing the flag with the same editor makes the next view creation download
				// again instead of reading the file.
				editor.putBoolean("isBack", false);
				editor.commit();

				this.owner.progressLayout.setVisibility(View.GONE);

				this.owner.activity.showConfirmDialog(
						"抱歉，获取数据失败，是否重试？",
						new RetryDialogListener(this));
			}

		}

	}

}
