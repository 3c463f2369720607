/*
 * Builds the Apache HttpClient requests the app sends to its JSON API, one static factory method
 * per remote operation, each returning a request that is ready to execute. Most methods gather
 * their arguments into a string map, percent-encode most of the values, and hand the map with a
 * format and an operation name to the inherited createRequest, or to createUsersRequest for phone
 * authentication. Many then force a gzip Accept-Encoding header. Only the post-session path goes
 * through buildPostsRequest, which writes its own URL and device headers. Several methods read
 * shared application state (current city, categories, login session) instead of taking it as
 * arguments.
 */
package com.oblalor.android.api;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.FilterVersion;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lifeservice.LifeInfoPost;
import com.oblalor.android.myinfo.publish.PostItem;
import com.oblalor.android.webim.ImLoginIdProvider;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Holds only static factory methods; it extends HttpRequestBuilder to reach the inherited
 * createRequest, createUsersRequest and usersPathUrl without a qualifier.
 */
public final class ApiRequests extends HttpRequestBuilder {
    /**
     * Sends minorcategoryId to the shared GetErshoucheTagOrCar operation; getErshoucheCarByTag
     * calls the same operation with tagId, so the server tells the two calls apart by which
     * parameter is present.
     */
    public static HttpGet getErshoucheCarByMinorCategory(Context context,
            int minorCategoryId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("minorcategoryId",
                URLEncoder.encode(String.valueOf(minorCategoryId)));
        // The HttpGet cast assumes createRequest returns a GET when its last argument is false;
        // passing true would make this cast throw ClassCastException.
        HttpGet httpGet = (HttpGet) createRequest(context, params, "json2",
                "GetErshoucheTagOrCar", false);
        // setHeader replaces any Accept-Encoding header createRequest may already have set, so the
        // response is requested gzip-compressed.
        httpGet.setHeader("Accept-Encoding", "gzip");
        return httpGet;
    }

    public static HttpGet getErshoucheCarByTag(Context context, int tagId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tagId", URLEncoder.encode(String.valueOf(tagId)));
        HttpGet httpGet = (HttpGet) createRequest(context, params, "json2",
                "GetErshoucheTagOrCar", false);
        httpGet.setHeader("Accept-Encoding", "gzip");
        return httpGet;
    }

    /**
     * Builds the URL from path segments and a hand-written query string instead of using
     * createRequest. For example, agencyType 2, cityScriptIndex 1203, categoryId 5 and index 14
     * give usersPathUrl + "/2/posts/1203/5/14", followed by the query. The getHost argument is not
     * read here.
     */
    private static HttpUriRequest buildPostsRequest(Context context,
            int cityScriptIndex, int categoryId, int majorCategoryScriptIndex,
            Map<String, String> params, boolean getHost, int agencyType) {
        StringBuilder buffer = new StringBuilder(usersPathUrl
                + "/" + agencyType + "/posts/"
                + cityScriptIndex + "/" + categoryId + "/"
                + majorCategoryScriptIndex);
        // When the application is initialized, schema=1 is always sent. A null map is replaced so
        // the flag can be added, and a caller's map is modified in place.
        if (GJApplication.initialized) {
            if (null == params) {
                params = new HashMap<String, String>();
            }
            params.put("schema", "1");
        }

        if (null != params) {
            // '?' starts the query unless usersPathUrl already contains one, in which case every
            // pair is joined with '&'.
            boolean firstParam = buffer.toString().indexOf('?') == -1;
            // Values are appended exactly as stored, so callers must URL-encode them first.
            // HashMap iteration gives no fixed parameter order.
            for (String paramId : params.keySet()) {
                String value = params.get(paramId);
                if (firstParam) {
                    buffer.append('?');
                } else {
                    buffer.append('&');
                }
                buffer.append(paramId).append('=').append(value);
                firstParam = false;
            }
        }
        // Device and build identity headers come from string resources and GJApplication statics;
        // they are added on every request this method builds.
        Resources resources = context.getResources();
        String customerId = resources.getString(StringIds.customerId);
        String clientAgent = GJApplication.getDeviceInfo();
        String clientTest = resources.getString(StringIds.clientTest);
        String model = resources.getString(StringIds.modelName);
        String versionId = GJApplication.versionName;
        String agency = GJApplication.getAgencyId();
        HttpPost r = new HttpPost(buffer.toString());
        r.addHeader("customerId", customerId);
        r.addHeader("clientAgent", clientAgent);
        r.addHeader("versionId", versionId);
        r.addHeader("model", model);
        r.addHeader("GjData-Version", "1.0");
        String userId = AppDataUtil.getUserId(context);
        // The userId, agency and clientTest headers are sent only when their value is non-null and
        // non-empty, so the server sees the header missing rather than blank.
        if (userId != null && userId.length() > 0) {
            r.addHeader("userId", userId);
        }
        if (agency != null && agency.length() > 0) {
            r.addHeader("agency", agency);
        }
        if (clientTest != null && clientTest.length() > 0) {
            r.addHeader("clientTest", clientTest);
        }
        return r;
    }

    /**
     * The city is packed into one number as provinceId * 100 + displayOrder; for example, province
     * 12 and display order 3 give 1203. The packing is unambiguous only while displayOrder stays
     * below 100.
     */
    public static HttpPost getWebSearchCount(Context context, int categoryId,
            CityInfo city, String keywords, String requestId) {
        Map<String, String> params = new HashMap<String, String>();
        int provinceId = city.provinceId;
        int scriptIndex = city.displayOrder;
        int cityScriptIndex = provinceId * 100 + scriptIndex;
        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(cityScriptIndex)));
        params.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        params.put("keywords", URLEncoder.encode(keywords));
        // TextUtils.isEmpty is true for both null and "", so SeqID is sent only for a real request
        // id; the same rule applies wherever SeqID is set below.
        if (!TextUtils.isEmpty(requestId)) {
            params.put("SeqID", URLEncoder.encode(requestId));
        }
        return (HttpPost) createRequest(context, params, "json2",
                "GetWebSearchCount", true);
    }

    /**
     * Takes no Context; the city comes from AppDataUtil's stored city for the application
     * instance, so the result follows whichever city the app currently has selected.
     */
    public static HttpPost getWebSearchQueryIr(String query) {
        Map<String, String> params = new HashMap<String, String>();
        GJApplication context = GJApplication.getInstance();
        CityInfo city = AppDataUtil.getCityInfo(context);
        int cityScriptIndex = city.provinceId * 100 + city.displayOrder;
        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(cityScriptIndex)));
        params.put("keywords", URLEncoder.encode(query));
        return (HttpPost) createRequest(context, params, "json2",
                "GetWebSearchQueryIR", true);
    }

    /**
     * With withVersions set, the names of the cached categories are sent so the server can compare
     * them with its own versions.
     */
    public static HttpPost getLastCategories(Context context, CityInfo city,
            boolean withVersions) {
        Map<String, String> params = new HashMap<String, String>();
        int provinceId = city.provinceId;
        int scriptIndex = city.displayOrder;
        int cityScriptIndex = provinceId * 100 + scriptIndex;
        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(cityScriptIndex)));
        if (withVersions) {
            String versions = null;
            Vector categories = AppDataUtil.getCategories();
            if (categories != null && categories.size() > 0) {
                // Joins the non-null category names with commas. For example, names "a", null and
                // "b" give "a,b". When no category qualifies, versions stays null and the
                // parameter is left out.
                for (int i = 0; i < categories.size(); i++) {
                    FilterNode category = (FilterNode) categories.get(i);
                    if (category != null) {
                        if (versions == null) {
                            versions = category.name;
                        } else {
                            versions += (',' + category.name);
                        }
                    }
                }
            }
            if (versions != null) {
                params.put("versions", URLEncoder.encode(versions));
            }
        }
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "GetLastCategories", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    /**
     * pageIndex is turned into text by concatenation and sent as "page"; the user id goes under
     * ucenterUserID.
     */
    public static HttpPost getUserFavorites(Context context, String userId,
            int pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ucenterUserID", URLEncoder.encode(userId));
        params.put("page", URLEncoder.encode(pageIndex + ""));
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "UserFavorites", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    public static HttpPost getLastPostTemplates(Context context,
            int cityScriptIndex, int categoryId, int majorCategoryScriptIndex,
            String versions, int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(cityScriptIndex)));
        params.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        params.put("majorCategoryScriptIndex",
                URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
        // type is sent only when it equals 1; any other value leaves the parameter out, so the
        // server's default applies.
        if (type == 1) {
            params.put("type", URLEncoder.encode(String.valueOf(type)));
        }
        if (versions != null && versions.length() > 0) {
            params.put("versions", URLEncoder.encode(versions));
        }
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "GetLastPostTemplates", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    /**
     * The filter argument is not used; the request names only the city, the category and the major
     * category.
     */
    public static HttpPost getMajorCategoryFilter(Context context,
            int categoryId, int majorCategoryScriptIndex, CityInfo city,
            FilterVersion filter) {
        Map<String, String> params = new HashMap<String, String>();
        int cityScriptIndex = city.provinceId * 100 + city.displayOrder;
        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(cityScriptIndex)));
        params.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        params.put("majorCategoryScriptIndex",
                URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "GetMajorCategoryFilter",
                true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    public static HttpPost getPost(Context context, int cityScriptIndex,
            int categoryId, int majorCategoryScriptIndex, String postId,
            String puid, String requestId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(cityScriptIndex)));
        params.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        params.put("majorCategoryScriptIndex",
                URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
        // postID and puid are put in without URL encoding, unlike the numeric ids above, so they
        // must already be safe for the query.
        params.put("postID", postId);
        params.put("puid", puid);
        if (!TextUtils.isEmpty(requestId)) {
            params.put("SeqID", URLEncoder.encode(requestId));
        }
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "GetPost", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    /**
     * m_sign is sent under the name d_sign and only when non-null. The context is the application
     * instance, so the method can be called without an Activity.
     */
    public static HttpPost getPostByPuid(String puid, String m_sign) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("puid", puid);
        if (m_sign != null) {
            params.put("d_sign", m_sign);
        }
        Context context = GJApplication.getInstance();
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "GetPostByPuid", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    /**
     * Uses the GetPost operation with only a puid, leaving out the city, category and SeqID that
     * getPost sends.
     */
    public static HttpPost getPostByPuidSimple(Context context, String puid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("puid", puid);
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "GetPost", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    /**
     * Each comment operation serializes the same CommentPost type differently: toPostJson here,
     * toListJson for the list, toQueryJson for the user's own comments. The result travels as one
     * encoded jsonArgs value.
     */
    public static HttpPost saveComment(CommentPost model) {
        Map<String, String> params = new HashMap<String, String>();
        String postJson = model.toPostJson();
        params.put("jsonArgs", URLEncoder.encode(postJson));
        HttpPost httpPost = (HttpPost) createRequest(GJApplication.getInstance(),
                params, "json2", "SaveComment", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    public static HttpUriRequest getCommentList(CommentPost params) {
        Map<String, String> query = new HashMap<String, String>();
        String args = params.toListJson();
        query.put("jsonArgs", URLEncoder.encode(args));
        HttpPost httpPost = (HttpPost) createRequest(GJApplication.getInstance(),
                query, "json2", "GetCommentList", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    public static HttpPost getMyCommentList(CommentPost params) {
        Map<String, String> query = new HashMap<String, String>();
        String args = params.toQueryJson();
        query.put("jsonArgs", URLEncoder.encode(args));
        HttpPost httpPost = (HttpPost) createRequest(GJApplication.getInstance(),
                query, "json2", "GetMyCommentList", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    /**
     * The search criteria are fully described by the JSON from buildQueryJson; no other parameter
     * is added.
     */
    public static HttpPost searchLifePostList(LifeInfoPost post) {
        Map<String, String> params = new HashMap<String, String>();
        String args = post.buildQueryJson();
        params.put("jsonArgs", URLEncoder.encode(args));
        HttpPost httpPost = (HttpPost) createRequest(GJApplication.getInstance(),
                params, "json2", "SearchLifePostList", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    public static HttpPost getPostsByAppId(Context context, String appId,
            int isDeleted, int pageIndex, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        // The user id is sent only when non-empty; otherwise the request carries only the deleted
        // flag and paging values.
        if (null != appId && appId.length() > 0) {
            params.put("ucenterUserID", URLEncoder.encode(appId));
        }
        params.put("isDeleted", URLEncoder.encode(String.valueOf(isDeleted)));
        params.put("pageIndex", URLEncoder.encode(String.valueOf(pageIndex)));
        params.put("pageSize", URLEncoder.encode(String.valueOf(pageSize)));
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "GetPostsByAppId", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    /**
     * Every id comes from a FilterItem getter. cityScriptIndex is read from getTypeId, the major
     * category from getLevel and the post id from getSortOrder, so the item must have been filled
     * with those meanings. The token goes out as loginId.
     */
    public static HttpPost refreshPost(Context context, FilterItem filterItem,
            String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(filterItem.getTypeId())));
        params.put("categoryId",
                URLEncoder.encode(String.valueOf(filterItem.getCategoryId())));
        params.put("majorCategoryScriptIndex",
                URLEncoder.encode(String.valueOf(filterItem.getLevel())));
        params.put("postId",
                URLEncoder.encode(String.valueOf(filterItem.getSortOrder())));
        params.put("loginId", URLEncoder.encode(token));
        return (HttpPost) createRequest(context, params, "json2",
                "RefreshPost", true);
    }

    /**
     * Same RefreshPost call as refreshPost, with the ids taken from a PostItem's composite city,
     * category and post fields.
     */
    public static HttpPost refreshPostFromInfo(Context context, PostItem postItem,
            String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(postItem.cityCompositeSi)));
        params.put("categoryId",
                URLEncoder.encode(String.valueOf(postItem.categorySi)));
        params.put("majorCategoryScriptIndex",
                URLEncoder.encode(String.valueOf(postItem.majorCategorySi)));
        params.put("postId",
                URLEncoder.encode(String.valueOf(postItem.postId)));
        params.put("loginId", URLEncoder.encode(token));
        return (HttpPost) createRequest(context, params, "json2",
                "RefreshPost", true);
    }

    public static HttpPost getPostsByPhone(Context context, String phoneNumber,
            int pageIndex, int pageSize, String requestId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", URLEncoder.encode(phoneNumber));
        params.put("pageIndex", URLEncoder.encode(String.valueOf(pageIndex)));
        params.put("pageSize", URLEncoder.encode(String.valueOf(pageSize)));
        // categoryId and cityScriptIndex are fixed at -1, so only the phone number and paging
        // narrow the search.
        params.put("categoryId", URLEncoder.encode(String.valueOf(-1)));
        params.put("cityScriptIndex", URLEncoder.encode(String.valueOf(-1)));
        if (!TextUtils.isEmpty(requestId)) {
            params.put("SeqID", URLEncoder.encode(requestId));
        }
        return (HttpPost) createRequest(context, params, "json2",
                "GetPostsByPhone", true);
    }

    /**
     * The operation code travels as act and the user id as loginId. The puid and favoriteIds
     * parameters are each added only when the matching argument is non-null, so one call can
     * target a single post, a list of favorites, or neither.
     */
    public static HttpPost manageUserFavorite(Context context, int op,
            String userId, String address, String identifiedCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", URLEncoder.encode(String.valueOf(op)));
        params.put("loginId", URLEncoder.encode(userId));
        if (null != address) {
            params.put("puid", URLEncoder.encode(address));
        }
        if (null != identifiedCode) {
            params.put("favoriteIds", URLEncoder.encode(identifiedCode));
        }
        return (HttpPost) createRequest(context, params, "json2",
                "ManageUserFavorite", true);
    }

    /**
     * Values go in unencoded, and the count argument is sent under the name categoryId.
     */
    public static HttpPost getNewCategories(Context context, int cityScriptIndex,
            String categoryTemplate, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityScriptIndex", String.valueOf(cityScriptIndex));
        params.put("versions", categoryTemplate);
        params.put("categoryId", String.valueOf(count));
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "GetNewCategories", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    public static HttpPost subscribePosts(Context context, String postArgs,
            String timeStamp, String requestId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonArgs", URLEncoder.encode(postArgs));
        params.put("subscribeTime", URLEncoder.encode(timeStamp));
        if (!TextUtils.isEmpty(requestId)) {
            params.put("SeqID", URLEncoder.encode(requestId));
        }
        HttpPost httpPost = (HttpPost) createRequest(context, params,
                "json2", "SubscribePosts", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    /**
     * Routed through createUsersRequest rather than createRequest. The timeStamp argument is sent
     * as loginId and digest as code. getCodeType, unlike the others, is not URL-encoded, and each
     * optional value is omitted when null.
     */
    public static HttpPost userPhoneAuth(Context context, String op,
            String type, String number, String timeStamp, String digest) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", URLEncoder.encode(op));
        if (null != number) {
            params.put("phone", URLEncoder.encode(number));
        }
        if (null != timeStamp) {
            params.put("loginId", URLEncoder.encode(timeStamp));
        }
        if (null != digest) {
            params.put("code", URLEncoder.encode(digest));
        }
        if (null != type) {
            params.put("getCodeType", type);
        }
        return (HttpPost) createUsersRequest(context, params, "json2",
                "UserPhoneAuth", true);
    }

    /**
     * Each call makes a fresh random UUID as post_session_id, so two calls never share a session.
     * majorCategoryScriptIndex travels as a query parameter, while majorCategoryScriptIndexDepth
     * goes into the URL path built by buildPostsRequest.
     */
    public static HttpPost buildSessionPostRequest(Context context,
            int cityScriptIndex, int categoryId, int majorCategoryScriptIndex,
            int majorCategoryScriptIndexDepth, String sequenceId,
            int agencyType, int anonymousEnabled) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("post_session_id",
                URLEncoder.encode(String.valueOf(UUID.randomUUID())));
        params.put("major_category_script_index",
                URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
        if (!TextUtils.isEmpty(sequenceId)) {
            params.put("SeqID", URLEncoder.encode(sequenceId));
        }
        HttpPost httpPost = (HttpPost) buildPostsRequest(context, cityScriptIndex,
                categoryId, majorCategoryScriptIndexDepth, params, true,
                agencyType);
        // Login session id and token are added after buildPostsRequest, so they come on top of its
        // device headers; the anonymity header appears only when anonymousEnabled is exactly 1.
        String userId = LoginHelper.getSessionId(context);
        String accessToken = LoginHelper.getToken(context);
        httpPost.addHeader("SessionId", userId);
        httpPost.addHeader("Token", accessToken);
        if (anonymousEnabled == 1) {
            httpPost.addHeader("anonymity", String.valueOf(anonymousEnabled));
        }
        return httpPost;
    }

    public static HttpPost votePost(Context context, String postId,
            String mobile, String description, String requestId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uniqueId", URLEncoder.encode(postId));
        params.put("phone", URLEncoder.encode(mobile));
        params.put("description", URLEncoder.encode(description));
        if (!TextUtils.isEmpty(requestId)) {
            params.put("SeqID", URLEncoder.encode(requestId));
        }
        // This operation asks createRequest for the "bin" format instead of "json2".
        return (HttpPost) createRequest(context, params, "bin",
                "VotePost", true);
    }

    public static HttpUriRequest getYjjyRequest(Context context,
            String operation, String feedbackType, String feedback, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", URLEncoder.encode(operation));
        if (feedbackType != null && feedbackType.length() > 0) {
            params.put("type", URLEncoder.encode(feedbackType));
        }
        if (feedback != null && feedback.length() > 0) {
            params.put("contents", URLEncoder.encode(feedback));
        }
        if (phone != null && phone.length() > 0) {
            params.put("phone", URLEncoder.encode(phone));
        }
        // loginId is taken from ImLoginIdProvider for the application instance, not from the
        // context argument, and is not URL-encoded.
        params.put("loginId", ImLoginIdProvider.getLoginId(GJApplication.getInstance()));
        // The false flag leads to the request type that getErshoucheCarByTag casts to HttpGet;
        // here it stays an HttpUriRequest, so no cast is needed.
        HttpUriRequest httpPost = createRequest(context, params, "json2",
                "YJJY", false);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
    }

    public static HttpUriRequest getTradingStickyOption(Context context,
            String puid, String cityId, int categoryId,
            int majorCategoryScriptIndex) {
        Map<String, String> params = new HashMap<String, String>();
        // puid and cityId are written into the JSON without quotes, so they appear as bare values.
        // For example, puid "123", cityId "45", category 5 and index 14 give
        // {"post_id":123,"city_id":45,"categoryId":5,"majorCategoryScriptIndex":14}.
        params.put("jsonArgs", URLEncoder.encode("{\"post_id\":" + puid
                + ",\"city_id\":" + cityId + ",\"categoryId\":" + categoryId
                + ",\"majorCategoryScriptIndex\":" + majorCategoryScriptIndex
                + "}"));
        return (HttpPost) createRequest(context, params, "json2",
                "GetTradingStickyOption", true);
    }

    public static HttpUriRequest createStickyOrder(Context context, HashMap data) {
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        // Writes each entry with a non-null key and a non-null value as a JSON string member,
        // skipping the rest. For example, {a=1, b=x} gives {"a":"1","b":"x"}, in HashMap order.
        if (data != null) {
            Set ks = data.keySet();
            sb.append("{");
            for (Object k : ks) {
                if (k != null && data.containsKey(k) && data.get(k) != null) {
                    sb.append("\"" + k + "\":");
                    sb.append("\"" + data.get(k) + "\"");
                    sb.append(",");
                }
            }
            // A length above 1 means at least one member was written after "{", so the last
            // character is the trailing comma and is removed. An empty map yields "{}".
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("}");
        }
        // With null data the builder stays empty, and the encoded empty text is what is sent as
        // jsonArgs.
        params.put("jsonArgs", URLEncoder.encode(sb.toString()));
        return (HttpPost) createRequest(context, params, "json2",
                "CreateStickyOrder", true);
    }

    public static HttpUriRequest getTradingStickyInfo(Context context,
            String orderId, String url) {
        Map<String, String> params = new HashMap<String, String>();
        // order_id is inserted bare while notice_url is wrapped in quotes, so the URL becomes a
        // JSON string and the order id a bare value.
        params.put("jsonArgs", URLEncoder.encode("{\"order_id\":" + orderId
                + ",\"notice_url\":\"" + url + "\"}"));
        return (HttpPost) createRequest(context, params, "json2",
                "GetTradingStickyInfo", true);
    }

    public static HttpUriRequest getStickyPostAvgPv(Context context,
            int categoryId, int majorCategoryScriptIndex, String cityId) {
        Map<String, String> params = new HashMap<String, String>();
        // city_id comes from a String inserted without quotes, so it must already be valid JSON
        // (normally digits); the two category values are ints.
        params.put("jsonArgs", URLEncoder.encode("{\"city_id\":" + cityId
                + ",\"categoryId\":" + categoryId
                + ",\"majorCategoryScriptIndex\":" + majorCategoryScriptIndex
                + "}"));
        return (HttpPost) createRequest(context, params, "json2",
                "GetStickyPostAvgPv", true);
    }

    public static HttpPost deleteUserDeliveryResumes(Context context,
            String userId, String puid) {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are sent as given, with no URL encoding, under the snake_case names user_id
        // and puid_info.
        params.put("user_id", userId);
        params.put("puid_info", puid);
        return (HttpPost) createRequest(context, params, "json2",
                "WantedDeleteUserDeliveryResumes", true);
    }

    /** Deletes one of the user's own posts; the ids are those GetPost takes. */
    public static HttpPost deletePost(Context context, int cityScriptIndex,
            int categoryId, int majorCategoryScriptIndex, int postId,
            String deviceId, int userId, int reason) {
        Map<String, String> params = new HashMap<String, String>();
        // The numeric ids are turned into text without URL encoding, since plain integers need
        // none; only the optional SeqID is encoded.
        params.put("cityScriptIndex", String.valueOf(cityScriptIndex));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("majorCategoryScriptIndex", String.valueOf(majorCategoryScriptIndex));
        params.put("postID", String.valueOf(postId));
        params.put("userId", String.valueOf(userId));
        params.put("reason", String.valueOf(reason));
        // deviceId is sent under the SeqID parameter name, and only when it is neither null nor
        // empty.
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("SeqID", URLEncoder.encode(deviceId));
        }
        return (HttpPost) createRequest(context, params, "json2", "DeletePost", true);
    }
}
