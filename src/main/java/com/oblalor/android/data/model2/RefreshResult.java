/*
 * Holds a post refresh reply: parse builds it from a response stream, and getMessage maps its
 * refreshFlag to a localized string through the application context.
 */
package com.oblalor.android.data.model2;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

public final class RefreshResult {

	/**
	 * 刷新错误码
	 * 
	 */
	public int refreshFlag;
	/**
	 * 是否有刷新权限
	 */
	public boolean creditFlag;
	/**
	 * 描述信息
	 */
	public String desc;
	/**
	 * 信息的id
	 */
	public String postId;

	/**
	 * 获取刷新的返回信息
	 */
	public String getMessage() {
		String msg;
		Context context = ClientApplication.getInstance();
		switch (refreshFlag) {
		case 0:
			msg = context.getString(StringIds.refreshSuccess);
			break;
		case -1:
			msg = context.getString(StringIds.refreshPostDeleted);
			break;
		case -2:
			msg = context.getString(StringIds.refreshTooFrequent);
			break;
		case -3:
		// -3 and any unlisted code both give the denied message.
		default:
			msg = context.getString(StringIds.refreshDenied);
			break;
		}
		return msg;
	}

	/**
	 * 解析刷新返回信息
	 */
	public static RefreshResult parse(InputStream ins) {
		// A null stream or empty text returns null, and malformed JSON also returns null because
		// result is still unassigned when the constructor throws.
		if (ins != null) {
			String jsonData = StreamUtils.readString(ins);
			Logger.info("GJRefreshResult", "jsonData = " + jsonData);
			if (!TextUtils.isEmpty(jsonData)) {
				RefreshResult result = null;
				try {
					JSONObject root = new JSONObject(jsonData);
					result = new RefreshResult();
					// A missing or null refreshFlag gives a result with all defaults. If a later
					// key is missing, getString throws, and the result keeps only the fields set
					// before it.
					if (!root.isNull("refreshFlag")) {
						result.refreshFlag = BitmapUtil.parseInt(root
								.getString("refreshFlag"), 0);
						// parseBoolean is true only for "true", ignoring case.
						result.creditFlag = Boolean.parseBoolean(root
								.getString("creditFlag"));
						result.postId = root.getString("PostID");
						result.desc = root.getString("Desc");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		}
		return null;
	}

}
