/*
 * Opens a full-screen WebView on an action page. onCreate reads the page address and action id
 * from the launching Intent, gathers login and device details through loadUserInfo, URL-encodes
 * them and appends them as query parameters before loading. ActionChromeClient,
 * ActionWebViewClient and a JsBridge exposed to scripts as "ganji" are attached to the same
 * WebView, and the chrome client writes load progress back into the progress field. A timeout task
 * posted at the end of onCreate closes the activity unless progress reaches 100 first. The
 * finished flag set on timeout makes ActionMessageHandler drop later messages.
 */
package com.oblalor.android.action;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.login.LoginHelper;

public class ActionActivity extends Activity {
	/**
	 * Starts as the raw action_url extra and is replaced in onCreate by the address with all user
	 * and device parameters appended.
	 */
	private String actionUrl = "";
	private String actionId = "";
	WebView actionWebView = null;
	private Handler uiHandler = new Handler();
	private Handler messageHandler = new ActionMessageHandler(this);
	public ProgressDialog progressDialog;
	LinearLayout container;
	/**
	 * Last load progress reported by ActionChromeClient; it starts at 1 so TimeoutRunnable treats
	 * the page as unfinished until 100 arrives.
	 */
	int progress = 1;
	/**
	 * Set only by TimeoutRunnable; once true, ActionMessageHandler ignores every message.
	 */
	boolean finished = false;
	/**
	 * Posted with a 30000 ms delay at the end of onCreate and removed from timeoutHandler by
	 * ActionChromeClient when progress reaches 100.
	 */
	Runnable timeoutTask = new TimeoutRunnable(this);
	Handler timeoutHandler = new Handler();
	private String userId = "";
	private String guid = "";
	private String token = "";
	private String customerId = "";
	private String userName = "";
	private String clientAgent = "";
	private String model = "";
	private String versionId = "";
	private String agency = "";
	private String uuid = "";

	private boolean pendingReload = false;
	private String jsCallbackName;
	private WebView placeholderWebView;

	private Context context;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context = getApplicationContext();
		setContentView(LayoutIds.action_activity);
		progressDialog = new ProgressDialog(this);
		Intent intent = getIntent();
		// getExtras() must be non-null here, so the activity has to be started with the action_url
		// and action_id extras.
		actionUrl = intent.getExtras().getString("action_url");
		container = (LinearLayout) findViewById(ViewIds.loading_layout);
		actionId = intent.getExtras().getString("action_id");
		Logger.info("AcitonActivity", "webUrl = " + actionUrl);
		Logger.info("AcitonActivity", "mActionId = " + actionId);
		// Must run before the encoding block below because it fills every field that block
		// encodes; the encoding overwrites the fields, so they hold encoded text afterwards.
		loadUserInfo();
		String url = actionUrl;
		// 编码字符串
		customerId = Uri.encode(customerId);
		userName = Uri.encode(userName);
		userId = Uri.encode(userId);
		guid = Uri.encode(guid);
		actionId = Uri.encode(actionId);
		clientAgent = Uri.encode(clientAgent);
		versionId = Uri.encode(versionId);
		model = Uri.encode(model);
		agency = Uri.encode(agency);
		token = Uri.encode(token);
		// 格式化待拼接字符串
		String urlCustomerId = "&customerId=" + customerId;
		String urlUserName = "&userName=" + userName;
		String urlUserId = "&userID=" + userId;
		String urlGuid = "&guid=" + guid;
		String urlActionId = "&hdID=" + actionId;
		String urlClientAgent = "&clientAgent=" + clientAgent;
		String urlVersionId = "&versionId=" + versionId;
		String urlModel = "&model=" + model;
		String urlAgency = "&agency=" + agency;
		String urlToken = "&token=" + token;
		// 拼接URL
		actionUrl = url + urlCustomerId + urlUserName + urlUserId + urlGuid + urlActionId + urlClientAgent + urlVersionId + urlModel + urlAgency
				+ urlToken;
		// 日志中不输出token
		Logger.info("devuser", actionUrl.replace(urlToken, "&token=***"));

		actionWebView = (WebView) findViewById(ViewIds.action_webview);
		actionWebView.setScrollBarStyle(0);
		WebSettings settings = actionWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		JsBridge jsInterface = new JsBridge(this, actionWebView);
		actionWebView.addJavascriptInterface(jsInterface, "ganji");
		actionWebView.setWebChromeClient(new ActionChromeClient(this));
		actionWebView.setWebViewClient(new ActionWebViewClient(this));
		actionWebView.loadUrl(actionUrl);
		// The page has 30 s to report progress 100, or TimeoutRunnable closes the activity.
		timeoutHandler.postDelayed(timeoutTask, 30000);
	}

	@Override
	public void onResume() {
		if (pendingReload) {
			pendingReload = false;
			if (placeholderWebView != null && jsCallbackName != null) {
				// 重新读取用户信息，通过js回调传给页面
				loadUserInfo();
				if ((token != null && token.length() > 0) && (userId != null && userId.length() > 0) && (userName != null && userName.length() > 0)) {
					String url = "javascript:" + jsCallbackName + "('" + token + "','" + userId + "','" + userName + "')";
					placeholderWebView.loadUrl(url);
				}
			}
		}
		super.onResume();
	}

	private void loadUserInfo() {
		Context context = this.context;
		// Concatenating with "" turns a null result into the text "null", which nullToEmpty maps
		// back to an empty string; the same pattern guards guid, token and userName.
		userId = "" + LoginHelper.getLoginId();
		userId = nullToEmpty(userId);
		guid = "" + AppPrefs.getUserId(context);
		guid = nullToEmpty(guid);
		token = "" + LoginHelper.getToken(this.context);
		token = nullToEmpty(token);
		// customerId, clientAgent, model, versionId and agency are taken as returned, without the
		// null-to-empty step.
		customerId = context.getResources().getString(StringIds.customer_id);
		userName = "" + LoginHelper.getLoginName(context);
		userName = nullToEmpty(userName);
		Logger.info("AcitonActivity", "userID = " + userId);
		Logger.info("AcitonActivity", "guid = " + guid);
		Logger.info("AcitonActivity", "token = " + (token.length() > 0 ? "***" : ""));
		Logger.info("AcitonActivity", "customerId = " + customerId);
		Logger.info("AcitonActivity", "userName = " + userName);
		clientAgent = GJApplication.getDeviceInfo();
		model = context.getResources().getString(StringIds.model_name);
		versionId = GJApplication.versionName;
		agency = GJApplication.getAgencyId();
		// uuid comes from the same AppPrefs.getUserId call as guid but is only logged, never added
		// to the URL.
		uuid = AppPrefs.getUserId(context);
		Logger.info("AcitonActivity", "clientAgent = " + clientAgent);
		Logger.info("AcitonActivity", "model = " + model);
		Logger.info("AcitonActivity", "versionId = " + versionId);
		Logger.info("AcitonActivity", "agency = " + agency);
		Logger.info("AcitonActivity", "uuid = " + uuid);

	}

	// 为了方便页面点击后退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks the page history first and closes the activity only when there is nothing
			// left to go back to.
			if (actionWebView.canGoBack()) {
				actionWebView.goBack();
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * The argument must be non-null; every call passes the result of a string concatenation, which
	 * never is null.
	 */
	private static String nullToEmpty(String value) {
		if (value.equals("null"))
			value = "";
		return value;
	}
}
