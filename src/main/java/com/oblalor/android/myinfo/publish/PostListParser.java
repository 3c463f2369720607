/*
 * Turns the JSON body of the published-posts response into a PostList of PostItem records. parse
 * reads the whole stream as a string, requires an integer total, treats the posts array as
 * optional, and copies each post's fields using defaults for missing keys. It returns null for an
 * empty body or for any parse failure, so callers must check the result before using postList.
 */
package com.oblalor.android.myinfo.publish;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostListParser implements Serializable {
	private static final long serialVersionUID = -889098999052337706L;

	public PostList postList;

	/**
	 * 已发布列表json解析.
	 */
	public static PostListParser parse(InputStream is) {
		String s = StreamUtils.readString(is);
		if (Logger.enabled) {
			Logger.debug("Parser", "getMessage: " + s);
		}
		// An empty body returns null without trying to parse any JSON.
		if (s.length() > 0) {
			PostListParser postParser = null;
			try {
				JSONObject json = new JSONObject(s);
				postParser = new PostListParser();

				postParser.postList = new PostList();
				// getInt throws when total is missing or not numeric; the catch below then turns
				// that into a null result.
				postParser.postList.total = json.getInt("total");
				JSONArray array = json.optJSONArray("posts");
				// When posts is absent, total is still set while posts stays null.
				if (array != null) {
					postParser.postList.posts = new ArrayList<PostItem>();
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject postJSON = array.getJSONObject(i);
						ArrayList<PostItem> list = postParser.postList.posts;
						PostItem postTmp = new PostItem();

						// The ID strings default to "0", and MajorCategorySI defaults to "-1", so
						// PostItem's integer getters can still parse them when a key is missing.
						postTmp.cityCompositeSi = postJSON.optString(
								"CityCompositeSI", "0");
						postTmp.categorySi = postJSON.optString("CategorySI",
								"0");
						postTmp.majorCategorySi = postJSON.optString(
								"MajorCategorySI", "-1");
						postTmp.postId = postJSON.optString("PostID", "0");
						postTmp.cityId = postJSON.optString("CityId", "0");
						postTmp.userId = postJSON.optString("UserID", "0");
						// optString with no default gives an empty string for a missing key, which
						// applies to PostTime, Title, DeletedReason, PostState, UniqueId and puid.
						postTmp.postTime = postJSON.optString("PostTime");
						postTmp.title = postJSON.optString("Title");
						postTmp.deletedReason = postJSON
								.optString("DeletedReason");
						postTmp.postState = postJSON.optString("PostState");
						postTmp.uniqueId = postJSON.optString("UniqueId");
						postTmp.refresh = postJSON.optBoolean("IsRefresh");
						postTmp.needPhoneAuth = postJSON.optInt("NeedPhoneAuth");
						postTmp.status = postJSON.optInt("status");
						postTmp.puid = postJSON.optString("puid");

						// viewTimes stays 0 unless view_times is present; optInt also yields 0
						// when the value is not numeric.
						if (postJSON.has("view_times")) {
							postTmp.viewTimes = postJSON.optInt("view_times");
						}

						list.add(postTmp);

					}
				}
			} catch (Exception e) {
				Logger.logExceptionWithMessage("Parser", e.getMessage(), e);
				// Any exception discards the partly built result, so callers never receive a
				// partial list of posts.
				postParser = null;
			}
			return postParser;
		}
		return null;
	}
}
