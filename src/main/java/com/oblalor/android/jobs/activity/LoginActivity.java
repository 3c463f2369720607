/*
 * Shows the account login form, with username, password and an optional captcha, plus QQ and Weibo
 * sign-in buttons. onCreate wires each input to its own watcher, focus and clear listeners and
 * prefills the first saved account. When the launching intent carries both username and password
 * extras, onCreate logs in at once. login validates the fields and passes them to LoginHelper with
 * requestCallback, and onLoginFinished moves completion onto the UI thread. currentInstance points
 * at the live activity between onCreate and onDestroy, and each listener class is built with this
 * activity.
 */
package com.oblalor.android.jobs.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.QQLogin;
import com.oblalor.android.lib.login.QQLoginListener;
import com.oblalor.android.lib.login.WeiboLogin;
import com.oblalor.android.lib.login.WeiboLoginListener;

import java.text.MessageFormat;

public class LoginActivity extends GJLifeActivity {

	/**
	 * Set in onCreate and cleared in onDestroy; the field is static, so it must be cleared for the
	 * activity to be released.
	 */
	private static LoginActivity currentInstance;

	private TextView titleView;

	private TextView registerButton;

	EditText userNameInput;

	ImageView clearUserNameButton;

	private TextView userNameError;

	EditText passwordInput;

	ImageView clearPasswordButton;

	TextView passwordError;

	private View randomCodeContainer;

	EditText randomCodeInput;

	ImageView clearRandomCodeButton;

	TextView randomCodeError;

	ImageView randomCodeImage;

	View randomCodeProgress;

	private TextView changeRandomCodeButton;

	CheckBox autoLoginCheck;

	private TextView recodeLink;

	private Button loginButton;

	private LinearLayout qqLoginButton;

	private LinearLayout sinaLoginButton;

	/**
	 * Decides whether the captcha row is shown and whether its input is checked and sent. It is
	 * false when onCreate runs, so the row starts hidden and no image loads.
	 */
	boolean randomCodeRequired;

	String thirdPartyNickName;

	/**
	 * Pre-incremented on each password attempt, so the first attempt sends 0 and the second sends
	 * 1.
	 */
	int retryCount = -1;

	/**
	 * Holds the credentials of the latest attempt, set by login before validation;
	 * onActivityResult also sets username from the login result.
	 */
	protected String username;

	protected String password;

	QQLogin qqLogin;

	WeiboLogin thirdPartyLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly)
			return;

		currentInstance = this;
		mContext = getApplicationContext();

		setContentView(R.layout.job_login_windos_view);

		titleView = (TextView) findViewById(R.id.center_text);
		titleView.setText("登录");
		registerButton = (TextView) findViewById(R.id.right_text_btn);
		registerButton.setText("注册");
		registerButton.setVisibility(View.VISIBLE);
		registerButton.setOnClickListener(new LoginRegisterClickListener(this));

		userNameInput = (EditText) findViewById(R.id.LoginName);
		clearUserNameButton = (ImageView) findViewById(R.id.login_name_clear_btn);
		userNameError = (TextView) findViewById(R.id.usernameerrorid);

		String[] accounts = LoginHelper.getSavedAccount();
		// Only the first saved account fills the field.
		if (accounts != null && accounts.length != 0) {
			String account = accounts[0];
			userNameInput.setText(account);
			userNameInput.setCursorVisible(false);
		}

		userNameInput.addTextChangedListener(new UsernameClearWatcher(this));

		userNameInput.setOnFocusChangeListener(new UsernameFocusListener(this));

		userNameInput.setOnTouchListener(new PasswordTouchListener(this));

		clearUserNameButton
				.setOnClickListener(new UsernameClearClickListener(this));
		passwordInput = (EditText) findViewById(R.id.Password);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_btn2);
		passwordError = (TextView) findViewById(R.id.passworderrorid);
		passwordInput.addTextChangedListener(new PasswordClearWatcher(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		clearPasswordButton
				.setOnClickListener(new PasswordClearClickListener(this));

		randomCodeContainer = findViewById(R.id.random_code_container);
		randomCodeInput = (EditText) findViewById(R.id.random_code_edit);
		clearRandomCodeButton = (ImageView) findViewById(R.id.clear_btn3);
		randomCodeError = (TextView) findViewById(R.id.random_code_error);
		if (randomCodeRequired) {
			randomCodeContainer.setVisibility(View.VISIBLE);
		} else {
			randomCodeContainer.setVisibility(View.GONE);
		}
		randomCodeInput.addTextChangedListener(new CaptchaTextWatcher(this));
		randomCodeInput.setOnFocusChangeListener(new LoginFocusListener(this));
		clearRandomCodeButton
				.setOnClickListener(new LoginClearClickListener(this));
		randomCodeImage = (ImageView) findViewById(R.id.random_code);
		randomCodeProgress = findViewById(R.id.random_progressbar);
		changeRandomCodeButton = (TextView) findViewById(R.id.change_random_code);
		changeRandomCodeButton
				.setOnClickListener(new LoginChangeCaptchaListener(this));
		autoLoginCheck = (CheckBox) findViewById(R.id.autologin);
		recodeLink = (TextView) findViewById(R.id.recode_textview);
		recodeLink.setOnClickListener(new LoginForgotPasswordListener(this));
		loginButton = (Button) findViewById(R.id.BtnMenulogin);
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		qqLoginButton = (LinearLayout) findViewById(R.id.qq_login_id);
		qqLoginButton.setOnClickListener(new LoginQqListener(this));
		sinaLoginButton = (LinearLayout) findViewById(R.id.sina_login_id);
		sinaLoginButton.setOnClickListener(new LoginWeiboListener(this));

		if (randomCodeRequired) {
			refreshRandomCode();
		}

		Intent intent = getIntent();
		String username = intent.getStringExtra("username");
		String password = intent.getStringExtra("password");
		// Both extras must be present; stale error labels are hidden before the automatic login.
		if (username != null && password != null) {
			userNameError.setVisibility(View.GONE);
			passwordError.setVisibility(View.GONE);
			login(username, password);
		}
	}

	/**
	 * Uses the arguments when both are non-empty, otherwise the trimmed input texts. Checks run in
	 * order and stop at the first failure: empty username, empty password, password length outside
	 * 6 to 16, empty captcha when required. Example: "abc12" stops at the length message, and
	 * "abc123" passes and is sent with the next retryCount.
	 */
	public final void login(String username, String password) {
		String trim;
		if (username != null && username.length() > 0 && password != null
				&& password.length() > 0) {
			this.username = username;
			this.password = password;
		} else {
			trim = userNameInput.getText().toString().trim();
			username = passwordInput.getText().toString().trim();
			this.username = trim;
			this.password = username;
		}

		if (TextUtils.isEmpty(this.username)) {
			userNameError.setText("请输入用户名");
			userNameError.setVisibility(View.VISIBLE);
			return;
		} else {
			userNameError.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(this.password)) {
			passwordError.setText("请输入密码");
			passwordError.setVisibility(View.VISIBLE);
			return;
		}

		// length() counts UTF-16 code units, so a character outside the basic plane counts as two.
		if (this.password.length() < 6 || this.password.length() > 16) {
			passwordError.setText("密码为6-16个字符");
			passwordError.setVisibility(View.VISIBLE);
			return;
		}
		passwordError.setVisibility(View.GONE);

		if (randomCodeRequired && randomCodeInput.getText().length() == 0) {
			randomCodeError.setText("请输入验证码");
			randomCodeError.setVisibility(View.VISIBLE);
			return;
		}

		randomCodeError.setVisibility(View.GONE);
		showProgressDialog("登录中...", true);

		String randomCode;
		if (randomCodeRequired) {
			randomCode = randomCodeInput.getText().toString().trim();
		} else {
			randomCode = null;
		}
		// The third-party nick name is cleared before every password attempt.
		thirdPartyNickName = null;
		getApplicationContext();
		LoginHelper.loginWithPassword(this.username, this.password, randomCode,
				++retryCount, requestCallback);
	}

	/**
	 * Builds the captcha image address from the saved random_code_url, or the built-in default. It
	 * appends a changing nocach timestamp so each request differs, plus the user id and the pixel
	 * size, then loads the image through ImageManager with CaptchaLoadCallback.
	 */
	final void refreshRandomCode() {
		randomCodeContainer.setVisibility(View.VISIBLE);
		String url = getSharedPreferences("life-business",
				Context.MODE_PRIVATE).getString("random_code_url",
				"http://wap.jobsite.example/ajax.php?module=mclient_captcha&dir=common");
		// An empty saved value shows the captcha-unavailable toast instead.
		if (!TextUtils.isEmpty(url)) {
			randomCodeProgress.setVisibility(View.VISIBLE);

			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP. Example: on a density-2 screen, 80 by 24 dp
			// becomes 160 by 48 pixels.
			int width = (int) TypedValue.applyDimension(1, 80.0F, getResources() .getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(1, 24.0F, getResources() .getDisplayMetrics());

			// Arguments are passed as strings so MessageFormat applies no number grouping to the
			// timestamp or sizes.
			String pic = MessageFormat.format(url
					+ "&type=login&nocach={0}&uuid={1}&w={2}&h={3}", new Object[] {
					String.valueOf(System.currentTimeMillis()),
					AppPrefs.getUserId(this), String.valueOf(width),
					String.valueOf(height) });
			ImageTask task = new ImageTask();
			task.imageUrl = pic;
			task.subDir = "postImage";
			task.requestWidth = width;
			task.requestHeight = height;
			task.callback = new CaptchaLoadCallback(this);
			ImageManager.getInstance().request(task);
		} else {
			toast("无法获取验证码");
		}
	}

	/**
	 * runOnUiThread runs LoginSuccessRunnable at once when already on the UI thread, and posts it
	 * otherwise.
	 */
	public final void onLoginFinished() {
		runOnUiThread(new LoginSuccessRunnable(this));
	}

	/**
	 * Field initializers run before onCreate, so these callbacks exist before any button can
	 * trigger them.
	 */
	RequestHandler requestCallback = new LoginHttpCallback(this);

	QQLoginListener qqLoginListener = new QqLoginCallback(this);

	WeiboLoginListener weiboLoginListener = new WeiboLoginCallback(this);

	private static final int LOGIN_REQUEST = 200;
	private static final int REGISTER_REQUEST = 201;

	/**
	 * Does nothing when data is null. Code 200 with both credential extras records the username
	 * and finishes login; code 201 returns RESULT_OK to the caller and closes. Whenever a Weibo
	 * login has an auth object, each non-null result is also forwarded to it under a progress
	 * dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == LOGIN_REQUEST) {
				String username = data.getStringExtra("username");
				String password = data.getStringExtra("password");
				if (username != null && password != null) {
					this.username = username;
					onLoginFinished();
				}
			} else if (requestCode == REGISTER_REQUEST) {
				setResult(RESULT_OK, new Intent());
				finish();
			}

			if (thirdPartyLogin != null
					&& thirdPartyLogin.getWeiboAuth() != null) {
				showProgressDialog("账号登录中...", true);
				thirdPartyLogin.getWeiboAuth().handleActivityResult(
						requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		currentInstance = null;
		// The QQ auth receiver is unregistered only when a QQ login object was created.
		if (qqLogin != null) {
			qqLogin.unregisterAuthReceiver();
		}
		super.onDestroy();
	}

}
