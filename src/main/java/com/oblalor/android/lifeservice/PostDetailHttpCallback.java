/*
 * Parses a post detail response into a post list and posts a UI-thread task with the result. Parse
 * exceptions and nonzero result codes each post their own error task, and nothing happens once the
 * activity is finishing.
 */
package com.oblalor.android.lifeservice;

import java.io.InputStream;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class PostDetailHttpCallback implements CompletionListener {
	final GoodCompanyActivity activity;

	PostDetailHttpCallback(final GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(final ServiceRequest request) {
		if (!this.activity.isFinishing()) {
			if (request.resultCode == 0) {
				try {
					// A response object that is not an InputStream fails this cast, which is
					// caught below as a parse error.
					final PostList result = JsonResponseParser.parseObjectStream((InputStream) request.responseStream);
					this.activity.runOnUiThread(new PostDetailResultTask(this, result));
				} catch (Exception ex) {
					Logger.debug("ganji", ex.getMessage());
					this.activity.runOnUiThread(new PostDetailParseErrorTask(this));
				}
			} else {
				this.activity.runOnUiThread(new PostDetailRequestFailedTask(this));
			}
		}
	}
}
