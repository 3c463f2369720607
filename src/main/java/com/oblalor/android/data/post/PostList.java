/*
 * Builds a post count and a list of PostData2 from a JSON response.
 */
package com.oblalor.android.data.post;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostList {

	public int total;

	public Vector posts;

	public PostList() {
	}

	public PostList(JSONObject jsonObj) {
		if (jsonObj != null) {
			// The count comes from total when present, else from count, and is 0 when neither
			// exists.
			if (jsonObj.has("total")) {
				this.total = jsonObj.optInt("total");
			} else {
				this.total = jsonObj.optInt("count");
			}
			JSONArray array = null;
			if (jsonObj.has("posts")) {
				array = jsonObj.optJSONArray("posts");
			} else if (jsonObj.has("interviewData")) {
				array = jsonObj.optJSONArray("interviewData");
			}
			if (array != null) {
				int count = array.length();
				this.posts = new Vector(count);
				for (int j = 0; j < count; j++) {
					JSONObject postJsonObj = array.optJSONObject(j);
					if (postJsonObj != null) {
						PostData2 post = new PostData2(postJsonObj);
						if (GJApplication.initialized) {
							this.posts.add(post);
						} else if ((!TextUtils.isEmpty(post.getField("title"))) || (!TextUtils.isEmpty(post.getField("Title"))) || (!TextUtils.isEmpty(post.getField("CompanyNameText"))) || (post.getFields().containsKey("errorStatus"))) {
							this.posts.add(post);
						}
					}
				}
			}
		}
	}

}
