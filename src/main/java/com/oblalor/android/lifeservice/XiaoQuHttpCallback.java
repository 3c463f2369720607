/*
 * Saves a successful xiaoqu response body to the activity's current cache file, then reads the
 * list back from that cache. It posts a result, empty-result or network-error task to the UI
 * thread. The cache file must be set before the request is sent, since the write and the read both
 * use it.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.data.model2.XiaoquList;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class XiaoQuHttpCallback extends RequestHandler {
	final XiaoQuListActivity activity;

	XiaoQuHttpCallback(final XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(final ServiceRequest request) {
		if (request.resultCode == 0) {
			try {
				if (request.responseStream != null && request.responseStream instanceof InputStream) {
					// A failed write is only logged; the cache read that follows then decides the
					// outcome.
					StreamUtils.writeToFile((InputStream) request.responseStream, this.activity.cacheFile.getAbsolutePath());
				}
			} catch (Exception ex) {
				Logger.debug("ganji", ex.getMessage());
			}
		}
		super.onHttpComplete(request);
	}

	@Override
	public final void onComplete(final ServiceRequest request) {
		if (!this.activity.isFinishing()) {
			if (request.resultCode == 0) {
				// The list is read back from the cache file just written, not from the response
				// object.
				final XiaoquList result = this.activity.readCache();
				if (result == null || result.items == null || result.items.size() == 0) {
					this.activity.runOnUiThread(new EmptyXiaoQuResultTask(this, request));
				} else {
					this.activity.runOnUiThread(new XiaoQuResultTask(this, request, result));
				}
			} else {
				this.activity.runOnUiThread(new XiaoQuNetworkErrorTask(this));
			}
		}
	}
}
