/*
 * Login screen. onCreate wires each field to its watcher and to its focus and clear listeners, and
 * fills in the first saved account. It logs in straight away when a name and password arrive as
 * extras. login() checks the fields, reads the captcha while its row is shown, tags the request
 * and hands it to LoginHelper with loginHandler. Microblog sign-in completes through
 * onActivityResult, and onDestroy releases the QQ receiver and the static instance.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.QQLogin;
import com.oblalor.android.lib.login.QQLoginListener;
import com.oblalor.android.lib.login.WeiboLogin;
import com.oblalor.android.lib.login.WeiboLoginListener;

import java.text.MessageFormat;

/**
 * Password login with a captcha when the server asks for one, QQ and microblog sign-in and
 * "remember me". Sets RESULT_OK and finishes once logged in.
 */
public class GJLifeLoginActivity extends GJLifeActivity {

	/** The live instance; b() closes it from the password-reset screen. */
	private static GJLifeLoginActivity currentInstance;

	EditText accountEdit;
	EditText passwordEdit;
	/** The captcha field. */
	EditText nameEdit;
	View inputView;

	ImageView clearAccountButton;
	ImageView clearPasswordButton;
	ImageView clearNameButton;
	/** The account field's clear button, as its text watcher knows it. */
	ImageView clearButton;
	/** The captcha field's clear button, as its text watcher knows it. */
	ImageView clearInputButton;

	TextView accountErrorText;
	TextView passwordErrorText;

	private View captchaLayout;
	boolean captchaShown;
	ImageView captchaImage;
	View captchaProgress;

	CheckBox rememberCheckBox;

	/**
	 * The name of the account being logged in, set when a request is sent; userId is cleared at
	 * the same moment.
	 */
	String account;
	String userId;
	/** Tag of the last password request; answers to older requests are ignored. */
	Integer requestTag;
	/**
	 * Counts requests so that each one gets a new tag; the third login sends tag 3.
	 */
	private int requestCount;
	/**
	 * Taken from the "extra_from" extra, and 0 when that extra is absent.
	 */
	int fromSource;
	boolean retryEnabled = true;

	QQLogin qqLogin;
	WeiboLogin weiboLogin;
	/**
	 * The listeners and handlers are created once with the activity and kept for its whole life.
	 */
	QQLoginListener qqLoginListener = new LoginResultListener(this);
	WeiboLoginListener weiboLoginListener = new SecondaryLoginResultListener(this);
	RequestHandler thirdPartyLoginHandler = new LoginResponseCallback(this);
	private RequestHandler loginHandler = new LoginResponseCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After an unexpected stop, setup ends here before setContentView, so every view field
		// stays null.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		// Set first so that b() can close this screen from then on.
		currentInstance = this;
		setContentView(R.layout.gjlife_login);
		fromSource = getIntent().getIntExtra("extra_from", 0);

		((TextView) findViewById(R.id.center_text)).setText("登录");
		TextView registerButton = (TextView) findViewById(R.id.right_text_btn);
		registerButton.setText("注册");
		registerButton.setVisibility(View.VISIBLE);
		registerButton.setOnClickListener(new RegisterClickListener(this));

		accountEdit = (EditText) findViewById(R.id.login_account_edit);
		clearAccountButton = (ImageView) findViewById(R.id.login_account_clear);
		clearButton = clearAccountButton;
		accountErrorText = (TextView) findViewById(R.id.login_account_error);
		inputView = accountEdit;
		String[] accounts = LoginHelper.getSavedAccount();
		// Only a non-empty first saved account is filled in, and its cursor is hidden while it is
		// shown.
		if (accounts != null && accounts.length != 0 && !TextUtils.isEmpty(accounts[0])) {
			accountEdit.setText(accounts[0]);
			accountEdit.setCursorVisible(false);
		}
		accountEdit.addTextChangedListener(new GJLifeLoginTextWatcher(this));
		accountEdit.setOnFocusChangeListener(new LoginAccountFocusListener(this));
		accountEdit.setOnTouchListener(new LoginFieldTouchListener(this));
		clearAccountButton.setOnClickListener(new LoginFieldClearListener(this));

		passwordEdit = (EditText) findViewById(R.id.login_password_edit);
		clearPasswordButton = (ImageView) findViewById(R.id.login_password_clear);
		passwordErrorText = (TextView) findViewById(R.id.login_password_error);
		passwordEdit.addTextChangedListener(new LoginAccountTextWatcher(this));
		passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		clearPasswordButton.setOnClickListener(new LoginPasswordClearListener(this));

		captchaLayout = findViewById(R.id.login_captcha_layout);
		nameEdit = (EditText) findViewById(R.id.login_captcha_edit);
		clearNameButton = (ImageView) findViewById(R.id.login_captcha_clear);
		clearInputButton = clearNameButton;
		captchaImage = (ImageView) findViewById(R.id.login_captcha_image);
		captchaProgress = findViewById(R.id.login_captcha_progress);
		nameEdit.addTextChangedListener(new LoginInputWatcher(this));
		nameEdit.setOnFocusChangeListener(new LoginNameFocusListener(this));
		clearNameButton.setOnClickListener(new LoginNameClearListener(this));

		rememberCheckBox = (CheckBox) findViewById(R.id.login_remember);
		((Button) findViewById(R.id.login_button)).setOnClickListener(new LoginSubmitClickListener(this));
		findViewById(R.id.login_forgot_password).setOnClickListener(new LoginForgotPasswordListener(this));
		findViewById(R.id.login_qq).setOnClickListener(new QqLoginClickListener(this));
		findViewById(R.id.login_weibo).setOnClickListener(new WeiboLoginClickListener(this));

		// Name and password passed as extras (e.g. after registering) log in at once.
		String name = getIntent().getStringExtra("username");
		String password = getIntent().getStringExtra("password");
		// Both extras must be present; either one alone is ignored.
		if (name != null && password != null) {
			login(name, password);
		}
	}

	/**
	 * Logs in with the given name and password, or, when either is empty, with the fields'
	 * contents.
	 */
	public final void login(String name, String password) {
		// If either argument is empty, both values come from the fields, so login("me", "") uses
		// the typed name, not "me".
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			name = accountEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
		}
		if (TextUtils.isEmpty(name)) {
			accountErrorText.setText("请输入用户名");
			accountErrorText.setVisibility(View.VISIBLE);
			return;
		}
		// Each check that passes hides its old error, so only the current fault stays visible.
		accountErrorText.setVisibility(View.GONE);
		if (TextUtils.isEmpty(password)) {
			passwordErrorText.setText("请输入密码");
			passwordErrorText.setVisibility(View.VISIBLE);
			return;
		}
		passwordErrorText.setVisibility(View.GONE);
		String captcha = null;
		// The captcha is read only while its row is shown; otherwise null is sent.
		if (captchaShown) {
			captcha = nameEdit.getText().toString().trim();
			if (captcha.length() == 0) {
				toast("请输入验证码");
				return;
			}
		}
		account = name;
		userId = null;
		showProgressDialog("登录中...", true);
		// The tag is stored before the call, so even an answer that arrives at once finds the new
		// tag.
		requestTag = Integer.valueOf(++requestCount);
		LoginHelper.loginWithPassword(name, password, captcha, requestTag.intValue(), loginHandler);
	}

	public final void submitLogin() {
		// Null arguments force login to take the values from the fields.
		login(null, null);
	}

	/** Shows or hides the captcha row; showing it loads a new image. */
	public final void showCaptcha(boolean show) {
		// Hiding the row keeps the typed captcha text; login simply stops reading it.
		captchaShown = show;
		captchaLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			refreshCaptcha();
		}
	}

	public final void refreshCaptcha() {
		// The base address comes from the "life-business" preferences, with a built-in default. An
		// empty stored value shows a toast and loads nothing.
		String baseUrl = getSharedPreferences("life-business", Context.MODE_PRIVATE).getString(
				"random_code_url", "http://wap.portal.example/ajax.php?module=mclient_captcha&dir=common");
		if (TextUtils.isEmpty(baseUrl)) {
			toast("无法获取验证码");
			return;
		}
		// 80 x 24 dp is converted to pixels, for example 160 x 48 on a screen with density 2.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		// Numbers are passed as strings because MessageFormat would group their digits, turning
		// 1700000000000 into "1,700,000,000,000". The current time makes each address new, so an
		// earlier image is not reused.
		String url = MessageFormat.format(baseUrl + "&type=login&nocach={0}&uuid={1}&w={2}&h={3}",
				String.valueOf(System.currentTimeMillis()), AppPrefs.getUserId(this),
				String.valueOf(width), String.valueOf(height));
		// The progress view is shown before the request; CaptchaImageCallback receives the result.
		captchaProgress.setVisibility(View.VISIBLE);
		ImageTask task = new ImageTask();
		task.imageUrl = url;
		task.subDir = "postImage";
		task.requestWidth = width;
		task.requestHeight = height;
		task.callback = new CaptchaImageCallback(this);
		ImageManager.getInstance().request(task);
	}

	final void closeDialog(int id) {
		// The progress dialog has its own dismiss call; any other id goes to preDismissDialog.
		if (id == DIALOG_ID_PROGRESS) {
			dismissProgressDialog();
		} else {
			preDismissDialog(id);
		}
	}

	static void showLoginError(GJLifeLoginActivity activity, int dialogId) {
		activity.closeDialog(dialogId);
	}

	public final void onLoginSucceeded() {
		// Posted to the UI thread so that this may be called from a network callback thread.
		runOnUiThread(new LoginSuccessRunnable(this));
	}

	/** After a failed login the password is cleared for the next try. */
	final void onRequestFailed() {
		passwordEdit.setText(null);
		passwordEdit.requestFocus();
	}

	/** Closes the login screen, if one is open. */
	static void b() {
		if (currentInstance != null) {
			currentInstance.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 200 logs in, and only with a result that is not cancelled and carries both
		// name and password. A 200 result without them stops here and never reaches the microblog
		// branch.
		if (requestCode == 200 && resultCode != RESULT_CANCELED && data != null) {
			String name = data.getStringExtra("username");
			String password = data.getStringExtra("password");
			if (name != null && password != null) {
				login(name, password);
			}
		} else if (weiboLogin != null && weiboLogin.getWeiboAuth() != null && data != null) {
			showProgressDialog("账号登录中...", true);
			weiboLogin.getWeiboAuth().handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it is still this instance, so a newer login screen stays reachable
		// through b().
		if (currentInstance == this) {
			currentInstance = null;
		}
		// Releases the QQ auth receiver before the activity is destroyed.
		if (qqLogin != null) {
			qqLogin.unregisterAuthReceiver();
		}
		super.onDestroy();
	}
}
