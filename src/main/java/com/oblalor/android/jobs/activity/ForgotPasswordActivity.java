/*
 * Walks the user through recovering a password in three steps on one screen: phone number plus
 * image captcha, then an SMS code, then a new password typed twice. onCreate binds every view,
 * attaches text watchers and click listeners that each receive the activity, shows step one and
 * starts loading the captcha image. Each static verify method checks its step's fields in place,
 * showing or hiding the matching error hint. Only when every check passes does it open a progress
 * dialog and send one sendGetBackPassword request, whose callback handles the reply. showStep
 * switches the visible panel and selected tab and records currentStep, while lastSendTime and
 * remainingSeconds hold the SMS resend countdown that onResume recomputes.
 */
package com.oblalor.android.jobs.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.Validator;
import com.oblalor.android.lib.http.RequestHandler;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ForgotPasswordActivity extends GJLifeActivity {

	/**
	 * Letters and digits only, with at least one of each in any order, such as "abc123" or
	 * "a1b2c3".
	 */
	private final String passwordPattern = "(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+";

	/**
	 * Which panel is showing; showStep sets it to one of the three step ids.
	 */
	int currentStep;
	private final int stepOneId = 1;
	private final int stepTwoId = 2;
	private final int stepThreeId = 3;

	private TextView titleText;

	// step one layout
	private LinearLayout stepOneTab;
	private LinearLayout stepOneLayout;
	EditText phoneEdit;
	ImageView phoneClearView;
	private TextView phoneErrorHint;
	EditText randomCodeEdit;
	ImageView randomCodeClearView;
	TextView randomCodeErrorHint;
	ImageView randomCodeImage;
	private TextView changeRandomCode;
	ProgressBar randomProgressBar;

	// step two layout
	private LinearLayout stepTwoTab;
	private LinearLayout stepTwoLayout;
	TextView phoneSuccessVerify;
	TextView messageCodeFailedHint;
	Button getMessageCodeButton;
	EditText messageCodeEdit;
	ImageView messageCodeClearView;
	TextView messageCodeErrorHint;

	// step three layout
	private LinearLayout stepThreeTab;
	private LinearLayout stepThreeLayout;
	EditText newPasswordEdit;
	ImageView newPasswordClearView;
	TextView newPasswordErrorHint;
	EditText newPasswordConfirmEdit;
	ImageView newPasswordConfirmClearView;
	TextView newPasswordConfirmError;

	// button
	Button nextButton;

	// timer
	Timer countdownTimer = new Timer();
	TimerTask countdownTask;
	/**
	 * Send time in whole seconds, compared with currentTimeMillis / 1000 in onResume; -1, or any
	 * value not above zero, skips the countdown recomputation.
	 */
	long lastSendTime = -1;
	/**
	 * Seconds left in the 300-second window, shown in the SMS button text.
	 */
	long remainingSeconds = 0;

	RequestHandler requestListener = new ForgotPasswordSmsCallback(this);

	// Always resets the countdown to zero; the passed value is ignored.
	static long clearRemainingSeconds(ForgotPasswordActivity activity, long seconds) {
		activity.remainingSeconds = 0L;
		return 0L;
	}

	// Step one: checks phone number and image captcha, then submits them.
	static void verifyRandomCode(ForgotPasswordActivity activity) {
		// validatePhone runs first and sets or clears the phone hint itself, so the phone hint and
		// the captcha hint can both appear after one tap.
		String phone = activity.validatePhone();
		String randomCodeText = activity.randomCodeEdit.getText().toString();
		String randomCode;
		if (randomCodeText != null) {
			randomCode = randomCodeText.trim();
			// An entry of only spaces trims to length 0 and counts as empty.
			if (randomCode.length() > 0) {
				activity.randomCodeErrorHint.setVisibility(View.GONE);
			} else {
				activity.randomCodeErrorHint.setText("请填验证码");
				activity.randomCodeErrorHint.setVisibility(View.VISIBLE);
				randomCode = null;
			}
		} else {
			activity.randomCodeErrorHint.setText("请填验证码");
			activity.randomCodeErrorHint.setVisibility(View.VISIBLE);
			randomCode = null;
		}
		// Both checks must pass. The request carries step 1, the phone and the captcha, and leaves
		// the SMS code and password slots null. PhoneCodeVerifyCallback receives the validated
		// phone.
		if (phone != null && randomCode != null) {
			activity.showProgressDialog("验证中……", true);
			RequestSender.getInstance().sendGetBackPassword(activity, new PhoneCodeVerifyCallback(activity, phone),
					String.valueOf(1), String.valueOf(1), phone, randomCode, null, null);
		}
	}

	// Step two: checks the SMS code, then submits it.
	static void verifyMessageCode(ForgotPasswordActivity activity) {
		String phone = activity.validatePhone();
		String messageCodeText = activity.messageCodeEdit.getText().toString();
		String messageCode;
		if (messageCodeText != null) {
			messageCode = messageCodeText.trim();
			if (messageCode.length() > 0) {
				activity.messageCodeErrorHint.setVisibility(View.GONE);
			} else {
				activity.messageCodeErrorHint.setText("请填验证码");
				activity.messageCodeErrorHint.setVisibility(View.VISIBLE);
				messageCode = null;
			}
		} else {
			activity.messageCodeErrorHint.setText("请填验证码");
			activity.messageCodeErrorHint.setVisibility(View.VISIBLE);
			messageCode = null;
		}
		// The step 2 request fills only the SMS code slot besides the phone; a blank code shows
		// the hint and sends nothing.
		if (phone != null && messageCode != null) {
			activity.showProgressDialog("验证中……", true);
			RequestSender.getInstance().sendGetBackPassword(activity, new ForgotPasswordResetCallback(activity),
					String.valueOf(2), String.valueOf(1), phone, null, messageCode, null);
		}
	}

	// Step three: checks the new password and its confirmation, then submits it.
	static void submitNewPassword(ForgotPasswordActivity activity) {
		String phone = activity.validatePhone();
		String passwordText = activity.newPasswordEdit.getText().toString();
		String password;
		if (passwordText != null) {
			password = passwordText.trim();
			if (password.length() > 0) {
				// Length is checked on the trimmed text, 6 to 16 inclusive, before the pattern.
				// For example "abc12" (5 chars) fails on length, "abcdef" fails the pattern for
				// lacking a digit, and "abc123" passes.
				if (password.length() >= 6 && password.length() <= 16) {
					if (!password.matches(activity.passwordPattern)) {
						activity.newPasswordErrorHint.setText("密码格式不对");
						activity.newPasswordErrorHint.setVisibility(View.VISIBLE);
						password = null;
					} else {
						activity.newPasswordErrorHint.setVisibility(View.GONE);
					}
				} else {
					activity.newPasswordErrorHint.setText("密码格式不对");
					activity.newPasswordErrorHint.setVisibility(View.VISIBLE);
					password = null;
				}
			} else {
				activity.newPasswordErrorHint.setText("请输入新登录密码");
				activity.newPasswordErrorHint.setVisibility(View.VISIBLE);
				password = null;
			}
		} else {
			activity.newPasswordErrorHint.setText("请输入新登录密码");
			activity.newPasswordErrorHint.setVisibility(View.VISIBLE);
			password = null;
		}
		String confirmText = activity.newPasswordConfirmEdit.getText().toString();
		// The confirmation and the password are both compared trimmed.
		String newPasswordText = activity.newPasswordEdit.getText().toString().trim();
		String confirm;
		if (confirmText != null) {
			confirm = confirmText.trim();
			if (confirm.length() > 0) {
				// This compares against the trimmed password even when the password failed its own
				// checks, so a format hint and a mismatch hint can show at the same time.
				if (confirm.contentEquals(newPasswordText)) {
					activity.newPasswordConfirmError.setVisibility(View.GONE);
				} else {
					activity.newPasswordConfirmError.setText("两次输入不匹配");
					activity.newPasswordConfirmError.setVisibility(View.VISIBLE);
					confirm = null;
				}
			} else {
				activity.newPasswordConfirmError.setText("请确认新密码");
				activity.newPasswordConfirmError.setVisibility(View.VISIBLE);
				confirm = null;
			}
		} else {
			activity.newPasswordConfirmError.setText("请确认新密码");
			activity.newPasswordConfirmError.setVisibility(View.VISIBLE);
			confirm = null;
		}
		// All three values must be non-null. The step 3 request sends the trimmed password and not
		// the confirmation.
		if (phone != null && password != null && confirm != null) {
			activity.showProgressDialog("验证中……", true);
			RequestSender.getInstance().sendGetBackPassword(activity, new ResetPasswordLoginCallback(activity),
					String.valueOf(3), String.valueOf(1), phone, null, null, password);
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so in this case no view field is bound and none of the
        // listeners below are attached.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.job_activity_forgot_password);
        titleText = (TextView)findViewById(R.id.center_text);
        titleText.setText("找回密码");
        // step one layout
        currentStep = stepOneId;
        stepOneTab = (LinearLayout) findViewById(R.id.step_one);
        stepOneLayout = (LinearLayout) findViewById(R.id.step_one_layout);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_text);
        phoneClearView = (ImageView) findViewById(R.id.phone_clear_view);
        phoneErrorHint = (TextView) findViewById(R.id.phone_error_hint);
        randomCodeEdit = (EditText) findViewById(R.id.random_code_edit_text);
        randomCodeClearView = (ImageView) findViewById(R.id.random_code_clear_view);
        randomCodeErrorHint = (TextView) findViewById(R.id.random_code_error_hint);
        randomCodeImage = (ImageView) findViewById(R.id.random_code);
        changeRandomCode = (TextView) findViewById(R.id.change_random_code);
        randomProgressBar = (ProgressBar) findViewById(R.id.random_progressbar);
        // step two layout
        stepTwoTab = (LinearLayout) findViewById(R.id.step_two);
        stepTwoLayout = (LinearLayout) findViewById(R.id.step_two_layout);
        phoneSuccessVerify = (TextView) findViewById(R.id.phone_success_verify);
        messageCodeFailedHint = (TextView) findViewById(R.id.message_code_failed_hint);
        getMessageCodeButton = (Button) findViewById(R.id.get_message_code_button);
        messageCodeEdit = (EditText) findViewById(R.id.message_code_edit_text);
        messageCodeClearView = (ImageView) findViewById(R.id.message_code_clear_view);
        messageCodeErrorHint = (TextView) findViewById(R.id.message_code_error_hint);
        // step three layout
        stepThreeTab = (LinearLayout) findViewById(R.id.step_three);
        stepThreeLayout = (LinearLayout) findViewById(R.id.step_three_layout);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_edit_text);
        newPasswordClearView = (ImageView) findViewById(R.id.new_password_clear_view);
        newPasswordErrorHint = (TextView) findViewById(R.id.new_password_error_hint);
        newPasswordConfirmEdit = (EditText) findViewById(R.id.new_password_confirm_edit_text);
        newPasswordConfirmClearView = (ImageView) findViewById(R.id.new_password_confirm_clear_view);
        newPasswordConfirmError = (TextView) findViewById(R.id.new_password_confirm_error);

        // button
        nextButton = (Button) findViewById(R.id.next_button);

        // add listener
        phoneEdit.addTextChangedListener(new ForgotPasswordPhoneWatcher(this));
        phoneClearView.setOnClickListener(new ForgotPasswordClearPhoneListener(this));

        randomCodeEdit.addTextChangedListener(new ForgotPasswordCaptchaWatcher(this));
        randomCodeClearView.setOnClickListener(new ForgotPasswordClearCaptchaListener(this));

        messageCodeEdit.addTextChangedListener(new ForgotPasswordMessageCodeWatcher(this));
        messageCodeClearView.setOnClickListener(new ForgotPasswordClearMessageCodeListener(this));

        newPasswordEdit.addTextChangedListener(new ForgotPasswordNewPasswordWatcher(this));
        newPasswordClearView.setOnClickListener(new ForgotPasswordClearNewPasswordListener(this));

        newPasswordConfirmEdit.addTextChangedListener(new ForgotPasswordConfirmWatcher(this));
        newPasswordConfirmClearView.setOnClickListener(new ForgotPasswordClearConfirmListener(this));

        changeRandomCode.setOnClickListener(new ForgotPasswordChangeCaptchaListener(this));
        getMessageCodeButton.setOnClickListener(new ForgotPasswordGetCodeListener(this));
        nextButton.setOnClickListener(new ForgotPasswordStepClickListener(this));

        // showStep sets currentStep again, selects the first tab and focuses the phone field.
        showStep(stepOneId);

        // Runs last because it shows randomProgressBar, which must already be bound.
        loadRandomCode();
    }


	final void showStep(int step) {
		switch (step) {
		// The default branch covers stepOneId and any unknown value, so a bad step falls back to
		// step one and one panel always stays visible.
		default: {
			currentStep = stepOneId;
			stepOneTab.setSelected(true);
			stepTwoTab.setSelected(false);
			stepThreeTab.setSelected(false);
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
			stepThreeLayout.setVisibility(View.GONE);
			phoneEdit.requestFocus();
			// Each step records its own user-trace number when it is entered.
			GJApplication.getErrorReporter().recordUserTrace(776);
			break;
		}
		case stepTwoId: {
			currentStep = stepTwoId;
			stepOneTab.setSelected(false);
			stepTwoTab.setSelected(true);
			stepThreeTab.setSelected(false);
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.VISIBLE);
			stepThreeLayout.setVisibility(View.GONE);
			messageCodeEdit.requestFocus();
			GJApplication.getErrorReporter().recordUserTrace(777);
			break;
		}
		case stepThreeId: {
			currentStep = stepThreeId;
			stepOneTab.setSelected(false);
			stepTwoTab.setSelected(false);
			stepThreeTab.setSelected(true);
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.GONE);
			stepThreeLayout.setVisibility(View.VISIBLE);
			newPasswordEdit.requestFocus();
			GJApplication.getErrorReporter().recordUserTrace(778);
			break;
		}
		}
	}


	final void loadRandomCode() {
		SharedPreferences pref = getSharedPreferences("life-business",
				MODE_PRIVATE);
		// A value stored in preferences replaces the built-in captcha address. An empty stored
		// value takes the toast branch and no request is made.
		String randomCodeUrl = pref.getString("random_code_url",
				"http://wap.classifieds.example/ajax.php?module=mclient_captcha&dir=common");
		if (!TextUtils.isEmpty(randomCodeUrl)) {
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 80 by 24 dp become screen pixels; at
			// density 2.0 that is 160 by 48.
			int imageWidth = (int) TypedValue.applyDimension(1, 80, getResources().getDisplayMetrics());
			// Every URL argument below is passed as a String, so MessageFormat inserts it
			// verbatim; a raw long timestamp would be printed with grouping separators. The nocach
			// value changes on every call, so each load asks for a new image.
			int imageHeight = (int) TypedValue.applyDimension(1, 24, getResources().getDisplayMetrics());
			// loading random code
			String imageUrl = MessageFormat.format(
					randomCodeUrl
					+ "&type=get_password&tag=phone&nocach={0}&uuid={1}&w={2}&h={3}",
					String.valueOf(System.currentTimeMillis()),
					AppPrefs.getUserId(this),
					String.valueOf(imageWidth), String.valueOf(imageHeight));
			randomProgressBar.setVisibility(View.VISIBLE);
			ImageTask imgTask = new ImageTask();
			imgTask.imageUrl = imageUrl;
			imgTask.subDir = "postImage";
			imgTask.requestWidth = imageWidth;
			imgTask.requestHeight = imageHeight;
			// ForgotPasswordCaptchaCallback receives the result of this image request; the
			// progress bar made visible above stays up until something hides it.
			imgTask.callback = new ForgotPasswordCaptchaCallback(this);
			ImageManager.getInstance().request(imgTask);
		} else {
		    toast("无法获取验证码");
		}
	}

	/**
	 * 校验手机号码
	 *
	 * @return 合法返回 phone
	 */
	public final String validatePhone() {
		// Returns the trimmed number only when Validator.isPhoneNumber accepts it. Otherwise it
		// returns null with the hint visible, and every caller treats null as a failed check.
		String phone = null;
		String phoneText = phoneEdit.getText().toString();
		if (phoneText == null || TextUtils.isEmpty(phoneText.trim())) {
	        phoneErrorHint.setText("请填手机号");
	        phoneErrorHint.setVisibility(View.VISIBLE);
		} else {
			String trimmedPhone = phoneText.trim();
			if (!Validator.isPhoneNumber(trimmedPhone)) {
		        phoneErrorHint.setText("手机号错误");
		        phoneErrorHint.setVisibility(View.VISIBLE);
			} else {
		        phoneErrorHint.setVisibility(View.GONE);
		        phone = trimmedPhone;
			}
		}
		return phone;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Worked example: lastSendTime 1000 and a current time of 1120 give diff 120, so 180
		// seconds remain. A diff of 300 or more, or a negative one from a clock set back, cancels
		// the task, re-enables the button and clears both countdown fields.
		if (lastSendTime > 0) {
			// The current time in seconds, as lastSendTime is stored.
			long currentTime = System.currentTimeMillis() / 1000L;
            long diff = currentTime - lastSendTime;
            if (diff < 300L && diff >= 0) {
            	remainingSeconds = 300L - diff;
            	getMessageCodeButton.setText("获取短信验证码  " + remainingSeconds);
            } else {
            	if (countdownTask != null) {
                    countdownTask.cancel();
            	}
            	getMessageCodeButton.setText("获取短信验证码  300");
            	getMessageCodeButton.setEnabled(true);
        		getMessageCodeButton.setTextColor(getResources().getColor(R.color.black));
            	lastSendTime = -1;
            	remainingSeconds = 0;
            }
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the java.util.Timer drops any countdown task still scheduled. A cancelled
		// Timer can never schedule again, which does not matter here because the activity is
		// ending.
		super.onDestroy();// 必须在被初始化的地方取消
		if (countdownTimer != null)
			countdownTimer.cancel();
	}

}
