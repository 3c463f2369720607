/*
 * Parses the posts array into PostData2 objects, one per JSON element, and then lets ApiResult
 * finish preparing.
 */
package com.oblalor.android.jobs.response;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.http.ApiResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostsResponse extends ApiResult {
	public ArrayList posts;

	@Override
	public final void prepare() {
		if (isSuccess()) {
			try {
				String texts = getBodyString();
				JSONObject resp = new JSONObject(texts);
				JSONArray posts1 = resp.optJSONArray("posts");
				// posts stays null when there is no posts array. A failure partway through keeps
				// the posts already added.
				if (posts1 != null) {
					posts = new ArrayList();
					for (int i = 0; i < posts1.length(); i++) {
						JSONObject postObj = posts1.getJSONObject(i);
						PostData2 post = new PostData2(postObj);
						posts.add(post);
					}
				}
			} catch (Exception e) {
				// ignore
			}
		}

		super.prepare();
	}
}
