/*
 * Assembles the pieces used to submit a listing to the server. buildHttpBasicURL builds a request
 * URL from values held in a PostData, from saved preferences and from SearchConstants.
 * createHttpHeader and createHttpConnection put the same identity headers, read from the PostData,
 * onto an Apache HttpPost or onto a multipart HttpURLConnection. createPhotoFiles and
 * createPhotoFile wrap image URIs as PhotoFile objects with form field names from
 * createImageNames, and buildUploadPictureParam gathers the fields for a picture upload.
 * parserJSON reads PostId and PostName from a server reply back into the item. Every member is
 * static, and the class has no mutable fields of its own.
 */
package com.oblalor.android.template.util;

import android.content.ContentResolver;
import android.net.Uri;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.template.data.PhotoFile;
import com.oblalor.android.template.data.PostData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布信息时使用的HTTP请求工具
 * 
 */
public final class HttpHelper {
	/**
	 * Request type that makes buildHttpBasicURL read the saved post id and user id from AppPrefs
	 * and build an update path; any other value builds a NewPost path.
	 */
	public static final int TYPE_POST_DATA = 1;

	/**
	 * A value other than TYPE_POST_DATA, so passing it sends buildHttpBasicURL down the new-post
	 * branch.
	 */
	public static final int TYPE_POST_PHOTO = 2;

	/**
	 * Private so the class cannot be instantiated; callers use the static members only.
	 */
	private HttpHelper() {
	};

	/**
	 * 生成提交文本数据的URL
	 */

	public static String buildHttpBasicURL(ReleasableItem item, int postType,
			boolean isreal, int requestType) {
		// The path becomes usersPathUrl/loginId/posts/city/category/ followed by either
		// postId/update or NewPost, then ?post_session_id=...&major_category_script_index=... For
		// example, requestType 1 with saved userid u, postid p, city bj, category 7, session s and
		// index m gives usersPathUrl +
		// "/u/posts/bj/7/p/update?post_session_id=s&major_category_script_index=m".
		StringBuilder sb = new StringBuilder();
		sb.append(ApiRequests.usersPathUrl);
		// The cast runs before the instanceof check below. A non-PostData item fails here with
		// ClassCastException. A null item gets past the cast and returns the base URL alone.
		PostData postData = (PostData) item;
		String id = null;
		String loginId = null;
		// Only TYPE_POST_DATA reads both ids from preferences; otherwise the user id comes from
		// the item's login_id entry and no post id is used.
		if (requestType == TYPE_POST_DATA) {
			id = (String) AppPrefs.get("postid", false);
			loginId = (String) AppPrefs.get("userid", false);
		}

		if (item instanceof PostData) {
			sb.append(MARK_SEPARATE);

			// 添加用户Id
			if (requestType == TYPE_POST_DATA) {
				sb.append(loginId);
			} else {
				sb.append(postData.get(ATTR_NAME_LOGINID));
			}

			sb.append(MARK_SEPARATE);

			sb.append(PARAM_NAME_POST);

			sb.append(MARK_SEPARATE);

			// 添加城市缩写
			sb.append(postData
					.get("city_composite_script_index"));
			sb.append(MARK_SEPARATE);

			// 添加类别Id
			sb.append(postData.get("category_id"));
			sb.append(MARK_SEPARATE);

			// An existing post is addressed by its saved id plus update, while any other request
			// type creates a new post.
			if (requestType == TYPE_POST_DATA) {
				sb.append(id);
				sb.append(MARK_SEPARATE);
				sb.append(ATTR_NAME_UPDATE);
			} else {
				sb.append(ATTR_NAME_NEWPOST);
			}
			
			sb.append(MARK_ASK);

			// 添加发布会话Id
			sb.append(ATTR_NAME_POSTSESSIONID);

			sb.append(MARK_EQUAL);

			sb.append(postData.get("post_session_id"));

			sb.append(MARK_AND);

			// 添加分区索引
			sb.append(ATTR_NAME_MAJORCATEGORYSCRIPTINDEX);

			sb.append(MARK_EQUAL);

			// Categories 8, 11 and 2 replace the stored script index with shared SearchConstants
			// values. Any category that BitmapUtil.parseInt, with fallback 0, turns into another
			// number takes the else branch.
			if (BitmapUtil.parseInt(String
					.valueOf(postData.get("category_id")),
					0) == 8
					|| BitmapUtil
							.parseInt(
									String.valueOf(postData
											.get("category_id")),
									0) == 11
					|| BitmapUtil
							.parseInt(
									String.valueOf(postData
											.get("category_id")),
									0) == 2) {
				// Category 8 appends only pageIndex. Categories 11 and 2 also add &tag=cityName.
				// For example, category 11 with pageIndex 3 and cityName x yields
				// major_category_script_index=3&tag=x.
				if (BitmapUtil.parseInt(String.valueOf(postData
						.get("category_id")), 0) == 8)

				{
					sb.append(SearchConstants.pageIndex);

				}

				if (BitmapUtil
						.parseInt(
								String.valueOf(postData
										.get("category_id")),
								0) == 11
						|| BitmapUtil
								.parseInt(
										String.valueOf(postData
												.get("category_id")),
										0) == 2) {
					sb.append(SearchConstants.pageIndex);

					sb.append(MARK_AND);
					sb.append(ATTR_NAME_TAGID);
					sb.append(MARK_EQUAL);

					sb.append(SearchConstants.cityName);
				}
			} else {

				sb.append(postData.get(ATTR_NAME_MAJORCATEGORYSCRIPTINDEX));
				// Request type 5 appends fixed paging values, giving &pg=2&pi=1&up=0, and only
				// outside the 8/11/2 categories.
				if (requestType == 5) {
					sb.append(MARK_AND);

					sb.append(ATTR_NAME_PG);

					sb.append(MARK_EQUAL);

					sb.append(2);

					sb.append(MARK_AND);
					sb.append(ATTR_NAME_PI);

					sb.append(MARK_EQUAL);

					sb.append(1);

					sb.append(MARK_AND);

					sb.append(ATTR_NAME_UP);

					sb.append(MARK_EQUAL);

					sb.append(0);

				}
			}
		}
		// Every backslash in the finished string is doubled, so a\b becomes a\\b; this covers the
		// base URL as well as the appended values.
		return sb.toString().replace("\\", "\\\\");
	}

	/**
	 * 创建提交POST时的数据类型、内容类型等
	 * 
	 * @param host
	 * @param postData
	 */
	public static HttpPost createHttpHeader(String host, PostData postData) {

		// Builds a form-urlencoded POST carrying fixed client headers plus per-user values; no
		// body is attached here, so the caller must add the entity. Each PostData value is cast to
		// String, so a non-String value throws ClassCastException.
		HttpPost request = new HttpPost(host);

		request.setHeader(ATTR_NAME_CONNECTION, ATTR_VALUE_KEEP_ALIVE);
		request.setHeader(ATTR_NAME_CHARSET, ATTR_VALUE_UTF_8);

		request.setHeader(ATTR_NAME_CONTENT_TYPE,
				ATTR_VALUE_APPLICATION_X_WWW_FORM_URLENCODED);
		request.setHeader(ATTR_NAME_CONTENTFORMAT, ATTR_VALUE_BIN);

		request.setHeader(ATTR_NAME_MODE, ATTR_VALUE_VOGIN_LC6225);
		request.setHeader(ATTR_NAME_GJDATA_VERSION, NUMBER_GJDATAVERSION);
		request.setHeader(ATTR_NAME_REFERUIID, NUMBER_REFER_UUID);
		request.setHeader(ATTR_NAME_UIID, NUMBER_UIID);

		// Each header name doubles as the PostData key, so the item must store these values under
		// exactly UserId, SessionId, Token and the other header names.
		request.setHeader(ATTR_NAME_USERID, (String) postData
				.get(ATTR_NAME_USERID));
		request.setHeader(ATTR_NAME_SESSIONID, (String) postData
				.get(ATTR_NAME_SESSIONID));
		request.setHeader(ATTR_NAME_TOKEN, (String) postData
				.get(ATTR_NAME_TOKEN));
		request.setHeader(ATTR_NAME_CUSTOMERID, (String) postData
				.get(ATTR_NAME_CUSTOMERID));

		request.setHeader(ATTR_NAME_MODEL, (String) postData
				.get(ATTR_NAME_MODEL));
		request.setHeader(ATTR_NAME_CLIENTAGENT, (String) postData
				.get(ATTR_NAME_CLIENTAGENT));
		request.setHeader(ATTR_NAME_CLIENTTEST, (String) postData
				.get(ATTR_NAME_CLIENTTEST));
		request.setHeader(ATTR_NAME_AGENCY, (String) postData
				.get(ATTR_NAME_AGENCY));
		request.setHeader(ATTR_NAME_VERSIONID, (String) postData
				.get(ATTR_NAME_VERSIONID));

		return request;
	}

	/**
	 * Fixed values sent as the ReferUIID and UIID headers by both header builders.
	 */
	public static final String NUMBER_REFER_UUID = "20";
	public static final String NUMBER_UIID = "3";

	/**
	 * The same header set as createHttpHeader, but for a multipart upload over HttpURLConnection;
	 * the connection is returned unconnected so the caller can write the body.
	 */
	public static HttpURLConnection createHttpConnection(URL target,
			PostData postData) throws IOException {
		HttpURLConnection connection = NetworkUtil.openConnection(ClientApplication.getInstance(), target);
		// Only the connect timeout is set, CONNECT_TIMEOUT being 5000 ms; reads use the
		// connection's default.
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setRequestMethod(HTTP_POST);

		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);

		connection.setRequestProperty(ATTR_NAME_CONNECTION, ATTR_VALUE_KEEP_ALIVE);
		connection.setRequestProperty(ATTR_NAME_CHARSET, ATTR_VALUE_UTF_8);
		// The Content-Type becomes multipart/form-data;boundary= plus BOUNDARY, so the body writer
		// must separate parts with that boundary and close with ENDLINE.
		connection.setRequestProperty(ATTR_NAME_CONTENT_TYPE,
				MULTIPART_FORM_DATA + BOUNDARY_TEXT + BOUNDARY);
		connection.setRequestProperty(ATTR_NAME_USERID, (String) postData
				.get(ATTR_NAME_USERID));

		// SessionId and Token are set only when present, unlike the other PostData headers, which
		// are passed on as they are.
		String sessId = (String) postData.get(ATTR_NAME_SESSIONID);
		if (sessId != null) {
			connection.setRequestProperty(ATTR_NAME_SESSIONID, sessId);
		}
		String token = (String) postData.get(ATTR_NAME_TOKEN);
		if (token != null) {
			connection.setRequestProperty(ATTR_NAME_TOKEN, token);
		}

		connection.setRequestProperty(ATTR_NAME_CUSTOMERID, (String) postData
				.get(ATTR_NAME_CUSTOMERID));
		connection.setRequestProperty(ATTR_NAME_CONTENTFORMAT, ATTR_VALUE_BIN);

		connection.setRequestProperty(ATTR_NAME_MODEL, (String) postData
				.get(ATTR_NAME_MODEL));
		connection.setRequestProperty(ATTR_NAME_CLIENTAGENT, (String) postData
				.get(ATTR_NAME_CLIENTAGENT));
		connection.setRequestProperty(ATTR_NAME_MODE, ATTR_VALUE_VOGIN_LC6225);
		connection.setRequestProperty(ATTR_NAME_CLIENTTEST, (String) postData
				.get(ATTR_NAME_CLIENTTEST));
		connection.setRequestProperty(ATTR_NAME_AGENCY, (String) postData
				.get(ATTR_NAME_AGENCY));
		connection.setRequestProperty(ATTR_NAME_VERSIONID, (String) postData
				.get(ATTR_NAME_VERSIONID));
		connection.setRequestProperty(ATTR_NAME_GJDATA_VERSION,
				NUMBER_GJDATAVERSION);
		connection.setRequestProperty(ATTR_NAME_REFERUIID, NUMBER_REFER_UUID);
		connection.setRequestProperty(ATTR_NAME_UIID, NUMBER_UIID);

		return connection;
	}

	public static ArrayList createPhotoFiles(ArrayList uris) {
		ContentResolver cr = GJApplication.getInstance().getContentResolver();
		ArrayList photoFiles = new ArrayList(uris.size());

		int len = uris.size();
		ArrayList imageNaemList = createImageNames(len);
		for (int i = 0; i < len; i++) {
			String encodedPath = ((Uri) uris.get(i)).getEncodedPath();

			// When the path has no slash, lastIndexOf gives -1, so the +1 makes the substring
			// start at 0 and keeps the whole path.
			String fileName = encodedPath.substring(encodedPath
					.lastIndexOf(MARK_SEPARATE.charAt(0)) + 1);
			PhotoFile photoFile = new PhotoFile(cr, fileName,
					(String) imageNaemList.get(i), MIME_TYPE_IMAGE,
					(Uri) uris.get(i));

			photoFiles.add(photoFile);
		}
		return photoFiles;
	}

	/**
	 * 根据文件路径获得PhotoFile
	 */
	public static PhotoFile createPhotoFile(Uri uri) {
		ContentResolver cr = GJApplication.getInstance().getContentResolver();
		// A single photo always gets the field name image[0].
		int len = 1;
		ArrayList imageNaemList = createImageNames(len);
		String encodedPath = uri.getEncodedPath();

		String fileName = encodedPath.substring(encodedPath
				.lastIndexOf(MARK_SEPARATE.charAt(0)) + 1);
		PhotoFile photoFile = new PhotoFile(cr, fileName,
				(String) imageNaemList.get(0), MIME_TYPE_IMAGE, uri);
		return photoFile;
	}

	/**
	 * Returns image[0] through image[len-1] for len 1 to 8. A len of 0 or above 8 gives an empty
	 * list, and a negative len fails earlier in the ArrayList constructor with
	 * IllegalArgumentException.
	 */
	public static ArrayList createImageNames(int len) {
		ArrayList imageNames = new ArrayList(len);

		switch (len) {
		case 1:
			imageNames.add("image[0]");
			break;
		case 2:
			imageNames.add("image[0]");
			imageNames.add("image[1]");
			break;
		case 3:
			imageNames.add("image[0]");
			imageNames.add("image[1]");
			imageNames.add("image[2]");
			break;
		case 4:
			imageNames.add("image[0]");
			imageNames.add("image[1]");
			imageNames.add("image[2]");
			imageNames.add("image[3]");
			break;

		case 5:
			imageNames.add("image[0]");
			imageNames.add("image[1]");
			imageNames.add("image[2]");
			imageNames.add("image[3]");
			imageNames.add("image[4]");
			break;

		case 6:
			imageNames.add("image[0]");
			imageNames.add("image[1]");
			imageNames.add("image[2]");
			imageNames.add("image[3]");
			imageNames.add("image[4]");
			imageNames.add("image[5]");
			break;
		case 7:
			imageNames.add("image[0]");
			imageNames.add("image[1]");
			imageNames.add("image[2]");
			imageNames.add("image[3]");
			imageNames.add("image[4]");
			imageNames.add("image[5]");
			imageNames.add("image[6]");
			break;
		case 8:
			imageNames.add("image[0]");
			imageNames.add("image[1]");
			imageNames.add("image[2]");
			imageNames.add("image[3]");
			imageNames.add("image[4]");
			imageNames.add("image[5]");
			imageNames.add("image[6]");
			imageNames.add("image[7]");
			break;

		default:
			break;

		}

		return imageNames;
	}

	/**
	 * Returns null when the item is null or its post map is empty. Otherwise it copies a fixed set
	 * of identity, city and category fields into a new map for the picture upload request.
	 */
	public static HashMap buildUploadPictureParam(PostData item) {
		HashMap dataMap = null;
		PostData data = item;
		if (data != null) {
			HashMap postDataMap = data.getPostData();
			if (postDataMap != null && 0 < postDataMap.size()) {
				dataMap = new HashMap();

				dataMap.put(ATTR_NAME_USERID, postDataMap.get(ATTR_NAME_USERID));
				dataMap.put(ATTR_NAME_SESSIONID, postDataMap.get(ATTR_NAME_SESSIONID));
				dataMap.put(ATTR_NAME_LOGINID, postDataMap.get(ATTR_NAME_LOGINID));
				// LoginName receives the login_id value, so both entries hold the same text.
				dataMap.put(ATTR_NAME_LOGINNAME, postDataMap.get(ATTR_NAME_LOGINID));
				dataMap.put(ATTR_NAME_TOKEN, postDataMap.get(ATTR_NAME_TOKEN));

				dataMap.put("city_composite_script_index", postDataMap
						.get("city_composite_script_index"));
				dataMap.put("post_session_id", postDataMap
						.get("post_session_id"));
				// Only categories 8 and 11 take SearchConstants values here; category 2, which
				// buildHttpBasicURL treats specially, keeps the values stored in the post map.
				if (BitmapUtil.parseInt(String.valueOf(postDataMap
						.get("category_id")), 0) == 8
						|| BitmapUtil
								.parseInt(
										String.valueOf(postDataMap
												.get("category_id")),
										0) == 11) {
					dataMap.put(ATTR_NAME_MAJORCATEGORYSCRIPTINDEX, String
							.valueOf(SearchConstants.pageIndex));
					// The key is spelled major_cateogry, the same spelling the else branch reads,
					// so anything reading this map must use it too.
					dataMap.put("major_cateogry", String
							.valueOf(SearchConstants.sortType));
				} else {
					dataMap.put(ATTR_NAME_MAJORCATEGORYSCRIPTINDEX, postDataMap
							.get(ATTR_NAME_MAJORCATEGORYSCRIPTINDEX));
					dataMap.put("major_cateogry", postDataMap
							.get("major_cateogry"));
				}
				dataMap.put("city", postDataMap
						.get("city"));
				dataMap.put("category_id", postDataMap
						.get("category_id"));
				dataMap.put(ATTR_NAME_USER_ID, postDataMap
						.get(ATTR_NAME_USER_ID));

				// The district_id and street_id values come from shared SearchConstants fields,
				// not from the post map.
				dataMap.put(ATTR_NAME_DISTRICTID, String
						.valueOf(SearchConstants.defaultPageSize));

				dataMap.put(ATTR_NAME_STREETID, String
						.valueOf(SearchConstants.defaultPageIndex));
			}

		}

		return dataMap;
	}

	/**
	 * Multipart boundary used in the Content-Type header; ENDLINE is the closing delimiter built
	 * from it with leading dashes and a trailing --\r\n.
	 */
	public static final String BOUNDARY = "---------------------------7da2137580612";
	public static final String BOUNDARY_TEXT = ";boundary=";
	public static final String ENDLINE = "-----------------------------7da2137580612--\r\n";
	/**
	 * Connect timeout in milliseconds for createHttpConnection.
	 */
	public static final int CONNECT_TIMEOUT = 5000;

	public static final String PARAM_NAME_IMAGE = "images";
	public static final String PARAM_NAME_POST = "posts";

	public static final String MARK_ASK = "?";
	public static final String MARK_AND = "&";
	public static final String MARK_EQUAL = "=";
	/**
	 * Used both as the URL path separator and, through charAt(0), to split file names from URI
	 * paths.
	 */
	public static final String MARK_SEPARATE = "/";

	public static final String MARK_LINESPACE = " - ";
	public static final String MARK_BIGTHAN = ">";

	public static final String ATTR_NAME_AGENCY = "agency";
	public static final String ATTR_NAME_CUSTOMERID = "customerId";
	public static final String ATTR_NAME_CONTENTFORMAT = "contentformat";
	public static final String ATTR_NAME_CLIENTTEST = "clientTest";
	public static final String ATTR_NAME_CLIENTAGENT = "clientAgent";
	public static final String ATTR_NAME_UP = "up";

	public static final String ATTR_NAME_PI = "pi";

	public static final String ATTR_VALUE_APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
	public static final String ATTR_VALUE_UTF_8 = "UTF-8";
	public static final String ATTR_VALUE_KEEP_ALIVE = "Keep-Alive";
	public static final String ATTR_VALUE_VOGIN_LC6225 = "vogin/lc6225";
	public static final String ATTR_VALUE_BIN = "bin";
	public static final String NUMBER_GJDATAVERSION = "1.0";
	/**
	 * These header names also serve as keys into PostData and the upload parameter map.
	 */
	public static final String ATTR_NAME_USERID = "UserId";
	public static final String ATTR_NAME_SESSIONID = "SessionId";
	public static final String ATTR_NAME_TOKEN = "Token";
	public static final String ATTR_NAME_REFERUIID = "ReferUIID";
	public static final String ATTR_NAME_UIID = "UIID";
	public static final String ATTR_NAME_GJDATA_VERSION = "GjData-Version";
	public static final String ATTR_NAME_VERSIONID = "VersionId";

	public static final String ATTR_NAME_MODEL = "model";

	public static final String ATTR_NAME_POSTID = "PostId";
	public static final String ATTR_NAME_POSTNAME = "PostName";
	public static final String ATTR_NAME_NEWPOST = "NewPost";
	public static final String ATTR_NAME_UPDATE = "update";
	public static final String ATTR_NAME_POSTSESSIONID = "post_session_id";
	/**
	 * Used both as a query parameter name in the URL and as a key into the post map.
	 */
	public static final String ATTR_NAME_MAJORCATEGORYSCRIPTINDEX = "major_category_script_index";
	public static final String ATTR_NAME_SERIESID = "tag";
	/**
	 * ATTR_NAME_SERIESID and ATTR_NAME_TAGID hold the same text, tag.
	 */
	public static final String ATTR_NAME_TAGID = "tag";
	public static final String ATTR_NAME_TAGS = "tags";

	public static final String ATTR_NAME_LICENSE_YEAR = "license_year";
	public static final String ATTR_NAME_LICENSE_MATH = "license_math";
	public static final String ATTR_NAME_HUXING_SHI = "huxing_shi";
	public static final String ATTR_NAME_HUXING_TING = "huxing_ting";
	public static final String ATTR_NAME_HUXING_WEI = "huxing_wei";
	public static final String ATTR_NAME_CODE = "Code";
	public static final String ATTR_NAME_MESSAGE = "Message";
	public static final String ATTR_NAME_DETAIL = "Detail";
	public static final String ATTR_NAME_PG = "pg";
	public static final String ATTR_NAME_XIAOQUID = "xiaoqu_id";
	public static final String ATTR_NAME_DISTRICTID = "district_id";
	public static final String ATTR_NAME_STREETID = "street_id";
	public static final String ATTR_NAME_TYPEID = "car_id";
	public static final String ATTR_NAME_MODE = "mode";
	public static final String ATTR_NAME_CONTENT_TYPE = "Content-Type";
	public static final String ATTR_NAME_CHARSET = "Charset";
	public static final String ATTR_NAME_CONNECTION = "Connection";
	public static final String ATTR_NAME_ISLOGIN = "isLogin";
	public static final String ATTR_NAME_BRANDID = "minor_category";
	public static final String ATTR_NAME_USER_ID = "user_id";
	public static final String ATTR_NAME_PUID = "puid";
	public static final String ATTR_NAME_LOGINNAME = "LoginName";
	public static final String ATTR_NAME_LOGINNAME2 = "loginName";
	public static final String ATTR_NAME_SESSIONID2 = "sessionId";
	public static final String ATTR_NAME_LOGINID = "login_id";

	public static final String HTTP_POST = "POST";
	public static final String MIME_TYPE_IMAGE = "image/jpeg";
	public static final String MULTIPART_FORM_DATA = "multipart/form-data";

	/**
	 * Decodes the reply bytes with the given charset, parses them as a JSON object and stores
	 * PostId and PostName back into the item. Because it is static and synchronized, concurrent
	 * calls run one at a time on the class lock.
	 */
	public static synchronized void parserJSON(byte[] data, String charset,
			ReleasableItem item) throws UnsupportedEncodingException,
			JSONException {
		// An unsupported charset name throws UnsupportedEncodingException before any parsing
		// happens.
		String jsondata = new String(data, charset);
		JSONObject jobj = new JSONObject(jsondata);
		// getString throws JSONException when a key is absent, so a missing PostId stores nothing.
		// The id passes through BitmapUtil.parseInt with fallback 0 and is written back as text.
		int postId = BitmapUtil.parseInt(
				jobj.getString(ATTR_NAME_POSTID), 0);
		((PostData) item).put(ATTR_NAME_POSTID, String.valueOf(postId));
		// PostName is read only after PostId has been stored, so a reply missing PostName leaves
		// the item with the new PostId alone.
		String postName = jobj.getString(ATTR_NAME_POSTNAME);
		((PostData) item).put(ATTR_NAME_POSTNAME, postName);

	}

}
