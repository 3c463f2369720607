/*
 * Builds HTTP POST requests for the app's server interfaces and submits them to the shared
 * RequestQueue with the caller's CompletionListener attached. Every send method follows one path:
 * collect parameters, get a request from HttpRequestBuilder, ApiRequests or the local
 * buildRequest, wrap it in a ServiceRequest, optionally set userData, set the listener and
 * enqueue. Some methods are instance methods reached through the lazily created singleton, and the
 * rest are static. The only shared state is that singleton. buildRequest joins values verbatim, so
 * each caller decides whether its values are URL-encoded.
 */
package com.oblalor.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lifeservice.LifeInfoPost;
import com.oblalor.android.StringIds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public final class RequestSender {
    /**
     * Created on the first getInstance call and never reset here; only the non-static send methods
     * need it.
     */
    private static RequestSender instance = null;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public synchronized static RequestSender getInstance() {
        if (RequestSender.instance == null) {
            RequestSender.instance = new RequestSender();
        }

        return RequestSender.instance;
    }

    /**
     * Each string argument is URL-encoded and left out when null. city_id is left out only when
     * cityId is negative, so 0 is still sent.
     */
    public final void sendServiceStoreAction(Context context, CompletionListener listener, String act, String userId, String postId, int cityId, int categoryIndex, int majorCategoryIndex) {
        Map params = new HashMap();
        if (act != null) {
            params.put("act", URLEncoder.encode(act));
        }

        if (userId != null) {
            params.put("user_id", URLEncoder.encode(userId));
        }

        if (postId != null) {
            params.put("post_id", URLEncoder.encode(postId));
        }

        if (cityId >= 0) {
            params.put("city_id", URLEncoder.encode(String.valueOf(cityId)));
        }

        // Unlike sendMinorCategoryList, which uses the same interface name through buildRequest,
        // this request is built by HttpRequestBuilder against dataShareUrl.
        HttpPost post = (HttpPost)HttpRequestBuilder.createRequestWithQuery(context, HttpRequestBuilder.dataShareUrl, params, "json2", "ServiceStoreManage", true);
        post.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    /**
     * step, method and methodKey are encoded without a null check, so they must be non-null;
     * URLEncoder.encode throws NullPointerException on null. The other three are optional.
     */
    public final void sendGetBackPassword(Context context, CompletionListener listener, String step, String method, String methodKey, String imageCode, String phoneCode, String password) {
        Map params = new HashMap();
        params.put("step", URLEncoder.encode(step));
        params.put("method", URLEncoder.encode(method));
        params.put("methodKey", URLEncoder.encode(methodKey));
        if (imageCode != null) {
            params.put("imageCode", URLEncoder.encode(imageCode));
        }

        if (phoneCode != null) {
            params.put("phoneCode", URLEncoder.encode(phoneCode));
        }

        if (password != null) {
            params.put("password", URLEncoder.encode(password));
        }

        HttpPost post = (HttpPost)HttpRequestBuilder.createRequestWithQuery(context, HttpRequestBuilder.usersPathUrl, params, "json2", "GetBackPassword", true);
        post.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public final void sendSetResumeStatus(Context context, CompletionListener listener, String puid, int status) {
        String userId = LoginHelper.getLoginId();
        // The JSON is concatenated by hand, with status written as a quoted string. For example,
        // puid "abc" and status 1 give {"user_id":"<login id>","puid":"abc","status":"1"}. The
        // whole text is then URL-encoded into the single jsonArgs parameter.
        StringBuffer json = new StringBuffer().append('{').append("\"user_id\":\"" + userId + "\",").append("\"puid\":\"" + puid + "\",").append("\"status\":\"" + status + "\"").append('}');
        Map params = new HashMap();
        params.put("jsonArgs", URLEncoder.encode(json.toString()));
        HttpPost post = (HttpPost)HttpRequestBuilder.createRequestWithQuery(context, HttpRequestBuilder.postsAltUrl, params, "json2", "SetResumeStatus", true);
        post.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendPostRequest(Context context, CompletionListener listener, int categoryId, int majorCategoryId, int cityId, String postId, String userId, String extra) {
        HttpPost post = ApiRequests.getPost(context, categoryId, majorCategoryId, cityId, postId, userId, extra);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRequestWithId(Context context, CompletionListener listener, String puid) {
        HttpPost post = ApiRequests.getPostByPuidSimple(context, puid);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    /**
     * No Context is passed, because ApiRequests.getPostByPuid takes only the two strings.
     */
    public static void sendRequestByPair(CompletionListener listener, String first, String second) {
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)ApiRequests.getPostByPuid(first, second)));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    /**
     * District and street ids are sent only when their matching flags are true, and limit is
     * always sent as -1.
     */
    public static void sendBiotopeSearch(int cityScriptIndex, int districtId, boolean hasDistrict, int streetId, boolean hasStreet, int unusedIndex, String keyword, String requestTag, CompletionListener listener) {
        Map params = new HashMap();
        params.put("cityScriptIndex", String.valueOf(cityScriptIndex));
        if (hasDistrict) {
            params.put("districtId", String.valueOf(districtId));
        }

        if (hasStreet) {
            params.put("streetId", String.valueOf(streetId));
        }

        params.put("limit", String.valueOf(-1));
        // keyword is sent only when requestTag is non-empty, and a null or empty keyword is then
        // sent as an empty string. requestTag also travels with the request as userData.
        if (!TextUtils.isEmpty(requestTag)) {
            if (TextUtils.isEmpty(keyword)) {
                keyword = "";
            }

            params.put("keyword", keyword);
        }

        // The application instance serves as the Context, so callers need not supply one.
        HttpPost post = (HttpPost)ApiRequests.createRequest(GJApplication.getInstance(), params, "json2", "GetBiotope", true);
        post.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, post);
        request.userData = requestTag;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRequestWithType(Context context, CompletionListener listener, String puid, int type) {
        HttpPost post = ApiRequests.getPostByPuidSimple(context, puid);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        // type is boxed to an Integer and stored as userData; apart from that this matches
        // sendRequestWithId.
        request.userData = type;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendCommentRequest(CompletionListener listener, CommentPost commentPost) {
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)ApiRequests.saveComment(commentPost)));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendCommentRequestGet(CompletionListener listener, CommentPost commentPost) {
        ServiceRequest request = new ServiceRequest(0, ApiRequests.getCommentList(commentPost));
        // The comment grade is stored as userData alongside the request.
        request.userData = commentPost.commentGrade;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendCommentRequestPost(CompletionListener listener, CommentPost commentPost) {
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)ApiRequests.getMyCommentList(commentPost)));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendLifeServiceRequest(CompletionListener listener, LifeInfoPost lifePost, String tag) {
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)ApiRequests.searchLifePostList(lifePost)));
        request.userData = null;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRefreshTimes(CompletionListener listener, String postId, String majorCategoryIndex, int operationType, int repeat, Vector times) {
        CityInfo city = AppDataUtil.getCityInfo(GJApplication.getInstance());
        String pattern = "{0}/{1}/posts/{2}/7/{3}/update?post_session_id={4}&major_category_script_index={5}";
        GJApplication.getInstance();
        // The city segment is provinceId * 100 + displayOrder; for example, province 12 and order
        // 3 give "1203". The city info must be non-null here. Each argument is converted to a
        // String first, so MessageFormat inserts it verbatim instead of applying locale number
        // grouping such as "1,203".
        Object[] args = new Object[]{HttpRequestBuilder.usersPathUrl, LoginHelper.getLoginId(), String.valueOf((city.provinceId * 100) + city.displayOrder), String.valueOf(postId), LoginHelper.getSessionId(GJApplication.getInstance()), String.valueOf(majorCategoryIndex)};
        String url = MessageFormat.format(pattern, args);
        Map params = new HashMap();
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", "1");
        params.put("operationType", String.valueOf(operationType));
        params.put("repeat", String.valueOf(repeat));
        // Only operation type 4 sends times, under 1-based keys. A Vector of two entries gives
        // times[1] and times[2], and an empty Vector still sends times[1] with an empty value.
        if (operationType == 4) {
            if (times.size() == 0) {
                params.put("times[1]", "");
            } else {
                int index = 0;
                while (index < times.size()) {
                    params.put("times[" + (index + 1) + "]", times.get(index));
                    ++index;
                }
            }
        }

        // The full URL is already built from the pattern, so null is passed as the interface name.
        HttpPost post = (HttpPost)ApiRequests.createRequestWithQuery(GJApplication.getInstance(), url, params, "json2", null, true);
        post.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, post);
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendHousingRefresh(CompletionListener listener, int operation, String houseType, String houseId) {
        Map params = new HashMap();
        GJApplication.getInstance();
        params.put("ucUserId", LoginHelper.getLoginId());
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", "1");
        params.put("op", String.valueOf(operation));
        // houseType and houseId are sent only for operation 1; other operations send just the user
        // id, fee fields and op.
        if (operation == 1) {
            params.put("houseType", houseType);
            params.put("houseId", houseId);
        }

        HttpPost post = (HttpPost)ApiRequests.createRequestWithQuery(GJApplication.getInstance(), ApiRequests.dataShareUrl, params, "json2", "HousingRefreshInfo", true);
        post.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, post);
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendThirdpartData(CompletionListener listener, int type, String puid) {
        Map params = new HashMap();
        // puid is inserted without quotes, so the JSON is well formed only when puid is a numeric
        // literal. For example, puid 123 gives {"sourceType":201,"puid":123}. Unlike
        // sendSetResumeStatus, the value is not URL-encoded.
        params.put("jsonArgs", "{\"sourceType\":201,\"puid\":" + puid + "}");
        HttpPost post = (HttpPost)ApiRequests.createRequestWithQuery(GJApplication.getInstance(), ApiRequests.dataShareUrl, params, "json2", "CommonGetThirdpartData", true);
        post.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, post);
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    /**
     * pageCount is the page size. mode is passed both to the request builder and as the retry
     * mode.
     */
    public static void sendPagedRequest(Context context, CompletionListener listener, String appId, int mode, int pageIndex, int pageCount, int requestCode) {
        HttpPost post = ApiRequests.getPostsByAppId(context, appId, mode, pageIndex, pageCount);
        ServiceRequest request = new ServiceRequest(0, post);
        request.userData = requestCode;
        request.retryMode = mode;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    /**
     * 删除帖子；userData 随请求带回给监听器。
     */
    public static void requestDeletePost(Context context, CompletionListener listener, Object userData, int cityScriptIndex, int categoryId, int majorCategoryScriptIndex, int postId, String requestId, int userId, int method) {
        HttpPost post = ApiRequests.deletePost(context, cityScriptIndex, categoryId, majorCategoryScriptIndex, postId, requestId, userId, method);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.userData = userData;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendParamRequest(Context context, CompletionListener listener, FilterItem postInfo) {
        HttpPost post = ApiRequests.refreshPost(context, postInfo, LoginHelper.getLoginId());
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        // The same FilterItem given to refreshPost is stored as userData, so it goes with the
        // request to the queue.
        request.userData = postInfo;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRequestWithStrings(Context context, CompletionListener listener, int action, String first, String second, String third) {
        HttpPost post = ApiRequests.manageUserFavorite(context, action, first, second, third);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRequestFiveStrings(Context context, CompletionListener listener, String first, String second, String third, String fourth, String fifth) {
        HttpPost post = ApiRequests.userPhoneAuth(context, first, second, third, fourth, fifth);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRequestWithParam(Context context, CompletionListener listener, FilterItem postInfo, int categoryId, int majorCategoryId, int cityId, int districtId, String key, int offset, int count) {
        HttpPost post = ApiRequests.buildSessionPostRequest(context, categoryId, majorCategoryId, cityId, districtId, key, offset, count);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        // postInfo does not shape the request; it only travels with it as userData.
        request.userData = postInfo;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRequestWithIndex(Context context, int requestCode, CompletionListener listener, int categoryId, int majorCategoryId, int cityId, String key, int count) {
        HttpPost post = ApiRequests.getLastPostTemplates(context, categoryId, majorCategoryId, cityId, key, count);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.userData = requestCode;
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRequestWithPair(Context context, CompletionListener listener, int categoryId, String key, int count) {
        HttpPost post = ApiRequests.getNewCategories(context, categoryId, key, count);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendRequestFourStrings(Context context, CompletionListener listener, String first, String second, String third, String fourth) {
        HttpPost post = ApiRequests.deleteUserDeliveryResumes(context, first, second);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendFeedbackRequest(Context context, String first, String second, String third, String fourth, CompletionListener listener) {
        ServiceRequest request = new ServiceRequest(0, ApiRequests.getYjjyRequest(context, first, second, third, fourth));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void sendUriRequest(Context context, String first, String second, String third, String fourth, CompletionListener listener) {
        ServiceRequest request = new ServiceRequest(0, ApiRequests.votePost(context, first, second, third, fourth));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public final void sendUserJobList(Context context, CompletionListener listener) {
        CityInfo city = AppPrefs.getCityInfo(context);
        int cityCode = 0;
        if (city != null) {
            // Same city code formula as sendRefreshTimes, but when no city is stored the code is 0
            // instead of the method failing.
            cityCode = (city.provinceId * 100) + city.displayOrder;
        }

        String userId = LoginHelper.getLoginId();
        String token = LoginHelper.getToken(context);
        // userid, token and city_code all become quoted strings, and the whole text is URL-encoded
        // as jsonArgs.
        StringBuffer json = new StringBuffer().append('{').append("\"userid\":\"" + userId + "\",").append("\"token\":\"" + token + "\",").append("\"city_code\":\"" + cityCode + "\"").append('}');
        Map params = new HashMap();
        params.put("jsonArgs", URLEncoder.encode(json.toString()));
        // GetUserJobList is not one of buildRequest's special names, so it is sent to
        // dataShareBackupUrl.
        HttpPost post = (HttpPost)RequestSender.buildRequest(context, params, "json2", "GetUserJobList", true);
        post.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    /**
     * Builds a form POST. "RefreshPost" goes to dataSharingUrl, five interface names go to postsUrl
     * and the rest to dataShareBackupUrl.
     * flag is unused.
     */
    private static HttpUriRequest buildRequest(Context context, Map params, String contentFormat, String interfaceName, boolean flag) {
        StringBuilder urlBuilder;
        if (interfaceName.contentEquals("RefreshPost")) {
            urlBuilder = new StringBuilder(HttpRequestBuilder.dataSharingUrl);
        } else if ((interfaceName.contentEquals("JudgeCompanyCommentAuthority")) || (interfaceName.contentEquals("CreateCompanyComment")) || (interfaceName.contentEquals("JudgePubWantedPostAuthority")) || (interfaceName.contentEquals("JudgePubServiceStoreAuthority")) || (interfaceName.contentEquals("CreateCompany"))) {
            urlBuilder = new StringBuilder(HttpRequestBuilder.postsUrl);
        } else {
            urlBuilder = new StringBuilder(HttpRequestBuilder.dataShareBackupUrl);
        }

        // Keys and values are appended as given, with no encoding, so callers must encode them
        // first. Each value must be a String, or the cast throws ClassCastException. HashMap
        // iteration order decides the order of the parameters.
        StringBuilder query = new StringBuilder();
        if ((params != null) && (params.size() > 0)) {
            Iterator keys = params.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                String value = (String)params.get(key);
                query.append(((String)key)).append('=').append(value).append('&');
            }

            // Drops the trailing '&' left by the loop. For example, {a=1, b=2} becomes a=1&b=2, in
            // whatever order the map yields.
            query.deleteCharAt(query.length() - 1);
        }

        String body = query.toString();
        String url = urlBuilder.toString();
        HttpPost post = new HttpPost(url);
        // With no parameters the body is empty, and the POST is sent without an entity.
        if ((body != null) && (body.length() > 0)) {
            try {
                // If UTF-8 is reported as unsupported, the exception is dropped and the request
                // goes out without a body.
                StringEntity entity = new StringEntity(body.toString(), "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");
                post.setEntity(entity);
            } catch (java.nio.charset.UnsupportedCharsetException e) {
            }

        }

        // customerId, clientAgent, versionId, model, contentformat and interface are always added.
        // userId, Token, agency and clientTest are added only when non-empty.
        post.addHeader("customerId", context.getResources().getString(StringIds.customerId).toString());
        String clientAgent = GJApplication.getDeviceInfo();
        String clientTest = context.getResources().getString(StringIds.clientTest);
        String model = context.getResources().getString(StringIds.deviceModel);
        String versionId = GJApplication.versionName;
        post.addHeader("clientAgent", clientAgent);
        post.addHeader("versionId", versionId);
        post.addHeader("model", model);
        String headerValue = AppDataUtil.getUserId(context);
        if ((headerValue != null) && (headerValue.length() > 0)) {
            post.addHeader("userId", headerValue);
        }

        headerValue = LoginHelper.getToken(context);
        if ((headerValue != null) && (headerValue.length() > 0)) {
            post.addHeader("Token", headerValue);
        }

        headerValue = GJApplication.getAgencyId();
        if ((headerValue != null) && (headerValue.length() > 0)) {
            post.addHeader("agency", headerValue);
        }

        if ((clientTest != null) && (clientTest.length() > 0)) {
            post.addHeader("clientTest", clientTest);
        }

        post.addHeader("contentformat", contentFormat);
        post.addHeader("interface", interfaceName);
        return ((HttpUriRequest)post);
    }

    public final void sendWantedPostAuthority(Context context, CompletionListener listener, String userId) {
        Map params = new HashMap();
        params.put("user_id", URLEncoder.encode(userId));
        // JudgePubWantedPostAuthority is one of the names routed to postsUrl. userId must be
        // non-null for URLEncoder.encode.
        HttpPost post = (HttpPost)RequestSender.buildRequest(context, params, "json2", "JudgePubWantedPostAuthority", true);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public final void sendCreateCompany(Context context, CompletionListener listener, HashMap companyFields) {
        Map params = new HashMap();
        // Every value is stringified with String.valueOf, so null becomes "null", and then
        // URL-encoded. A "user_id" key in companyFields is overwritten by the login id below.
        Iterator keys = companyFields.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            Object value = companyFields.get(key);
            params.put(String.valueOf(key), URLEncoder.encode(String.valueOf(value)));
        }

        params.put("user_id", LoginHelper.getLoginId());
        HttpPost post = (HttpPost)RequestSender.buildRequest(context, params, "json2", "CreateCompany", true);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public final void sendMinorCategoryList(Context context, CompletionListener listener, String userId, int categoryIndex, int majorCategoryIndex) {
        Map params = new HashMap();
        // These values are sent unencoded. Because ServiceStoreManage is not a special name in
        // buildRequest, this goes to dataShareBackupUrl, not the dataShareUrl used by
        // sendServiceStoreAction.
        params.put("user_id", userId);
        params.put("act", "minor_category_list");
        params.put("category_script_index", String.valueOf(categoryIndex));
        params.put("major_category_script_index", String.valueOf(majorCategoryIndex));
        HttpPost post = (HttpPost)RequestSender.buildRequest(context, params, "json2", "ServiceStoreManage", true);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    /**
     * Builds the same deleteUserDeliveryResumes request as sendRequestFourStrings, from the same
     * first two strings.
     */
    public static void sendRequestPairStatic(Context context, CompletionListener listener, String first, String second) {
        HttpPost post = ApiRequests.deleteUserDeliveryResumes(context, first, second);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public final void sendSpecialSubject(Context context, CompletionListener listener, int subjectId) {
        Map params = new HashMap();
        params.put("subjectId", String.valueOf(subjectId));
        params.put("version", GJApplication.versionName);
        // CommonSpecialSubject routes to dataShareBackupUrl, and version carries the app's
        // versionName.
        HttpPost post = (HttpPost)RequestSender.buildRequest(context, params, "json2", "CommonSpecialSubject", true);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void deletePost(Context context, CompletionListener listener, String tag, int cityId, int categoryId, int majorCategoryId, int postId, String deviceId, int userId, int reason) {
        // Builds the same request as requestDeletePost but attaches no userData.
        HttpPost post = ApiRequests.deletePost(context, cityId, categoryId, majorCategoryId, postId, deviceId, userId, reason);
        ServiceRequest request = new ServiceRequest(0, ((HttpUriRequest)post));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }
}
