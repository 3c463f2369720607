/*
 * Runs the account flows: password, phone and third-party login, registration, auto-login with a
 * stored session, and logout. Session fields live in the "userinfo" preferences, which isLoggedIn
 * reads; saved credentials live in "LOGININFO", and the third-party name lives in
 * "ganjilib-business". A login reply goes through handleLoginResponse, which checks it and queues
 * a GetUserInfo request. UserInfoFetchListener then saves the details, and SaveLoginCallback
 * stores the session and broadcasts the user change, so the session is written only after the
 * detail fetch succeeds. Every request goes through RequestQueue and reports back through the
 * given listener or callback.
 */
package com.oblalor.android.lib.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * 统一的登录接口
 *
 */
public final class LoginHelper {

    public static boolean loggingIn = false;

    /**
     * Re-sends the stored loginId with the autoLogin action. When isLoggedIn finds any of loginId,
     * loginName, sessionId or token empty, it does nothing and never calls the callback. The reply
     * reaches AutoLoginResponseListener, so a valid reply is saved the same way as any other
     * login.
     */
    public static void autoLogin(Context context, final LoginCallback callback, boolean skipAgentReset) {
        if (isLoggedIn(context)) {
            AutoLoginResponseListener listener = new AutoLoginResponseListener(skipAgentReset, callback);

            String loginId = getLoginId();

            HttpUriRequest request = HttpRequestBuilder.buildRequest(context, HttpRequestBuilder.usersUrl,
                    "", null, "autoLogin", false);
            request.addHeader("GjData-Version", "1.0");
            request.addHeader("ReferUIID", "22");
            request.addHeader("UIID", "20");
            // The one-argument URLEncoder.encode uses the platform default charset, and a null
            // loginId would throw; getLoginId defaults to an empty string.
            request.addHeader("loginid", URLEncoder.encode(loginId));

            // The first ServiceRequest argument is 0 here and for the GetUserInfo and third-party
            // requests, but 1 for password login and registration.
            ServiceRequest wrapper = new ServiceRequest(0, request);
            wrapper.setListener(listener);
            RequestQueue.getInstance().enqueue(wrapper);
        }
    }

    /**
     * Decides whether a login reply is usable and, if so, starts the user-detail fetch. A reply
     * counts only when LoginId is non-empty and not the text "null", LoginName is non-empty, and
     * the SessionId and Token response headers are both non-empty. On success the callback is not
     * called here; the GetUserInfo listener chain reports the result later.
     */
    public static void handleLoginResponse(ServiceRequest request, String thirdPartyNickName, boolean skipAgentReset, LoginCallback callback) {
        boolean success = false;

        if (request != null && request.responseStream != null) {
            try {
                String jsonString = StreamUtils.readString((InputStream)request.responseStream);

                JSONObject json = new JSONObject(jsonString);

                // A JSON null LoginId can come back from optString as the text "null", which is
                // why the check below rejects that value as well as an empty one.
                String loginId = json.optString("LoginId");
                String loginName = json.optString("LoginName");

                // getLastHeader returns null when a header is absent, so a reply without SessionId
                // or Token throws here; the catch logs it, and the login is reported as failed.
                String sessionId = request.response.getLastHeader("SessionId").getValue();
                String token = request.response.getLastHeader("Token").getValue();
                String wapSessionId = json.optString("wapSessionId");

                if (!TextUtils.isEmpty(loginId) &&
                        !loginId.equals("null") &&
                        !TextUtils.isEmpty(loginName) &&
                        !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(token)) {

                    // try to save user info and detail.
                    success = true;
                    // Holds the new session so that it is written only after the details are
                    // saved; UserInfoFetchListener calls it with the fetch result.
                    SaveLoginCallback saveLoginCallback = new SaveLoginCallback(thirdPartyNickName, loginId,
                            loginName, sessionId, token, wapSessionId, skipAgentReset, callback);
                    GJApplication app = GJApplication.getInstance();

                    UserInfoFetchListener infoFetchListener = new UserInfoFetchListener(saveLoginCallback);

                    String apiPath = HttpRequestBuilder.usersUrl;
                    String action = "GetUserInfo/";
                    // For example, loginId 123 and sessionId abc give usersUrl +
                    // "GetUserInfo/123?session_id=abc", with both values URL-encoded.
                    apiPath += (action + URLEncoder.encode(loginId));
                    apiPath += ("?session_id=" + URLEncoder.encode(sessionId));

                    String method = "";
                    String actionCode = null;
                    boolean logRequired = false;
                    HttpUriRequest userInfoRequest = HttpRequestBuilder.buildRequest(app, apiPath, method, null, actionCode, logRequired);
                    userInfoRequest.addHeader("GjData-Version", "1.0");

                    ServiceRequest userInfoEntry = new ServiceRequest(0, userInfoRequest);
                    userInfoEntry.setListener(infoFetchListener);
                    RequestQueue.getInstance().enqueue(userInfoEntry);
                }
            } catch (Exception e) {
                Logger.logException("LoginHelper", e);
            }
        }

        // Only failures call back here; the success path reports later, through
        // UserInfoFetchListener and SaveLoginCallback.
        if (!success) {
            if (callback != null)
                callback.onLoginComplete(success);
        }
    }

    /**
     * Returns {username, password, thirdNickName} from LOGININFO, each defaulting to an empty
     * string; the array order matches saveAccount's arguments.
     */
    public static String[] getSavedAccount() {
        GJApplication app = GJApplication.getInstance();
        SharedPreferences settings = app.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);

        String account = settings.getString("username", "");
        String password = settings.getString("password", "");
        String thirdNickName = settings.getString("thirdNickName", "");

        return new String[] {account, password, thirdNickName};
    }

    /**
     * Stores the values under the keys getSavedAccount reads; commit writes synchronously before
     * returning.
     */
    public static void saveAccount(String account, String password, String thirdNickName) {
        GJApplication app = GJApplication.getInstance();
        SharedPreferences settings = app.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("username", account);
        editor.putString("password", password);
        editor.putString("thirdNickName", thirdNickName);
        editor.commit();
    }

    /**
     * Empties the whole LOGININFO file, not only the three keys that saveAccount writes.
     */
    public static void clearSavedAccount() {
        GJApplication app = GJApplication.getInstance();

        SharedPreferences settings = app.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Queues the userLogin action with name and password as URL-encoded query values, adding
     * captcha only when it is non-empty. name and password are encoded unconditionally, so neither
     * may be null. userData is set on the ServiceRequest that the listener later receives.
     */
    public static void loginWithPassword(String name,
                                         String password, String captcha,
                                         int userData,
                                         CompletionListener listener) {
        String appCode = "userLogin";
        boolean logEnabled = true;
        Map<String, String> query = new HashMap<String, String>();
        query.put("loginName", URLEncoder.encode(name));
        query.put("password", URLEncoder.encode(password));
        if (!TextUtils.isEmpty(captcha))
            query.put("captcha", URLEncoder.encode(captcha));

        GJApplication app = GJApplication.getInstance();
        HttpUriRequest request = HttpRequestBuilder.createRequestWithQuery(app,
                HttpRequestBuilder.usersUrl, query, null, appCode, logEnabled);
        request.addHeader("GjData-Version", "1.0");

        ServiceRequest wrapper = new ServiceRequest(1, request);
        wrapper.userData = userData;
        wrapper.setListener(listener);
        RequestQueue.getInstance().enqueue(wrapper);
    }

    /**
     * The third-party name is kept in ganjilib-business, apart from userinfo, so clearing userinfo
     * in logout leaves it in place.
     */
    public static void saveThirdLoginName(Context context, String name) {
        SharedPreferences schedule = context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = schedule.edit();
        editor.putString("third_login_name", name);
        editor.commit();
    }

    public static String getThirdLoginName(Context context) {
        SharedPreferences schedule = context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
        return schedule.getString("third_login_name", "");
    }

    public static void clearThirdLoginName(Context context) {
        SharedPreferences schedule = context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = schedule.edit();
        editor.remove("third_login_name");
        editor.commit();
    }

    /**
     * 第三方登录
     */
    public static void thirdPartyLogin(Context context, String thirdpartType, String accessToken, String openId,
            CompletionListener cl) {
        String appCode = "ThirdpartUserLogin";
        boolean logEnabled = true;

        // jsonArgs carries a JSON object assembled by string concatenation, with no escaping of
        // the values, and is then URL-encoded as a single query value.
        StringBuffer builder = new StringBuffer().append('{').
                append("\"thirdpartType\":\"" + thirdpartType + "\",").
                append("\"accessToken\":\"" + accessToken + "\",").
                append("\"nickname\":\"" + accessToken + "\",").
                append("\"thirdpartOpenId\":\"" + openId + "\"").
                append('}');

        Map<String, String> query = new HashMap<String, String>();
        query.put("jsonArgs", URLEncoder.encode(builder.toString()));

        HttpUriRequest request = HttpRequestBuilder.createUsersRequest(context,
                query, "json2", appCode, logEnabled);
        // Only this request asks for a gzip response.
        request.setHeader("Accept-Encoding", "gzip");

        ServiceRequest wrapper = new ServiceRequest(0, request);
        wrapper.setListener(cl);
        RequestQueue.getInstance().enqueue(wrapper);
    }

    /**
     * Writes only the non-empty session fields, so an empty value keeps whatever was stored
     * before. It then broadcasts userChangeAction with key false, sends openSocketAction unless
     * skipAgentReset is true, and drops the cached house_agent_authority.
     */
    public static void saveUserInfo(Context context, String loginId, String loginName,
                                    String sessionId, String token, String wapSessionId, boolean skipAgentReset) {
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        if (loginId != null && loginId.length() > 0)
            editor.putString("loginId", loginId);
        if (loginName != null && loginName.length() > 0)
            editor.putString("loginName", loginName);
        if (sessionId != null && sessionId.length() > 0)
            editor.putString("sessionId", sessionId);
        if (token != null && token.length() > 0)
            editor.putString("Token", token);
        if (wapSessionId != null && wapSessionId.length() > 0)
            editor.putString("wapSessionId", wapSessionId);

        // commit runs before the broadcasts, so receivers that read userinfo already see the new
        // session.
        editor.commit();

        Intent intent = new Intent(BroadcastActions.userChangeAction);
        // key is false here and true in logout.
        intent.putExtra("key", false);
        context.sendBroadcast(intent);

        if (skipAgentReset == false) {
            context.sendBroadcast(new Intent(BroadcastActions.openSocketAction));
        }

        /**
         * 清除缓存在本地的经纪人用户的权限
         */
        AppPrefs.remove("house_agent_authority");
    }

    /**
     * Uses the same empty-skipping rule for the text fields, but always writes the counts and
     * balance. A value the caller passes as 0 therefore overwrites the stored one. The phone value
     * is stored under the hasPhone key.
     */
    public static void saveUserDetail(Context context, String loginId, String loginName, String phone,
            int postNum, int resumeNum, float balance, String payUrl, int housingBack, int fuwudian,
            int interviewUnreadCount) {
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        if (loginId != null && loginId.length() > 0)
            editor.putString("loginId", loginId);
        if (loginName != null && loginName.length() > 0)
            editor.putString("loginName", loginName);
        if (phone != null && phone.length() > 0)
            editor.putString("hasPhone", phone);

        editor.putInt("postNum", postNum);
        editor.putInt("remainResumeNum", resumeNum);
        editor.putFloat("balance", balance);

        if (payUrl != null && payUrl.length() > 0)
            editor.putString("payUrl", payUrl);

        editor.putInt("housingBack", housingBack);
        editor.putInt("fuwuDian", fuwudian);
        editor.putInt("interviewUnreadCount", interviewUnreadCount);

        editor.commit();
    }

    /**
     * Returns true only when loginId, loginName, sessionId and token are all non-empty;
     * wapSessionId is not required. loginId is read through GJApplication rather than the given
     * context.
     */
    public static boolean isLoggedIn(Context context) {
        String loginId = getLoginId();
        String loginName = getLoginName(context);
        String sessionId = getSessionId(context);
        String token = getToken(context);

        return loginId != null && loginId.length() > 0 &&
                loginName != null && loginName.length() > 0 &&
                sessionId != null && sessionId.length() > 0 &&
                token != null && token.length() > 0;
    }

    /**
     * Uses the application instance as the context, so callers need none.
     */
    public static String getLoginId() {
        Context context = GJApplication.getInstance();
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return settings.getString("loginId", "");
    }

    public static String getLoginName(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return settings.getString("loginName", "");
    }

    public static String getSessionId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return settings.getString("sessionId", "");
    }

    public static String getToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return settings.getString("Token", "");
    }

    public static String getWapSessionId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return settings.getString("wapSessionId", "");
    }

    /**
     * Returns 0 until saveUserDetail has stored a count, and again after logout clears userinfo.
     */
    public static int getInterviewUnreadCount() {
        Context context = GJApplication.getInstance();
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return settings.getInt("interviewUnreadCount", 0);
    }

    public static float getBalance(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return settings.getFloat("balance", 0);
    }

    /**
     * Clears every userinfo key, including the detail counts, so isLoggedIn turns false. It then
     * broadcasts userChangeAction with key true and openSocketAction unconditionally, and drops
     * both agent caches. LOGININFO and the third-party name are left untouched.
     */
    public static void logout(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();

        Intent intent = new Intent(BroadcastActions.userChangeAction);
        intent.putExtra("key", true);
        context.sendBroadcast(intent);

        context.sendBroadcast(new Intent(BroadcastActions.openSocketAction));

        /**
         * 清除缓存在本地的经纪人用户的权限
         */
        AppPrefs.remove("house_agent_authority");

        CacheManager.getInstance().remove("house_agent_xiaoqu");
    }

    /**
     * 用户注册
     */
    public static void registerAccount(String name, String password,
                                       String loginId,
                                       String phone,
                                       String captcha, int userData,
                                       CompletionListener listener) {
        String appCode = "register";
        boolean logEnabled = true;
        // Only non-null fields are sent, and the phone argument goes under the "email" key.
        // captcha is skipped when empty. As in loginWithPassword, userData is set and the first
        // ServiceRequest argument is 1.
        Map<String, String> query = new HashMap<String, String>();
        if (null != name) {
            query.put("loginName", URLEncoder.encode(name));
        }
        if (null != password) {
            query.put("password", URLEncoder.encode(password));
        }
        if (null != loginId) {
            query.put("loginId", URLEncoder.encode(loginId));
        }
        if (null != phone) {
            query.put("email", URLEncoder.encode(phone));
        }
        if (!TextUtils.isEmpty(captcha))
            query.put("captcha", URLEncoder.encode(captcha));


        GJApplication app = GJApplication.getInstance();
        HttpUriRequest request = HttpRequestBuilder.createRequestWithQuery(app,
                HttpRequestBuilder.usersUrl, query, null, appCode, logEnabled);
        request.addHeader("GjData-Version", "1.0");

        ServiceRequest wrapper = new ServiceRequest(1, request);
        wrapper.userData = userData;
        wrapper.setListener(listener);
        RequestQueue.getInstance().enqueue(wrapper);
    }

    public static void registerByPhone(String phone, String code,
                                       String password, String registerType, CompletionListener cl) {
        String appCode = "register";
        boolean logEnabled = true;
        // Unlike registerAccount, this skips empty fields as well as null ones, and it sets no
        // userData.
        Map<String, String> query = new HashMap<String, String>();
        if (!TextUtils.isEmpty(phone)) {
            query.put("phone", URLEncoder.encode(phone));
        }
        if (!TextUtils.isEmpty(password)) {
            query.put("password", URLEncoder.encode(password));
        }
        if (!TextUtils.isEmpty(code)) {
            query.put("code", URLEncoder.encode(code));
        }
        if (!TextUtils.isEmpty(registerType)) {
            query.put("registerType", URLEncoder.encode(registerType));
        }
        GJApplication app = GJApplication.getInstance();
        HttpUriRequest request = HttpRequestBuilder.createRequestWithQuery(app,
                HttpRequestBuilder.usersUrl, query, null, appCode, logEnabled);
        request.addHeader("GjData-Version", "1.0");
        ServiceRequest wrapper = new ServiceRequest(1, request);
        wrapper.setListener(cl);
        RequestQueue.getInstance().enqueue(wrapper);
    }

}
