/*
 * Builds Apache HttpClient requests for the app's servers. createRequest, createUsersRequest and
 * createJsonPost pick a base URL from the static fields. createRequestWithQuery flattens a
 * parameter map into a key=value&... string, and buildRequest turns that string into a form body
 * for POST or a query string for GET. buildRequest then attaches the shared headers: client and
 * version identity, content format, interface name, and user id, token, agency and test flag when
 * present. The URL fields are public and not final, so reassigning one changes every request built
 * afterwards.
 */
package com.oblalor.android.common;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class HttpRequestBuilder {

	// 数据分享的URL
	public static String	    dataShareUrl	     = "http://mobds.classifieds.example/datashare/";
	// 用户相关的URL
	public static String	    usersUrl	           = "http://mobds.classifieds.example/users/";
	// 日志的URL
	public static String	    clientLogUrl	       = "http://moblogs.classifieds.example/ClientLog.ashx";
	public static String	    clientCommercialLogUrl	= "http://moblogs.classifieds.example/clientcommerciallog.ashx";

	public static String	    pushUrl	             = "http://mobds.classifieds.example/push";
	public static String	    webappUrl	           = "http://webapp.classifieds.example";

	public static String	    staticWebappUrl	     = "http://sta.classifieds.example/src/att/mobile/webapp/";
	public static String	    backendUrl	         = "http://mbbackend.classifieds.example/";

	public static String	    usersPathUrl	       = "http://mobds.classifieds.example/users";

	public static String	    dataSharingUrl	     = "http://mobds-alt.classifieds.example:80/DataSharing.aspx";
	public static String	    dataShareBackupUrl	 = "http://mobds.classifieds.example/datashare/";

	public static String	    analyticsCountsUrl	 = "http://analytics.classifieds.example/rta/?method=getSimpleCounts&puids=";

	/**
	 * Target for the five company and authority interfaces. createRequest and
	 * createRequestWithQuery both redirect those names here, whatever URL they were given.
	 */
	public static String	    postsUrl	         = "http://mobds.classifieds.example/posts/";

	public static String	    postsAltUrl	         = "http://mobds.classifieds.example/posts/";

	public static String	    jiaoyouUrl	         = "http://mbbackend.classifieds.example/jiaoyou/";

	public static String	    backendRootUrl	     = "http://mbbackend.classifieds.example/";

	/**
	 * interfase must be non-null here, since contentEquals is called on it directly. Names outside
	 * the five listed go to dataShareUrl.
	 */
	public static HttpUriRequest createRequest(Context context, Map parameters,
	    String contentFormat, String interfase, boolean isPost) {
		if (interfase.contentEquals("JudgeCompanyCommentAuthority")
		  || interfase.contentEquals("CreateCompanyComment")
		  || interfase.contentEquals("JudgePubWantedPostAuthority")
		  || interfase.contentEquals("JudgePubServiceStoreAuthority")
		  || interfase.contentEquals("CreateCompany")) {
			return createRequestWithQuery(
			  context,
			  postsUrl,
			  parameters,
			  contentFormat,
			  interfase,
			  isPost);
		}
		return createRequestWithQuery(context, dataShareUrl, parameters, contentFormat, interfase, isPost);
	}

	public static HttpUriRequest createUsersRequest(Context context, Map parameters,
	    String contentFormat, String interfase, boolean isPost) {
		// Always builds a POST to usersUrl; the isPost argument is not used.
		return createRequestWithQuery(context, usersUrl, parameters, contentFormat, interfase, true);
	}

	/**
	 * The JSON text is appended to jsonArgs= unchanged and posted to backendUrl with content
	 * format json2. The cast holds because buildRequest returns an HttpPost when isPost is true.
	 */
	public static HttpPost createJsonPost(Context context, String jsonString,
	    String interface2) {
		String parameters = "jsonArgs=" + jsonString;
		String contentFormat = "json2";
		HttpPost post = (HttpPost) buildRequest(
		  context,
		  backendUrl,
		  parameters,
		  contentFormat,
		  interface2,
		  true);
		// Tells the server that a gzip-compressed response is accepted.
		post.setHeader("Accept-Encoding", "gzip");
		return post;
	}

	public static HttpUriRequest createRequestWithQuery(Context context, String url,
	    Map parameters, String contentFormat, String interfase,
	    boolean isPost) {
		if (interfase != null) {
			if (interfase.contentEquals("JudgeCompanyCommentAuthority")
			  || interfase.contentEquals("CreateCompanyComment")
			  || interfase.contentEquals("JudgePubWantedPostAuthority")
			  || interfase.contentEquals("JudgePubServiceStoreAuthority")
			  || interfase.contentEquals("CreateCompany")) {
				url = postsUrl;
			}
		}
		String query;

		StringBuilder builder = new StringBuilder();
		// Example: a map {a=1, b=2} gives a=1&b=2, in the map's iteration order, with keys and
		// values in their toString form and the trailing & removed. A null or empty map gives an
		// empty query, which buildRequest sends with no body and no query string.
		if (parameters != null && parameters.size() > 0) {
			for (Object key : parameters.keySet()) {
				builder.append(key).append('=').append(//
				  parameters.get(key)).append('&');

			}
			builder.deleteCharAt(builder.length() - 1);
		}
		query = builder.toString();

		HttpUriRequest request = buildRequest(
		  context,
		  url,
		  query,
		  contentFormat,
		  interfase,
		  isPost);
		return request;
	}

	public static HttpUriRequest buildRequest(Context context, String url, String query,
	    String contentFormat, String interfase, boolean isPost) {

		HttpRequestBase request;

		StringBuilder builder = new StringBuilder(url);

		// For POST, the query becomes a UTF-8 form-encoded body and the URL stays unchanged; for
		// GET, the query is appended to the URL instead.
		if (isPost) {
			request = new HttpPost(builder.toString());

			if (query != null && query.length() > 0) {
				try {
					StringEntity entity = new StringEntity(query.toString(), "UTF-8");
					entity.setContentType("application/x-www-form-urlencoded");
					((HttpPost) request).setEntity(entity);
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					// should never happen
				}
			}
		} else {
			if (query != null && query.length() > 0) {
				// Joins with & when the URL already contains a question mark: a URL ending in ?x=1
				// with query a=2 becomes ?x=1&a=2.
				builder.append(builder.indexOf("?") == -1 ? '?' : '&');
				builder.append(query);
			}
			request = new HttpGet(builder.toString());
		}

		String clientAgent = GJApplication.getDeviceInfo();

		String clientType = context.getResources().getString(StringIds.clientModel);

		String versionId = GJApplication.versionName;

		// These four headers are always sent. The ones below are added only when their value is
		// non-null and non-empty.
		request.addHeader("customerId", GJApplication.appName);
		request.addHeader("clientAgent", clientAgent);
		request.addHeader("versionId", versionId);
		request.addHeader("model", clientType);

		if (contentFormat != null) {
			request.addHeader("contentformat", contentFormat);
		}

		String userId = AppPrefs.getUserId(context);
		if (userId != null && userId.length() > 0) {
			request.addHeader("userId", userId);
		}

		String token = LoginHelper.getToken(context);
		if (token != null && token.length() > 0) {
			request.addHeader("Token", token);
		}

		String agency = GJApplication.getAgencyId();
		if (agency != null && agency.length() > 0) {
			request.addHeader("agency", agency);
		}

		String test = context.getResources().getString(StringIds.clientTest);

		if (test != null && test.length() > 0) {
			request.addHeader("clientTest", test);
		}

		// The interface name travels as a header, not in the URL or body.
		if (interfase != null) {
			request.addHeader("interface", interfase);
		}
		return request;
	}
}
