/*
 * Lists all reviews for one company in a WebView and lets a logged-in user start a new review.
 * onCreate reads the company id, category type and subcategory name from the intent. It maps the
 * category type to a category id and loads the company's comment page with DOM storage, database
 * and cache-first loading turned on. While the page loads, showLoading hides the WebView.
 * showWebView reverses that. When a login or template screen returns OK and the user is logged in,
 * onActivityResult asks CommentService whether this user may review the company.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.MyWebView;

/**
 * 查看全部评论列表
 */
public class JobsActivityCompanyCommentList extends GJLifeActivity {
	MyWebView webView;
	private WebSettings webSettings;

	int companyId;
	long lastUpdated;
	String commentUrl;
	String subcategoryName;

	/**
	 * Starts at 2; onCreate replaces it with the intent extra when one is given.
	 */
	int cateId = 2;// 默认全职工作
	/**
	 * Derived in onCreate: cateId 2 gives 11, 3 gives 8, and any other value is copied unchanged.
	 */
	int categoryId;// 全职11 兼职 8

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		// 统计点
		GJApplication.getErrorReporter().recordUserTrace(606);

		Intent intent = getIntent();
		companyId = intent.getIntExtra("extra_company_id", 0);
		// A missing extra keeps the current value of 2.
		cateId = intent.getIntExtra("cate_id", cateId);
		subcategoryName = intent.getStringExtra("extra_subcategory_name");
		if (cateId == 2) {
			categoryId = 11;
		} else if (cateId == 3) {
			categoryId = 8;
		} else {
			categoryId = cateId;
		}

		setContentView(LayoutIds.activity_company_comment_list);

		TextView textView = (TextView) findViewById(ViewIds.title_text);
		textView.setText("全部评价");

		// 右上角CompanyComment
		TextView rightButton = (TextView) findViewById(ViewIds.right_text_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("点评");
		rightButton.setOnClickListener(new CommentLoginClickListener(this));

		loadingLayout = (LinearLayout) findViewById(ViewIds.loading_layout);

		webView = (MyWebView) findViewById(ViewIds.web_view);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// The path is built from this class's package name, so it points to
		// /data/data/com.oblalor.android.jobs.control/app_database/.
		String dir = "/data/data/" + getClass().getPackage().getName() + "/app_database/";
		webSettings.setDatabasePath(dir);
		// Cached content is used whenever present, even if stale. The network is used only when
		// nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebChromeClient(new CommentWebChromeClient(this));
		webView.setWebViewClient(new CompanyCommentWebViewClient(this));
		// 点评页面地址
		if (GJApplication.initialized) {

			// For example, companyId 42 gives ".../comment.php?company_id=42". The branch below
			// gives the same URL with "&client_type=1" added.
			commentUrl = HttpRequestBuilder.webappUrl + "/wanted/mobile/comment.php"
					+ "?company_id=" + companyId;
		} else {
			commentUrl = HttpRequestBuilder.webappUrl + "/wanted/mobile/comment.php"
					+ "?company_id=" + companyId + "&client_type=1";
		}
		webView.loadUrl(commentUrl);
		// The loading view stays up until showWebView is called.
		showLoading();
	}

	/**
	 * The reply goes to CompanyCommentListCallback, bound to this activity.
	 */
	final void requestAuthorization(int companyId) {
		CommentService.getInstance().judgeCompanyCommentAuthority(this, companyId,
				new CompanyCommentListCallback(this));
	}

	private LinearLayout loadingLayout;

	/**
	 * Maps 2 (full-time) to categoryid 11 and every other value to 8; request code 2 returns
	 * through onActivityResult.
	 */
	public static void launchTemplate(Activity activity, int cateId) {
		Intent intent = new Intent(activity, TemplateActivity.class);
		// 全职11 兼职 8
		if (cateId == 2) {
			intent.putExtra("categoryid", 11);
			activity.startActivityForResult(intent, 2);
		} else {

			intent.putExtra("categoryid", 8);
			activity.startActivityForResult(intent, 2);
		}
	}

	public final void showLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		if (webView != null) {
			webView.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike showLoading, this does not check for null, so it may only be called after onCreate
	 * has set both views.
	 */
	public final void showWebView() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 comes from launchTemplate. Both codes need RESULT_OK and a logged-in user
		// before authorization is requested.
		if ((1 == requestCode || 2 == requestCode) && resultCode == RESULT_OK
				&& LoginHelper.isLoggedIn(this)) {
			showProgressDialog("正在获取评论授权信息", true);
			requestAuthorization(companyId);
		}
	}
}
