/*
 * Builds and queues HTTP requests for job-related server interfaces through a lazily created
 * singleton. Each public method assembles its arguments, often as a hand-built JSON string
 * URL-encoded into a jsonArgs field, and passes them with an interface name to buildPostRequest or
 * buildGetRequest. It then attaches the caller's CompletionListener and enqueues the request on
 * the shared RequestQueue. The builders pick the server URL from the interface name and add a
 * common set of client, login and test headers. Results come back only through the listener; no
 * method returns them.
 */
package com.oblalor.android.jobs.model;

import android.content.Context;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.nio.charset.UnsupportedCharsetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 网络请求的公共类
 * 
 */
public final class CommentService {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CommentService instance;

    /**
     * These names travel in the interface header, and buildPostRequest also compares them with
     * string literals to choose the server, so any rename must be matched there.
     */
    private final String refreshPostAction = "RefreshPost";
    private final String userFindJobListAction = "GetUserFindJobList";
    private final String companyCommentReasonsAction = "GetCompanyCommentReasons";
    private final String judgeCommentAuthorityAction = "JudgeCompanyCommentAuthority";
    private final String createCommentAction = "CreateCompanyComment";
    private final String resumeDownloadedRecordsAction = "GetResumeDownloadedRecords";

    public CommentService() {

    }

    /**
     * synchronized makes concurrent first calls still create a single instance.
     */
    public static synchronized CommentService getInstance() {
        if (instance == null) {
            instance = new CommentService();
        }
        return instance;
    }

    /**
     * 发简历
     */
    public final void sendResume(Context context, String findjobId, String findjobType, int findjobCity, String wantedId, int wantedCity, int wantedCategory, CompletionListener completionListener) {
        StringBuffer buf = new StringBuffer();
        // Every value is written as a JSON string, numbers included, so findjobCity 12 becomes
        // "findjob_city":"12". The login id and token are read at call time.
        String data = buf.append('{').append("\"findjob_user_id\":\"" + LoginHelper.getLoginId() + "\",").append("\"token\":\"" + LoginHelper.getToken(context) + "\",").append("\"findjob_id\":\"" + findjobId + "\",").append("\"findjob_type\":\"" + findjobType + "\",").append("\"findjob_city\":\"" + findjobCity + "\",").append("\"wanted_id\":\"" + wantedId + "\",").append("\"wanted_city\":\"" + wantedCity + "\",").append("\"wanted_category\":\"" + wantedCategory + "\"").append('}').toString();
        Map params = new HashMap();
        // Encoded once here because buildPostRequest joins parameters without encoding them.
        params.put("jsonArgs", URLEncoder.encode(data));
        // SendResume is not one of the two interfaces routed to postsUrl, so it goes to
        // dataShareBackupUrl.
        HttpPost uriRequest = (HttpPost) buildPostRequest(context, params, "json2", "SendResume", true);

        // ServiceRequest wraps the built HttpPost; every method in this class passes 0 as the
        // first argument.
        ServiceRequest request = new ServiceRequest(0, uriRequest);
        // The listener is attached before enqueue so it is in place whenever the queue runs the
        // request.
        request.setListener(completionListener);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(request);
    }

    /**
     * 用户求职列表
     */
    public final void requestUserFindJobList(Context context, CompletionListener completionListener, int page) {

        // The login id and token are read from LoginHelper at each call, so the request carries
        // whatever LoginHelper returns at that moment.
        String loginId = LoginHelper.getLoginId();
        String token = LoginHelper.getToken(context);
        StringBuffer jsonBuf = new StringBuffer();
        // Page size is fixed at 10 and page is the caller's index, so page 2 gives "page":"2".
        String jsonArgs = jsonBuf.append('{').append("\"userid\":\"" + loginId + "\",").append("\"token\":\"" + token + "\",").append("\"page\":\"" + page + "\",").append("\"pagesize\":\"" + "10" + "\"")
                .append('}').toString();

        Map params = new HashMap();
        params.put("jsonArgs", URLEncoder.encode(jsonArgs));

        HttpPost uriRequest = (HttpPost) buildPostRequest(context, params, "json2",
                userFindJobListAction, true);
        // Asks the server for a gzip-compressed response; sendResume and refreshPost do not set
        // this header.
        uriRequest.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, uriRequest);
        request.setListener(completionListener);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(request);
    }

    /**
     * 刷新帖子
     */
    public final void refreshPost(Context context, String postid, String loginId, int cityScriptIndex, int categoryId, int majorCategoryScriptIndex, CompletionListener completionListener) {

        Map params = new HashMap();
        // Sent as separate form fields rather than as jsonArgs, with each value encoded on its
        // own. String.valueOf turns a null postid into "null", and loginId must be non-null
        // because URLEncoder.encode rejects null.
        params.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityScriptIndex)));
        params.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        params.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
        params.put("postId", URLEncoder.encode(String.valueOf(postid)));
        params.put("loginId", URLEncoder.encode(loginId));

        // Uses the contentformat json, while the other methods here send json2.
        HttpPost uriRequest = (HttpPost) buildPostRequest(context, params, "json",
                refreshPostAction, true);

        ServiceRequest request = new ServiceRequest(0, uriRequest);
        request.setListener(completionListener);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(request);
    }

    public final void requestHotPv(Context context, CompletionListener completionListener, boolean isFree) {
        // Without isFree no parameters are sent. With it, the URL gains pflag=1 and noNearFlag=1,
        // in HashMap iteration order.
        Map params = null;
        if (isFree) {
            params = new HashMap();
            params.put("pflag", "1");
            params.put("noNearFlag", "1");
        }
        HttpUriRequest uriRequest = buildGetRequest(context, params, "json2", "GetWantedHotPv");
        uriRequest.setHeader("Accept-Encoding", "gzip");
        ServiceRequest jobCateRequest = new ServiceRequest(0, uriRequest);
        jobCateRequest.setListener(completionListener);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(jobCateRequest);
    }

    public final void requestWantedTagList(Context context, CompletionListener completionListener, Map params) {
        // Values are put into the URL unencoded and are cast to String in buildGetRequest, so
        // callers must supply already-encoded String values.
        HttpUriRequest uriRequest = buildGetRequest(context, params, "json2",
                "GetWantedTagList");
        uriRequest.setHeader("Accept-Encoding", "gzip");
        ServiceRequest jobCateRequest = new ServiceRequest(0, uriRequest);
        jobCateRequest.setListener(completionListener);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(jobCateRequest);
    }

    /**
     * 查看简历被下载过的记录列表
     */
    public final void requestResumeDownloadedRecords(Context context, CompletionListener completionListener, int page, int pagesize) {

        String loginId = LoginHelper.getLoginId();
        StringBuffer jsonBuf = new StringBuffer();
        // Only user_id and the paging values go into the JSON, under the keys pageSize and
        // pageIndex, so page 1 with pagesize 20 gives "pageSize":"20","pageIndex":"1". The token
        // is still sent as a header when present.
        String jsonArgs = jsonBuf.append('{').append("\"user_id\":\"" + loginId + "\",")
                        .append("\"pageSize\":\"" + pagesize + "\",")
                        .append("\"pageIndex\":\"" + page + "\"").append('}')
                        .toString();

        Map params = new HashMap();
        params.put("jsonArgs", URLEncoder.encode(jsonArgs));

        HttpPost uriRequest = (HttpPost) buildPostRequest(context, params, "json2",
                resumeDownloadedRecordsAction, true);
        uriRequest.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, uriRequest);
        request.setListener(completionListener);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(request);
    }

    /**
     * 判断此用户是否有权限对该企业进行点评
     */
    public final void judgeCompanyCommentAuthority(Context context, int companyid, CompletionListener completionListener) {
        String loginId = LoginHelper.getLoginId();
        String token = LoginHelper.getToken(context);

        StringBuffer jsonBuf = new StringBuffer();
        // Numbers are sent as strings here too, so companyid 7 gives "company_id":"7".
        String jsonArgs = jsonBuf.append('{').append("\"user_id\":\"" + loginId + "\",").append("\"token\":\"" + token + "\",")
                        .append("\"company_id\":\"" + companyid + "\"").append('}')
                        .toString();

        Map params = new HashMap();
        params.put("jsonArgs", URLEncoder.encode(jsonArgs));

        // This interface name is one of the two routed to postsUrl.
        HttpPost uriRequest = (HttpPost) buildPostRequest(context, params, "json2",
                        judgeCommentAuthorityAction, true);
        uriRequest.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0, uriRequest);
        request.setListener(completionListener);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(request);
    }

    /**
     * 对企业进行点评
     */
    public final void createCompanyComment(Context context,
            int companyid, int ctype, String commentreasons,
            String commentcontent, CompletionListener completionListener) {
        String loginId = LoginHelper.getLoginId();
        String token = LoginHelper.getToken(context);
        // Only this request sends the user name. String.valueOf turns a null reason or content
        // into the text null before quoting.
        String userName = LoginHelper.getLoginName(context);
        StringBuffer jsonBuf = new StringBuffer();
        // 点评内容由用户输入，需转义后再拼入JSON
        String jsonArgs = jsonBuf.append('{')
                .append("\"user_id\":\"" + loginId + "\",")
                .append("\"token\":\"" + token + "\",")
                .append("\"username\":\"" + userName + "\",")
                .append("\"ctype\":\"" + ctype + "\",")
                .append("\"comment_reasons\":" + JSONObject.quote(String.valueOf(commentreasons)) + ",")
                .append("\"comment_content\":" + JSONObject.quote(String.valueOf(commentcontent)) + ",")
                .append("\"company_id\":\"" + companyid + "\"").append('}').toString();

        Map params = new HashMap();
        params.put("jsonArgs", URLEncoder.encode(jsonArgs));

        HttpPost uriRequest = (HttpPost) buildPostRequest(context, params,
                "json2", createCommentAction, true);
        uriRequest.setHeader("Accept-Encoding", "gzip");
        ServiceRequest request = new ServiceRequest(0,
                uriRequest);
        request.setListener(completionListener);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(request);
    }

    /**
     * 用于给不同接口创建不同Post请求
     * @param context Context
     * @param params Map
     * @param contentformat 数据格式
     * @param interfaceName 接口名,用以确定请求地址
     * @param filePreprocess 未使用
     * @return HttpUriRequest
     */
    private static HttpUriRequest buildPostRequest(Context context, Map params, String contentformat, String interfaceName, boolean filePreprocess) {

        // RefreshPost 同样走下面的默认地址
        if (interfaceName.contentEquals("RefreshPost")) {
            new StringBuilder(HttpRequestBuilder.dataSharingUrl);
        }
        StringBuilder postServerURL;
        // Only these two interfaces use postsUrl; every other name, including SendResume and
        // RefreshPost, uses dataShareBackupUrl.
        if (interfaceName.contentEquals("JudgeCompanyCommentAuthority") || interfaceName.contentEquals("CreateCompanyComment")) {
            postServerURL = new StringBuilder(HttpRequestBuilder.postsUrl);
        } else {
            postServerURL = new StringBuilder(HttpRequestBuilder.dataShareBackupUrl);
        }

        StringBuilder paramsBuilder = new StringBuilder();
        // Pairs are joined as key=value& and the trailing & is then removed, so {a=1, b=2} gives
        // a=1&b=2 in HashMap order. A null or empty map leaves the POST without a body.
        if (params != null && params.size() > 0) {

            Set set = params.keySet();
            // 循环将参数加到参数的StringBuilder对象里。
            for (Iterator it = set.iterator(); it.hasNext();) {
                String key = (String) it.next();
                paramsBuilder.append(key).append('=').append((String) params.get(key))
                        .append('&');
            }
            // This runs only inside the non-empty branch, so it always removes an &.
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        }

        // POST请求先写url，再写参数的。
        String url = postServerURL.toString();
        StringBuilder paramsArgs = paramsBuilder;
        HttpUriRequest uriRequest = null;
        HttpPost httpRequest = new HttpPost(url);
        if (paramsArgs != null && paramsArgs.length() > 0) {
            try {
                StringEntity entity = new StringEntity(paramsArgs.toString(),
                        "UTF-8");
                // application/x-www-form-urlencoded表示提交的数据按照 key1=val1&key2=val2
                // 的方式进行编码
                entity.setContentType("application/x-www-form-urlencoded");
                httpRequest.setEntity(entity);
            } catch (UnsupportedCharsetException e) {
            }
        }
        uriRequest = httpRequest;

        // 添加默认头信息

        uriRequest.addHeader("customerId", context.getResources()
                .getString(StringIds.customer_id).toString());
        // customerId, clientAgent, versionId and model are always added, taken from resources and
        // GJApplication.
        String clientAgent = GJApplication.getDeviceInfo();
        String isClientTest = context.getResources().getString(StringIds.client_test);
        String modelId = context.getResources().getString(StringIds.model_name);
        // versionId is read from GJApplication.versionName at each call.
        String versionId = GJApplication.versionName;
        uriRequest.addHeader("clientAgent", clientAgent);
        uriRequest.addHeader("versionId", versionId);
        uriRequest.addHeader("model", modelId);

        // 用户id
        String userIdStr = AppDataUtil.getUserId(context);
        // The userId, Token and agency headers are added only when their values are non-empty.
        if (userIdStr != null && userIdStr.length() > 0) {
            uriRequest.addHeader("userId", userIdStr);
        }
        // token票据
        String tokenStr = LoginHelper.getToken(context);
        if (tokenStr != null && tokenStr.length() > 0) {
            uriRequest.addHeader("Token", tokenStr);
        }

        // 代理
        String agency = GJApplication.getAgencyId();
        if (agency != null && agency.length() > 0) {
            uriRequest.addHeader("agency", agency);
        }
        // 测试标识
        if (isClientTest != null && isClientTest.length() > 0) {
            // Any non-empty client_test resource sends clientTest true; the resource's own value
            // is not forwarded.
            uriRequest.addHeader("clientTest", "true");
        }

        // The interface header carries the same name that chose the URL above.
        uriRequest.addHeader("contentformat", contentformat);
        uriRequest.addHeader("interface", interfaceName);
        return uriRequest;
    }

    /**
     * 创建参数拼在URL上的Post请求
     * @param context Context
     * @param params Map
     * @param contentformat 数据格式
     * @param interfaceName 接口名
     * @return HttpUriRequest
     */
    private static HttpUriRequest buildGetRequest(Context context, Map params, String contentformat, String interfaceName) {
        StringBuilder result = new StringBuilder(
                HttpRequestBuilder.dataShareBackupUrl);
        boolean first = true;

        // A null or empty map leaves the bare base URL.
        if (params != null) {
            // If the base URL already has a query, the first pair starts with & so that query is
            // kept; a base ending in ?a=1 plus pflag=1 gives ?a=1&pflag=1.
            if (HttpRequestBuilder.dataShareBackupUrl.indexOf('?') != -1) {
                first = false;
            }
            for (Object key : params.keySet()) {
                // A non-String value fails this cast with ClassCastException.
                String value = (String) params.get(key);
                if (first) {
                    result.append('?');
                } else {
                    result.append('&');
                }
                result.append(key);
                result.append('=');
                result.append(value);
                // first is cleared after each pair so that later pairs use &.
                first = false;
            }
        }
        // No entity is set, so all parameters travel in the URL.
        HttpUriRequest uriRequest = new HttpPost(result.toString());
        // 添加默认头信息
        uriRequest.addHeader("customerId", context.getResources()
                .getString(StringIds.customer_id).toString());
        // This header set matches buildPostRequest line for line, so any header change must be
        // made in both builders.
        String clientAgent = GJApplication.getDeviceInfo();
        String isClientTest = context.getResources().getString(StringIds.client_test);
        String modelId = context.getResources().getString(StringIds.model_name);
        String versionId = GJApplication.versionName;
        uriRequest.addHeader("clientAgent", clientAgent);
        uriRequest.addHeader("versionId", versionId);
        uriRequest.addHeader("model", modelId);

        // 用户id
        String userIdStr = AppDataUtil.getUserId(context);
        if (userIdStr != null && userIdStr.length() > 0) {
            uriRequest.addHeader("userId", userIdStr);
        }
        // token票据
        String tokenStr = LoginHelper.getToken(context);
        if (tokenStr != null && tokenStr.length() > 0) {
            uriRequest.addHeader("Token", tokenStr);
        }

        // 代理
        String agency = GJApplication.getAgencyId();
        if (agency != null && agency.length() > 0) {
            uriRequest.addHeader("agency", agency);
        }
        // 测试标识
        if (isClientTest != null && isClientTest.length() > 0) {
            uriRequest.addHeader("clientTest", "true");
        }

        uriRequest.addHeader("contentformat", contentformat);
        uriRequest.addHeader("interface", interfaceName);
        return uriRequest;
    }

}
