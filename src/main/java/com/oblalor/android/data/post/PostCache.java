/*
 * Caches lists of posts in the posts table of a local SQLite database, grouped by a cache key.
 * Each PostData2 is serialized into the all_values blob, and its puid, when present, goes into
 * reserved1 so updatePost can find the row again. Callers fetch rows with queryByKey and turn each
 * into a post with fromCursor; one lazily created instance owns one PostCacheHelper.
 */
package com.oblalor.android.data.post;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PostCache {
	private static PostCache instance;
	private PostCacheHelper helper;
	private PostCacheListener listener;
	private HashMap pending;

	private PostCache() {
		this.pending = new HashMap();
		this.helper = new PostCacheHelper(this, GJApplication.getInstance());
	}

	public static synchronized PostCache getInstance() {
		if (instance == null) {
			instance = new PostCache();
		}
		return instance;
	}

	/**
	 * Each post is a separate insert; one that fails is skipped and the rest still go in. Saving
	 * the same list twice stores duplicate rows.
	 */
	public final void saveAll(String cacheKey, List dataList) {
		Iterator iterator = dataList.iterator();
		while (iterator.hasNext()) {
			PostData2 postData = (PostData2) iterator.next();
			try {
				ContentValues values = new ContentValues();
				values.put("cache_key", cacheKey);
				values.put("all_values", DisplayUtil.serialize(postData));
				if (!TextUtils.isEmpty(postData.getPuid())) {
					values.put("reserved1", postData.getPuid());
				}
				this.helper.getWritableDatabase().insert("posts", "cache_key", values);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public final Cursor queryByKey(String cacheKey) {
		return this.helper.getReadableDatabase().query("posts", null, "cache_key=?", new String[] { String.valueOf(cacheKey) }, null, null, null);
	}

	/**
	 * Marks the post selected before serializing, then rewrites every row with that puid under any
	 * cache key; returns the row count, or 0 when there is no puid.
	 */
	public final int updatePost(PostData2 postData) {
		if ((postData != null) && (!TextUtils.isEmpty(postData.getPuid()))) {
			postData.selected = true;
			ContentValues values = new ContentValues();
			values.put("all_values", DisplayUtil.serialize(postData));
			return this.helper.getWritableDatabase().update("posts", values, "reserved1 = ?", new String[] { postData.getPuid() });
		}
		return 0;
	}

	public static PostData2 fromCursor(Cursor cursor) {
		return (PostData2) DisplayUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("all_values")));
	}

	public final void deleteByKey(String cacheKey) {
		StringBuilder sBuf = new StringBuilder();
		int num = this.helper.getWritableDatabase().delete("posts", "cache_key=?", new String[] { String.valueOf(cacheKey) });
		sBuf.append("post delete count: ").append(num);
		Logger.debug("common", sBuf.toString());
	}

	public final void deleteByKeyPrefix(String cacheKey) {
		StringBuilder sBuf = new StringBuilder();
		// Deletes every key starting with the prefix, e.g. list_ matches list_1 and list_2; % and
		// _ inside the prefix act as LIKE wildcards.
		int num = this.helper.getWritableDatabase().delete("posts", "cache_key LIKE ?", new String[] { cacheKey + "%" });
		sBuf.append("post delete count: ").append(num);
		Logger.debug("common", sBuf.toString());
	}

	public final void setListener(PostCacheListener listener) {
		this.listener = listener;
	}
}
