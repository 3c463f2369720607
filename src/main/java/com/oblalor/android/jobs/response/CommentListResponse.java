/*
 * Parses a comment list into JobRecord objects by reusing their generic fields: ctype goes to
 * sortOrder, username to name, time to value, comment_content to dateText and comment_reason to
 * extra.
 */
package com.oblalor.android.jobs.response;

import com.oblalor.android.jobs.model.JobRecord;
import com.oblalor.android.lib.http.ApiResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListResponse extends ApiResult {
	private boolean succeeded;
	public ArrayList comments;

	@Override
	public final void prepare() {
		if (isSuccess()) {
			try {
				String texts = getBodyString();
				JSONObject resp = new JSONObject(texts);
				// A StatusCode other than 200 leaves comments null. A non-numeric ctype throws and
				// stops the loop, keeping the records already added. super.prepare runs exactly
				// once on every path.
				succeeded = resp.getInt("StatusCode") == 200;
				if (!succeeded) {
					super.prepare();
					return;
				}

				JSONArray comments1 = resp.optJSONArray("comments");
				if (comments1 != null) {
					comments = new ArrayList();
					for (int i = 0; i < comments1.length(); i++) {
						JobRecord item = new JobRecord();
						JSONObject itemObj = comments1.getJSONObject(i);
						item.sortOrder = Integer.parseInt(itemObj.optString("ctype"));
						item.name = itemObj.optString("username");
						item.value = itemObj.optString("time");
						item.dateText = itemObj.optString("comment_content");
						item.extra = itemObj.optString("comment_reason");
						comments.add(item);
					}
				}
			} catch (Exception e) {
				// ignore
			}
		}

		super.prepare();
	}
}
