/*
 * Registration screen. onCreate wires the user name, password, confirmation, e-mail and captcha
 * fields to their watchers and to their focus and clear listeners. validateInput checks the fields
 * in order and shows only the first fault. submit then rereads them and sends them through
 * LoginHelper, with the anonymous user id and a tag, to RegisterHttpListener. setCaptchaRequired
 * shows the captcha row once the server wants one, refreshCaptcha loads a new image after
 * failures, and onRegisterSucceeded returns RESULT_OK.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.login.LoginHelper;

import java.text.MessageFormat;

/**
 * Registers an account for the anonymous user given by the extra "userid" (user name, password,
 * optional e-mail and, when the server asks for it, a captcha), then logs in.
 */
public class GJLifeRegisterActivity extends GJLifeActivity {

	/** User name. */
	EditText fieldInput;
	ImageView fieldClearButton;
	TextView fieldTip;
	/** Password. */
	EditText altFieldInput;
	ImageView altFieldClearButton;
	/** The password field's clear button, as its text watcher knows it. */
	ImageView clearPasswordButton;
	TextView altFieldTip;
	/** Password confirmation. */
	EditText textInput;
	ImageView textClearButton;
	/** E-mail. */
	EditText phoneEdit;
	ImageView clearPhoneButton;
	/** Tip under the confirmation and e-mail fields. */
	TextView otherTip;
	/** Captcha. */
	EditText codeInput;
	ImageView codeClearButton;
	TextView codeTip;
	ImageView imageView;
	View loadingView;
	private View captchaLayout;

	/** Server errors on the user name and on the captcha. */
	TextView errorView;
	TextView codeErrorView;

	/** Tag of the last request; answers to older requests are ignored. */
	Integer tag;
	/**
	 * Counts requests so that each one gets a new tag; the second submit sends tag 2.
	 */
	private int requestCount;
	/** True once the server asks for a captcha: each failed request then loads a new one. */
	boolean finishOnFailure;
	/** A failed login after registering also loads a new captcha. */
	boolean notifyOnFailure = true;

	/**
	 * The "userid" extra, sent unchanged with every registration.
	 */
	private String anonymousUserId;
	/**
	 * Stored by validateInput. submit reads the fields again instead of using these.
	 */
	private String userName;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.gjlife_register);
		((TextView) findViewById(R.id.center_text)).setText("注册");
		anonymousUserId = getIntent().getStringExtra("userid");

		fieldInput = (EditText) findViewById(R.id.register_name_edit);
		fieldClearButton = (ImageView) findViewById(R.id.register_name_clear);
		fieldTip = (TextView) findViewById(R.id.register_name_tip);
		// errorView and fieldTip are the same view, so a server error on the name replaces that
		// field's tip.
		errorView = fieldTip;
		// RegisterLengthFilter limits what can be typed into the name field; its rule lives in
		// that class.
		fieldInput.setFilters(new InputFilter[] { new RegisterLengthFilter(this) });
		fieldInput.addTextChangedListener(new RegisterFieldWatcher(this));
		fieldInput.setOnFocusChangeListener(new RegisterFieldFocusListener(this));
		fieldClearButton.setOnClickListener(new RegisterFieldClearListener(this));

		altFieldInput = (EditText) findViewById(R.id.register_password_edit);
		altFieldClearButton = (ImageView) findViewById(R.id.register_password_clear);
		clearPasswordButton = altFieldClearButton;
		altFieldTip = (TextView) findViewById(R.id.register_password_tip);
		altFieldInput.addTextChangedListener(new RegisterPasswordTextWatcher(this));
		altFieldInput.setOnFocusChangeListener(new RegisterAltFieldFocusListener(this));
		altFieldClearButton.setOnClickListener(new RegisterAltFieldClearListener(this));

		textInput = (EditText) findViewById(R.id.register_confirm_edit);
		textClearButton = (ImageView) findViewById(R.id.register_confirm_clear);
		textInput.addTextChangedListener(new RegisterInputWatcher(this));
		textInput.setOnFocusChangeListener(new RegisterInputFocusListener(this));
		textClearButton.setOnClickListener(new RegisterClearTextListener(this));

		phoneEdit = (EditText) findViewById(R.id.register_email_edit);
		clearPhoneButton = (ImageView) findViewById(R.id.register_email_clear);
		otherTip = (TextView) findViewById(R.id.register_other_tip);
		phoneEdit.addTextChangedListener(new RegisterPhoneTextWatcher(this));
		phoneEdit.setOnFocusChangeListener(new RegisterFocusListener(this));
		clearPhoneButton.setOnClickListener(new RegisterClearListener(this));

		captchaLayout = findViewById(R.id.register_captcha_layout);
		codeInput = (EditText) findViewById(R.id.register_captcha_edit);
		codeClearButton = (ImageView) findViewById(R.id.register_captcha_clear);
		codeTip = (TextView) findViewById(R.id.register_captcha_tip);
		// codeErrorView and codeTip are one view, so server captcha errors appear in the tip line.
		codeErrorView = codeTip;
		imageView = (ImageView) findViewById(R.id.register_captcha_image);
		loadingView = findViewById(R.id.register_captcha_progress);
		codeInput.addTextChangedListener(new RegisterCodeWatcher(this));
		codeInput.setOnFocusChangeListener(new RegisterCodeFocusListener(this));
		codeClearButton.setOnClickListener(new RegisterCodeClearListener(this));

		findViewById(R.id.register_button).setOnClickListener(new RegisterHideKeyboardListener(this));
	}

	/** Checks the fields, showing the first fault under its field, and submits when all pass. */
	final void validateInput() {
		userName = fieldInput.getText().toString().trim();
		// Checks run in field order and stop at the first fault, so fixing one fault may reveal
		// the next.
		if (userName.length() == 0) {
			showTip(fieldTip, "用户名不能为空");
			return;
		}
		// Eleven digits that start with 1 and then 3, 4, 5 or 8 count as a phone number.
		// "13812345678" is refused; "12812345678" passes.
		if (userName.matches("^1[3458]\\d{9}$")) {
			showTip(fieldTip, "用户名不能是手机号");
			return;
		}
		password = altFieldInput.getText().toString().trim();
		// The length is taken after trimming: "12345" fails, while anything from 6 to 16
		// characters passes.
		if (password.length() < 6 || password.length() > 16) {
			showTip(altFieldTip, "密码为6-16个字符");
			return;
		}
		// The confirmation is trimmed as well, so trailing spaces on either field do not count as
		// a difference.
		if (!password.equals(textInput.getText().toString().trim())) {
			showTip(otherTip, "两次输入的密码不一致");
			return;
		}
		String email = phoneEdit.getText().toString().trim();
		if (email.length() > 0 && !email.matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
			showTip(otherTip, "邮箱格式不正确");
			return;
		}
		// The captcha is demanded only once the server has asked for one.
		if (finishOnFailure && codeInput.getText().length() == 0) {
			showTip(codeTip, "请输入验证码");
			return;
		}
		submit();
	}

	private void showTip(TextView tip, String text) {
		tip.setText(text);
		tip.setVisibility(View.VISIBLE);
	}

	/** Sends the registration; the answer logs the new account in. */
	final void submit() {
		// The fields are read again here, so a change made after validateInput goes out as typed,
		// trimmed.
		String email = phoneEdit.getText().toString().trim();
		// The captcha is null unless one is required.
		String captcha = finishOnFailure ? codeInput.getText().toString().trim() : null;
		showProgressDialog("账号注册中", true);
		tag = Integer.valueOf(++requestCount);
		// An empty e-mail is sent as null rather than as an empty string.
		LoginHelper.registerAccount(fieldInput.getText().toString().trim(),
				altFieldInput.getText().toString().trim(), anonymousUserId,
				TextUtils.isEmpty(email) ? null : email, captcha, tag.intValue(), new RegisterHttpListener(this));
	}

	static void dismissProgress(GJLifeRegisterActivity activity, int dialogId) {
		if (dialogId == DIALOG_ID_PROGRESS) {
			activity.dismissProgressDialog();
		} else {
			activity.preDismissDialog(dialogId);
		}
	}

	static void setCaptchaRequired(GJLifeRegisterActivity activity, boolean required) {
		// This only sets the flag and the row's visibility; the image comes from refreshCaptcha.
		activity.finishOnFailure = required;
		activity.captchaLayout.setVisibility(required ? View.VISIBLE : View.GONE);
	}

	final void onRequestFailed() {
		// Every failed request loads a new captcha, whether one is required or not.
		refreshCaptcha();
	}

	final void notifyFailure() {
		// Other failures load a new image only while a captcha is required.
		if (finishOnFailure) {
			refreshCaptcha();
		}
	}

	final void onRegisterSucceeded() {
		toast("注册成功");
		// The result is set before finish so that the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	final void refreshCaptcha() {
		// Works like the login screen's captcha loader, except that the type is register and
		// BitmapLoadListener receives the image.
		String baseUrl = getSharedPreferences("life-business", Context.MODE_PRIVATE).getString(
				"random_code_url", "http://wap.portal.example/ajax.php?module=mclient_captcha&dir=common");
		if (TextUtils.isEmpty(baseUrl)) {
			toast("无法获取验证码");
			return;
		}
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		String url = MessageFormat.format(baseUrl + "&type=register&nocach={0}&uuid={1}&w={2}&h={3}",
				String.valueOf(System.currentTimeMillis()), AppPrefs.getUserId(this),
				String.valueOf(width), String.valueOf(height));
		loadingView.setVisibility(View.VISIBLE);
		ImageTask task = new ImageTask();
		task.imageUrl = url;
		task.subDir = "postImage";
		task.requestWidth = width;
		task.requestHeight = height;
		task.callback = new BitmapLoadListener(this);
		ImageManager.getInstance().request(task);
	}
}
