/*
 * Processes one page of call records for CalledRecordFragment. It parses the JSON reply, sets
 * pageCount from the total and posts the page's records, or an error toast, to the UI thread. A
 * failed page steps request.pageIndex back, so the next load asks for the same page again.
 * fragment.loading is cleared on every path, including the early return.
 */
package com.oblalor.android.comment;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class RecordListHttpCallback implements CompletionListener {
	final CalledRecordFragment fragment;

	RecordListHttpCallback(CalledRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// Stops without any UI work when the activity is gone or finishing or the fragment is
		// detached, but still clears loading.
		if (fragment.activity == null || fragment.activity.isFinishing()
				|| !fragment.attached) {
			fragment.loading = false;
			return;
		}
		if (request.resultCode == 0) {
			if (request.responseStream != null
					&& (request.responseStream instanceof InputStream)) {
				try {
					String result = StreamUtils
							.readString((InputStream) request.responseStream);
					JSONObject json = new JSONObject(result);
					String status = json.optString("status");
					json.optString("errMessage");
					String errDetail = json.optString("errDetail");
					if ("0".equals(status)) {
						JSONObject jdata = json.optJSONObject("data");
						if (jdata != null) {
							// For total 23 and pageSize 10, 23 % 10 is 3, giving 2 + 1 = 3 pages;
							// total 20 gives 2 pages and total 0 gives 0. A pageSize of 0 throws
							// here and ends in the catch below.
							int total = jdata.optInt("total");
							// 总页数向上取整
							fragment.pageCount = total % fragment.request.pageSize == 0 ? total
									/ fragment.request.pageSize
									: total / fragment.request.pageSize + 1;
							JSONArray cmtJson = jdata
									.optJSONArray("commentList");
							if (cmtJson != null) {
								Vector records = CommentPost
										.parseRecordList(cmtJson);
								fragment.activity
										.runOnUiThread(new UpdateRecordListRunnable(this, records));
							} else {
								fragment.activity.runOnUiThread(new RefreshStateRunnable(this));
							}
						}
					} else {
						fragment.request.pageIndex--;
						fragment.activity
								.runOnUiThread(new ToastMessageRunnable(this, errDetail));
					}
				} catch (Exception e) {
					Logger.debug("acme", e.getMessage());
					fragment.request.pageIndex--;
					fragment.activity
							.runOnUiThread(new NetworkErrorToastRunnable(this));
				}
			}
		} else {
			fragment.request.pageIndex--;
			fragment.activity
					.runOnUiThread(new NetworkErrorToastRetryRunnable(this));
		}
		fragment.loading = false;
	}
}
