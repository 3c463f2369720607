/*
 * Reads the message totals and the post list from the same JSON body, and reports itself valid
 * only when both the request and the payload check succeed.
 */
package com.oblalor.android.jobs.response;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.ApiResult;

import java.util.Vector;

import org.json.JSONObject;

public class MessageCountResponse extends ApiResult {
	private boolean valid; 
	public int total;
	public int unreadTotal;

	public Vector postList;

	@Override
	public final void prepare() {
		if (isSuccess()) {
			String json = getBodyString();
			try {
				JSONObject obj = new JSONObject(json);
				// A missing Code counts as 0 and is therefore valid. total is required, and any
				// parse error clears postList and marks the response invalid.
				valid = obj.optInt("Code", 0) >= 0;
				if (valid) {
					total = obj.getInt("total");
					unreadTotal = obj.optInt("unread_total");
				}
			
				PostList list = JsonResponseParser.parseObject(json);
				if (list != null) {
					postList = list.posts;
				}
			} catch (Exception e) {
				postList = null;
				valid = false;
			}
		}
	}

	@Override
	public final boolean isValid() {
		return isSuccess() && valid;
	}

	@Override
	public final String getDisplayError() {
		// The fixed message covers a reachable server whose payload was invalid. Otherwise the
		// transport error text is shown.
		return isSuccess() ? "服务器暂时不可用，请稍后重试" : getErrorMessage();
	}
}
