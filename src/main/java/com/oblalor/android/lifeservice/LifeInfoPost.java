/*
 * Holds one company listing and also serves as the request and response envelope for the
 * life-service list. As a request, its search and paging fields are written out by buildQueryJson.
 * As a response, fromJson builds an outer object holding total and a Vector of per-item
 * LifeInfoPost objects, each carrying the shared total, its listType, contact fields and an
 * optional CommentPost.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.BitmapUtil;

/**
 * 生活服务信息列表
 */
public final class LifeInfoPost implements Serializable {
	private static final long serialVersionUID = 4367861262998402857L;
	public String columnName;
	public String categoryName;
	public String searchConditionIndex;
	public int total;
	public String puid;
	public String title;
	public String person;
	public String phone;
    public String company;
	public CommentPost commentPost;
	public int phoneChecked;
	public int searchType;
	public int cityScriptIndex;
	public String latlng;
	public int pageIndex;
	public int pageSize;
	/**
	 * Holds LifeInfoPost items; it stays null when the response has no "list" array.
	 */
	public Vector lifeInfos;
    public int listType;

	@Override
	public final String toString() {
		return "GJLifeInfoPost [columnName=" + columnName + ", categoryName="
				+ categoryName + ", searchConditionIndex="
				+ searchConditionIndex + ", total=" + total + ", title="
				+ title + ", person=" + person + ", phone=" + phone
				+ ", commentPost=" + commentPost + ", searchType="
				+ searchType + ", cityScriptIndex=" + cityScriptIndex
				+ ", latlng=" + latlng + ", pageIndex=" + pageIndex
				+ ", pageSize=" + pageSize + ", lifeInfos=" + lifeInfos + "]";
	}
	
	/**
	 * Builds the JSON by hand, quoting only latlng, which falls back to "0,0" when null;
	 * searchConditionIndex is written unquoted, so it must already be a JSON value. For example,
	 * searchType 1, cityScriptIndex 12, latlng null, searchConditionIndex "5", pageIndex 0 and
	 * pageSize 15 give
	 * {"searchType":1,"cityScriptIndex":12,"latlng":"0,0","searchConditionIndex":5,"pageIndex":0,"pageSize":15}.
	 */
	public final String buildQueryJson() {
        StringBuilder post = new StringBuilder();
        post.append("{\"searchType\":").append(searchType);
        post.append(",\"cityScriptIndex\":").append(cityScriptIndex);
        post.append(",\"latlng\":\"").append(latlng != null ? latlng : "0,0");
        post.append("\",\"searchConditionIndex\":").append(searchConditionIndex);
        post.append(",\"pageIndex\":").append(pageIndex);
        post.append(",\"pageSize\":").append(pageSize);
        post.append("}");

        return post.toString();
    }

	/**
	 * Returns null only when an exception is thrown; missing fields give total 0 and empty
	 * strings, because optString returns "" for absent keys.
	 */
	public static LifeInfoPost fromJson(JSONObject json, int listType) {
		try {
            LifeInfoPost result = new LifeInfoPost();
			result.total = json.optInt("total", 0);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				result.lifeInfos = new Vector();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so lifeInfos can hold fewer
					// items than the array length.
					if (itemObject != null) {
						LifeInfoPost item = new LifeInfoPost();
						item.total = result.total;
						item.puid = itemObject.optString("puid");
						item.title = itemObject.optString("title");
						item.person = itemObject.optString("person");
						item.phone = itemObject.optString("phone");
						item.phoneChecked = BitmapUtil.parseInt(itemObject
								.optString("phoneChecked"), 0);
                        item.listType = listType;
                        item.company = itemObject.optString("com");
						JSONObject comment = itemObject
								.optJSONObject("commentInfo");
						if (comment != null) {
							item.commentPost = CommentPost.parseUser(comment);
							// puid and the company title are copied into the comment only when the
							// listing has a non-empty puid.
							if (item.commentPost != null
									&& !TextUtils.isEmpty(item.puid)) {
								item.commentPost.puid = item.puid;
								item.commentPost.ownerTitle = item.company;
							}
						}
						result.lifeInfos.add(item);
					}
				}
			}
			return result;
		} catch (Exception e) {
			Logger.debug("lifeapp", e.getMessage());
		}
		return null;
	}
}
