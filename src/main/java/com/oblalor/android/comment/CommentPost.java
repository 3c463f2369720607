/*
 * A mutable, serializable record that serves both as a request to the comment service and as
 * parsed data for owners, comments and a user's comment records. Callers fill its public fields
 * and serialize them with toPostJson, toListJson or toQueryJson, each of which builds a JSON
 * string by concatenation. The static parse methods read server JSON with optString and turn
 * numeric strings into numbers through BitmapUtil with a fallback chosen per field. copy rebuilds
 * an instance through the private all-fields constructor.
 */
package com.oblalor.android.comment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.Logger;

public final class CommentPost implements Serializable {
	/**
	 * 序列记录值
	 */
	private static final long serialVersionUID = 4475011942782318210L;

	/**
	 * 服务商ID
	 */
	public int ownerId = 0;

	/**
	 * 分类名称
	 */
	public String categoryName = "";

	/**
	 * 子分类名称
	 */
	public String subCategoryName = "";

	/**
	 * 城市
	 */
	public String cityName = "";

	/**
	 * Owner type from the server. Elsewhere in this package, 201 selects the third-party detail
	 * request and a record row without a separate company line.
	 */
	public int ownerType = 0;
	public int categoryId = -1;
	public int subCategoryId = -1;
	/**
	 * Starts as the string "0". The parse methods overwrite it with optString, which yields an
	 * empty string when the key is absent.
	 */
	public String puid = "0";

	public String userName;
	public String userDesc;
	public String phone = "0";
	/**
	 * toPostJson sends this value under the "phone" key. The phone field above is filled by
	 * parseUser but never serialized.
	 */
	public String userPhone = "0";
	/**
	 * copy passes this array reference unchanged, so a copy and its original share the same array.
	 */
	public String[] ownerPhones;
	public String companyName;
	public String praiseRate;
	public int creditRate = 0;

	/**
	 * 总评论数
	 */
	public int total = 0;

	/**
	 * 好(评)
	 */
	public int good = 0;

	/**
	 * 中(评)
	 */
	public int secondary = 0;

	/**
	 * 差(评)
	 */
	public int bad = 0;

	/**
	 * 评论类型
	 */
	public int commentType = 0;

	/**
	 * 评论类型文本
	 */
	public String commentTypeText;

	/**
	 * -1 until set. The adapters read 2 as medium, 3 as bad and anything else as good. The list
	 * parsers pass 1 as their fallback.
	 */
	public int commentGrade = -1;
	public String content;
	public String imeiId = "0";
	public int callDuration = 0;
	public String authCode = "0";
	public String loginId = "0";

	// 分页
	public int pageIndex;
	/**
	 * Page size sent by toListJson and toQueryJson. CommentRecordFragment overwrites it with the
	 * activity's page size.
	 */
	public int pageSize = 20;

	/**
	 * Minimum call length in seconds before the rate-the-call prompt: 2 when logging is enabled
	 * and 30 otherwise, set once at class load.
	 */
	public static int maxPageSize;

	// 评论列表
	public String commentAt;
	/**
	 * Parsed as a long with fallback 0, while commentAt keeps the server's display string.
	 */
	public long commentTime;
	public String title;
	public int commentId;
	/**
	 * Parsed with fallback 1. CommentRecordAdapter shows the action button only when this is not
	 * 1.
	 */
	public int serviceCommentFlag;

	// logo图标
	public String logo;

	// 网站地址
	public String website;

	public String ownerTitle;
	public String ownerAddress;
	public int statusCode;

	public String userHeadUrl;
	public int replyCount;

	public static String flagKey = "commentFlag";

	/**
	 * Set only by parseUser, to the whole owner JSON text. The all-fields constructor does not
	 * take it, so a copy has it null.
	 */
	String rawJson = null;

	static {
		if (Logger.enabled) {
			maxPageSize = 2;
		} else {
			maxPageSize = 30;
		}
	}

	/**
	 * Assigns every instance field except rawJson, in the same order as copy passes them. copy is
	 * its only caller.
	 */
	private CommentPost(final int aOwnerId, final int aOwnerType,
						final int aCategoryId, final int aSubCategoryId, final String aCategoryName,
						final String aSubCategoryName, final String aCityName, final String aPuid,
						final String aUserName, final String aUserDesc, final String aPhone,
						final String aUserPhone, final String[] aOwnerPhones,
						final String aCompanyName, final String aPraiseRate,
						final int aCreditRate, final int aTotal, final int aGood,
						final int aSecondary, final int aBad, final int aCommentType,
						final String aCommentTypeText, final int aCommentGrade,
						final String aContent, final String aImeiId,
						final int aCallDuration, final String aAuthCode,
						final String aLoginId, final int aPageIndex,
						final int aPageSize, final String aCommentAt,
						final long aCommentTime, final String aTitle,
						final int aCommentId, final int aServiceCommentFlag,
						final String aUserHeadUrl, final int replyCount,
						final String aOwnerTitle, final String aOwnerAddress,
						final int aStatusCode, final String aLogo,
						final String aWebsite) {
		ownerId = aOwnerId;
		ownerType = aOwnerType;
		categoryId = aCategoryId;
		subCategoryId = aSubCategoryId;
		categoryName = aCategoryName;
		subCategoryName = aSubCategoryName;
		cityName = aCityName;

		puid = aPuid;
		userName = aUserName;
		userDesc = aUserDesc;
		phone = aPhone;
		userPhone = aUserPhone;
		ownerPhones = aOwnerPhones;
		companyName = aCompanyName;
		praiseRate = aPraiseRate;
		creditRate = aCreditRate;
		total = aTotal;
		good = aGood;
		secondary = aSecondary;
		bad = aBad;

		// 评论
		commentType = aCommentType;
		commentTypeText = aCommentTypeText;
		commentGrade = aCommentGrade;
		content = aContent;
		imeiId = aImeiId;
		callDuration = aCallDuration;
		authCode = aAuthCode;
		loginId = aLoginId;
		pageIndex = aPageIndex;
		pageSize = aPageSize;
		commentAt = aCommentAt;
		commentTime = aCommentTime;
		title = aTitle;
		commentId = aCommentId;
		serviceCommentFlag = aServiceCommentFlag;

		userHeadUrl = aUserHeadUrl;
		this.replyCount = replyCount;
		ownerTitle = aOwnerTitle;
		ownerAddress = aOwnerAddress;
		statusCode = aStatusCode;
		// logo图标
		logo = aLogo;
		website = aWebsite;
	}

	/**
	 * Leaves every field at its declared default: "0" for the id strings, -1 for the category ids
	 * and grade, and 20 for pageSize.
	 */
	public CommentPost() {
		super();
	}

	/**
	 * @return 复制后的对象
	 */
	public CommentPost copy() {
		// The argument order must match the constructor's parameter list exactly. Several adjacent
		// parameters share a type, so a swap would still compile.
		return new CommentPost(ownerId, ownerType, categoryId, subCategoryId,
				categoryName, subCategoryName, cityName, puid, userName,
				userDesc, phone, userPhone, ownerPhones, companyName,
				praiseRate, creditRate, total, good, secondary, bad,
				commentType, commentTypeText, commentGrade, content, imeiId,
				callDuration, authCode, loginId, pageIndex, pageSize,
				commentAt, commentTime, title, commentId, serviceCommentFlag,
				userHeadUrl, replyCount, ownerTitle, ownerAddress, statusCode,
				logo, website);
	}

	@Override
	public String toString() {
		// Covers the fields up to userHeadUrl only. It leaves out replyCount, ownerTitle,
		// ownerAddress, statusCode, logo, website and rawJson.
		return "GJCommentPost [ownerId=" + ownerId + ", ownerType="
				+ ownerType + ", categoryId=" + categoryId
				+ ", subCategoryId=" + subCategoryId + ", categoryName="
				+ categoryName + ", subCategoryName=" + subCategoryName
				+ ", cityName=" + cityName + ", puid=" + puid + ", userName="
				+ userName + ", userDesc=" + userDesc + ", phone=" + phone
				+ ", userPhone=" + userPhone + ", ownerPhones="
				+ Arrays.toString(ownerPhones) + ", companyName=" + companyName
				+ ", praiseRate=" + praiseRate + ", creditRate=" + creditRate
				+ ", total=" + total + ", good=" + good + ", secondary="
				+ secondary + ", bad=" + bad + ", commentType=" + commentType
				+ ", commentTypeText=" + commentTypeText + ", commentGrade="
				+ commentGrade + ", content=" + content + ", imeiId=" + imeiId
				+ ", callDuration=" + callDuration + ", authCode=" + authCode
				+ ", loginId=" + loginId + ", pageIndex=" + pageIndex
				+ ", pageSize=" + pageSize + ", commentAt=" + commentAt
				+ ", commentTime=" + commentTime + ", title=" + title
				+ ", commentId=" + commentId + ", serveCommentFlag="
				+ serviceCommentFlag + ", userHeadUrl=" + userHeadUrl + "]";
	}

	/**
	 * @return String
	 */
	public String toPostJson() {
		// puid, authCode and loginId are written without quotes, while content, imeiId and phone
		// are quoted. Backslashes in content are escaped first, so the backslashes added later for
		// quotes, newlines and tabs are not doubled. For example, a"b becomes a\"b. Null content
		// becomes the word null inside quotes. Null imeiId, phone, authCode or loginId fall back
		// to 0.
		return new StringBuilder("{")
				.append("\"ownerId\":").append(ownerId)
				.append(",\"ownerType\":").append(ownerType)
				.append(",\"puid\":").append(puid)
				.append(",\"commentType\":").append(commentType)
				.append(",\"commentGrade\":").append(commentGrade)
				.append(",\"content\":\"")
				.append(content != null ? (content).replace("\\", "\\\\")
								.replace("\"", "\\\"")
								.replaceAll("\n", "\\\\n")
								.replaceAll("\t", "\\\\t") : "null")
				.append("\",\"imeiId\":\"").append(imeiId != null ? imeiId : "0")
				.append("\",\"callDuration\":").append(callDuration)
				.append(",\"phone\":\"").append(userPhone != null ? userPhone : "0")
				.append("\",\"authCode\":").append(authCode != null ? authCode : "0")
				.append(",\"loginId\":").append(loginId != null ? loginId : "0")
				.append(",\"commentId\":").append(commentId).append("}")
				.toString();
	}

	/**
	 * 评论列表请求串
	 *
	 * @return 请求串
	 */
	public String toListJson() {
		// Every value is an int, so no null handling or quoting is needed; pageIndex and pageSize
		// are sent exactly as the caller set them.
		return "{\"ownerId\":" + ownerId + ",\"ownerType\":" + ownerType
				+ ",\"commentType\":" + commentType + ",\"commentGrade\":"
				+ commentGrade + ",\"pageIndex\":" + pageIndex + ",\"pageSize"
				+ "\":" + pageSize + "}";
	}

	/**
	 * 评论记录接口
	 *
	 * @return 串
	 */
	public String toQueryJson() {
		// Body of the record-list query. loginId is written unquoted and falls back to 0 when
		// null.
		return new StringBuilder("{").append("\"loginId\":")
				.append(loginId != null ? loginId : "0")
				.append(",\"commentType\":").append(commentType)
				.append(",\"pageIndex\":").append(pageIndex)
				.append(",\"pageSize\":").append(pageSize)
				.append("}").toString();
	}

	/**
	 * 经纪人
	 *
	 * @param json
	 *            json串
	 * @return post 对象
	 */
	public static CommentPost parseUser(final JSONObject json) {
		// Any exception is logged and turned into null, so callers must check the result. When the
		// fields are absent, BitmapUtil is given fallbacks of -1 for ownerId, 0 for ownerType and
		// 3 for creditRate. The four counts stay 0 when commentNum is missing.
		try {
			CommentPost post = new CommentPost();
			String id = json.optString("ownerId");
			post.ownerId = BitmapUtil.parseInt(id, -1);
			post.puid = json.optString("puid");
			// Keeps the full owner JSON text, which is not otherwise reconstructable from the
			// parsed fields.
			post.rawJson = json.toString();
			String ownerType = json.optString("ownerType");
			post.ownerType = BitmapUtil.parseInt(ownerType, 0);

			post.userName = json.optString("userName");
			post.userDesc = json.optString("userDesc");
			// The server key is userHead, stored under userHeadUrl.
			post.userHeadUrl = json.optString("userHead");
			post.phone = json.optString("phone");
			post.companyName = json.optString("companyName");
			post.praiseRate = json.optString("praiseRate");

			String creditRate = json.optString("creditRate");
			post.creditRate = BitmapUtil.parseInt(creditRate, 3);

			post.logo = json.optString("logo");
			post.website = json.optString("website");

			// 评论计数
			JSONObject countJson = json.optJSONObject("commentNum");
			if (countJson != null) {
				post.total = countJson.optInt("total");
				post.good = countJson.optInt("good");
				post.secondary = countJson.optInt("secondary");
				post.bad = countJson.optInt("bad");
			}
			return post;
		} catch (Exception exp) {
			Logger.debug("ganji", exp.getMessage());
			return null;
		}

	}

	/**
	 * 评论列表
	 *
	 * @param comments
	 *            json串
	 * @return GJCommentPost批量list
	 */
	public static Vector parseCommentList(final JSONArray comments) {
		try {
			// Entries that are not JSON objects are skipped, so the result can be shorter than the
			// array. Type and grade pass 1 to BitmapUtil as their fallback.
			Vector vector = new Vector();
			for (int i = 0; i < comments.length(); i++) {
				JSONObject json = comments.optJSONObject(i);
				if (json != null) {
					CommentPost post = new CommentPost();
					post.userName = json.optString("user_nickname");
					String commentType = json.optString("comment_type");
					post.commentType = BitmapUtil.parseInt(
							commentType, 1);

					post.commentTypeText = json
							.optString("comment_type_text");

					String commentGrade = json.optString("comment_grade");
					post.commentGrade = BitmapUtil.parseInt(
							commentGrade, 1);

					post.commentAt = json.optString("comment_at");
					post.content = json.optString("content");

					vector.add(post);
				}
			}
			return vector;
		} catch (Exception ex) {
			// Exceptions propagate to the caller here. parseRecordList instead logs and returns
			// null.
			throw ex;
		}

	}

	/**
	 * 评论列表为我的记录
	 *
	 * @param comments
	 *            json串
	 * @return GJCommentPost批量list
	 */
	public static Vector parseRecordList(final JSONArray comments) {
		try {
			// Reads the snake_case keys of the records response into the fields the record adapter
			// shows. It also reads puid and owner_type, which the item click listener uses for the
			// detail request. Entries that are not objects are skipped. On any exception it logs
			// and returns null rather than a partial vector.
			Vector vector = new Vector();
			for (int i = 0; i < comments.length(); i++) {
				JSONObject json = comments.optJSONObject(i);
				if (json != null) {
					CommentPost post = new CommentPost();
					post.companyName = json.optString("company_name");
					post.userName = json.optString("contact_name");
					post.puid = json.optString("puid");
					post.title = json.optString("title");
					String commentId = json.optString("comment_id");
					// The fallbacks passed to BitmapUtil differ per field: 0 for comment id, 1 for
					// grade and service flag, 0L for time, -1 for owner id and 0 for owner type.
					post.commentId = BitmapUtil.parseInt(commentId, 0);
					String commentGrade = json.optString("comment_grade");
					post.commentGrade = BitmapUtil.parseInt(
							commentGrade, 1);
					post.commentAt = json.optString("comment_at");
					String commentTime = json.optString("comment_time");
					post.commentTime = BitmapUtil.parseLong(
							commentTime, 0L);
					String ownerId = json.optString("owner_id");
					post.ownerId = BitmapUtil.parseInt(ownerId, -1);

					String ownerType = json.optString("owner_type");
					post.ownerType = BitmapUtil.parseInt(ownerType, 0);
					String serviceCommentFlag = json
							.optString("service_comment_flag");
					post.serviceCommentFlag = BitmapUtil.parseInt(
							serviceCommentFlag, 1);

					vector.add(post);
				}
			}
			return vector;
		} catch (Exception exp) {
			Logger.debug("ganji", exp.getMessage());
			return null;
		}
	}

}
