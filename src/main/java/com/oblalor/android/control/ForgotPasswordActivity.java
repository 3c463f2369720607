/*
 * Runs a three-step password recovery: phone number with image captcha, then SMS code, then new
 * password. showStep switches the selected tab, the visible panel and the step field. Each verify
 * method checks its inputs, shows inline error labels and, only when all are valid, calls
 * sendGetBackPassword with the step number as the first argument and a listener for that step. The
 * SMS button's cooldown survives pauses by storing the pause time and remaining seconds in
 * SharedPreferences in onPause and recomputing them in onResume, with timerHandler counting down.
 */
package com.oblalor.android.control;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.debug.Validator;

import java.text.MessageFormat;

/** 
 * @ClassName: ForgotPasswordActivity 
 * @Description: 找回密码Activity 
 */
public class ForgotPasswordActivity extends GJLifeActivity {

    private LinearLayout stepOneTab;

    private LinearLayout stepTwoTab;

    private LinearLayout stepThreeTab;

    private LinearLayout stepOneLayout;

    private LinearLayout stepTwoLayout;

    private LinearLayout stepThreeLayout;

    /** **第一步（填手机号，验证码）* */
    EditText phoneEdit;

    ImageView clearPhoneButton;

    private TextView phoneError;

    EditText captchaEdit;

    ImageView clearCaptchaButton;

    TextView captchaError;

    ImageView captchaView;

    ProgressBar captchaProgress;

    private TextView sendCodeLink;

    /** ***第二步（输入短信验证码）* */
    // 记录当前所在步骤
    int step;

    /**
     * Letters and digits only, with at least one of each in any order, matched against the whole
     * string. "abc123", "1a2" and "a1b2" pass.
     */
    private final String passwordPattern = "(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+";

    /**
     * These constants serve as switch labels in showStep, where any other value falls to step one.
     */
    private final int stepPhone = 1;

    private final int stepSms = 2;

    private final int stepPassword = 3;

    TextView stepTwoHint; // 第二步的提示文字

    TextView tipView;// 第二步的另一处提示文字

    Button sendSmsButton;

    EditText smsCodeEdit;

    ImageView clearSmsButton;

    TextView smsError;

    /** ***第三步（输入新密码）* */
    EditText newPasswordEdit;

    ImageView passwordToggle;

    TextView passwordError;

    EditText confirmPasswordEdit;

    ImageView confirmToggle;

    TextView confirmError;

    /** 标题栏上的文字 */
    private TextView titleView;

    /** 重设密码按钮 */
    Button resetButton;

    /**  记录短信验证码发送时间点 * */
    private SharedPreferences prefs;

    /**
     * Both keys live in the "ForgotPasswordActivity" preferences: written in onPause and read back
     * in onResume.
     */
    private final String lastTimePausedKey = "LAST_TIME_PAUSED";

    private final String lastRemainSecondsKey = "LAST_REMAIN_SECONDS";

    /** 短信验证码发送间隔 * */
    int remainSeconds = 0;

    /**
     * Set true in onPause and false in onResume, as is pauseSaved.
     */
    boolean paused = false;

    boolean pauseSaved = false;

    RequestHandler listener = new ForgotPasswordSmsCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            setContentView(LayoutIds.forgotPassword);
            prefs = getSharedPreferences("ForgotPasswordActivity", MODE_PRIVATE);
            titleView = (TextView) findViewById(ViewIds.title);
            titleView.setText("找回密码");
            // 默认为第一步
            step = stepPhone;
            // 区域
            stepOneTab = (LinearLayout) findViewById(ViewIds.stepOneTab);
            stepOneLayout = (LinearLayout) findViewById(ViewIds.stepOneLayout);
            // 手机号
            phoneEdit = (EditText) findViewById(ViewIds.phoneEdit);
            clearPhoneButton = (ImageView) findViewById(ViewIds.clearPhoneButton);
            phoneError = (TextView) findViewById(ViewIds.phoneError);
            // 验证码
            captchaEdit = (EditText) findViewById(ViewIds.captchaEdit);
            clearCaptchaButton = (ImageView) findViewById(ViewIds.clearCaptchaButton);
            captchaError = (TextView) findViewById(ViewIds.captchaError);
            captchaView = (ImageView) findViewById(ViewIds.captchaImage);
            sendCodeLink = (TextView) findViewById(ViewIds.sendCodeLink);
            captchaProgress = (ProgressBar) findViewById(ViewIds.captchaProgress);
            // 区域
            stepTwoTab = (LinearLayout) findViewById(ViewIds.stepTwoTab);
            stepTwoLayout = (LinearLayout) findViewById(ViewIds.stepTwoLayout);
            // 文字
            stepTwoHint = (TextView) findViewById(ViewIds.stepTwoHint);
            tipView = (TextView) findViewById(ViewIds.stepTwoTip);
            smsCodeEdit = (EditText) findViewById(ViewIds.smsCodeEdit);
            sendSmsButton = (Button) findViewById(ViewIds.sendSmsButton);

            clearSmsButton = (ImageView) findViewById(ViewIds.clearSmsButton);
            smsError = (TextView) findViewById(ViewIds.smsError);
            // 第三步
            stepThreeTab = (LinearLayout) findViewById(ViewIds.stepThreeTab);
            stepThreeLayout = (LinearLayout) findViewById(ViewIds.stepThreeLayout);
            newPasswordEdit = (EditText) findViewById(ViewIds.newPasswordEdit);
            passwordToggle = (ImageView) findViewById(ViewIds.passwordToggle);
            passwordError = (TextView) findViewById(ViewIds.passwordError);
            confirmPasswordEdit = (EditText) findViewById(ViewIds.confirmPasswordEdit);
            confirmToggle = (ImageView) findViewById(ViewIds.confirmToggle);
            confirmError = (TextView) findViewById(ViewIds.confirmError);
            resetButton = (Button) findViewById(ViewIds.resetButton);

            // 第一步__手机号
            phoneEdit.addTextChangedListener(new ForgotPasswordTextWatcher(this));
            clearPhoneButton.setOnClickListener(new ForgotPasswordAccountClearListener(this));
            // 第一步__验证码
            captchaEdit.addTextChangedListener(new ForgotPasswordPhoneWatcher(this));
            clearCaptchaButton.setOnClickListener(new ForgotPasswordCodeClearListener(this));
            // 第二步__短信验证码
            smsCodeEdit.addTextChangedListener(new ForgotPasswordCaptchaWatcher(this));
            clearSmsButton.setOnClickListener(new ForgotPasswordPasswordClearListener(this));
            // 第三步__输入新密码
            newPasswordEdit.addTextChangedListener(new ForgotPasswordNewPasswordWatcher(this));
            passwordToggle.setOnClickListener(new ForgotPasswordNewPasswordClearListener(this));
            // 第三步__确认密码
            confirmPasswordEdit.addTextChangedListener(new ForgotPasswordConfirmWatcher(this));
            confirmToggle.setOnClickListener(new ForgotPasswordClearListener(this));

            sendCodeLink.setOnClickListener(new ForgotPasswordBackClickListener(this));
            sendSmsButton.setOnClickListener(new ForgotPasswordCodeClickListener(this));
            resetButton.setOnClickListener(new ForgotPasswordClickListener(this));
            // Shows the step-one panel and focuses the phone field, then starts fetching the first
            // captcha image.
            showStep(stepPhone);
            loadCaptcha();
        }
    }

    /**
     * 切换找回密码的步骤
     **/
    final void showStep(int stepCount) {
        // Each case selects exactly one tab, shows exactly one panel, focuses that panel's first
        // input and records a user trace.
        switch (stepCount) {
        case stepSms:
            step = stepSms;
            stepOneTab.setSelected(false);
            stepTwoTab.setSelected(true);
            stepThreeTab.setSelected(false);
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.VISIBLE);
            stepThreeLayout.setVisibility(View.GONE);
            smsCodeEdit.requestFocus();
            
            GJApplication.getErrorReporter().recordUserTrace(777);
            
            break;

        case stepPassword:
            step = stepPassword;
            stepOneTab.setSelected(false);
            stepTwoTab.setSelected(false);
            stepThreeTab.setSelected(true);
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.VISIBLE);
            newPasswordEdit.requestFocus();
            
            GJApplication.getErrorReporter().recordUserTrace(778);

            break;

        // Sharing the label with default means an unknown step value resets the page to step one.
        case stepPhone:
        default:
            step = stepPhone;
            stepOneTab.setSelected(true);
            stepTwoTab.setSelected(false);
            stepThreeTab.setSelected(false);
            stepOneLayout.setVisibility(View.VISIBLE);
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.GONE);
            phoneEdit.requestFocus();
            
            GJApplication.getErrorReporter().recordUserTrace(776);

            break;
        }
    }

    /**
      * @Title: loadCaptcha 
      * @Description: 加载图片验证码 
     */
    final void loadCaptcha() {
        // The base URL comes from the "life-business" preferences with a built-in default, so the
        // empty branch runs only when an empty string was stored.
        SharedPreferences sp = getSharedPreferences("life-business", MODE_PRIVATE);
        String baseUrl = sp.getString("random_code_url", "http://wap.portal.example/ajax.php?module=mclient_captcha&dir=common");
        if (!TextUtils.isEmpty(baseUrl)) {
            // Converts 80x24 dp to pixels, truncating; at density 2.0 this gives 160x48.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

            // String.valueOf keeps MessageFormat from grouping digits, so a timestamp such as
            // 1700000000000 is not rendered as "1,700,000,000,000"; the timestamp makes each
            // request URL distinct.
            String captchaUrl = MessageFormat.format(baseUrl.concat("&type=get_password&tag=phone&nocach={0}&uuid={1}&w={2}&h={3}"),
                                                     String.valueOf(System.currentTimeMillis()), AppPrefs.getUserId(this),
                                                     String.valueOf(width), String.valueOf(height));

            // The spinner is shown before the request, and ForgotPasswordImageListener receives
            // the result with the same pixel size that the URL asks for.
            captchaProgress.setVisibility(View.VISIBLE);

            ImageTask task = new ImageTask();
            task.imageUrl = captchaUrl;
            task.subDir = "postImage";
            task.requestWidth = width;
            task.requestHeight = height;
            task.callback = new ForgotPasswordImageListener(this);
            ImageManager.getInstance().request(task);

        } else {
            toast("无法获取验证码");
        }
    }

    /**
     * 验证手机号的有效性
     * @return 有效返回手机号，否则返回null
     */
    public final String validatePhone() {
        // Returns the trimmed number on success and hides the error label; otherwise it shows
        // "请填手机号" for empty input or "手机号错误" when Validator rejects it, and returns null.
        String phone = phoneEdit.getText().toString();
        if (phone != null) {
            String validPhone = phone.trim();
            if (validPhone.length() > 0) {
                if (Validator.isPhoneNumber(validPhone)) {
                    phoneError.setVisibility(View.GONE);
                    return validPhone;
                } else {
                    phoneError.setText("手机号错误");
                    phoneError.setVisibility(View.VISIBLE);
                }
            } else {
                phoneError.setText("请填手机号");
                phoneError.setVisibility(View.VISIBLE);
            }
        } else {
            phoneError.setText("请填手机号");
            phoneError.setVisibility(View.VISIBLE);
        }
        return null;
    }

    /**
     * 第一步：校验手机号和验证码后提交
     */
    void verifyPhoneStep() {
        // Both fields are always checked, so one tap updates both error labels.
        String phone = validatePhone();
        String captchaText = captchaEdit.getText().toString();
        String captcha;
        if (captchaText != null) {
            captcha = captchaText.trim();
            if (captcha.length() > 0) {
                captchaError.setVisibility(View.GONE);
            } else {
                captchaError.setText("请填验证码");
                captchaError.setVisibility(View.VISIBLE);
                captcha = null;
            }
        } else {
            captchaError.setText("请填验证码");
            captchaError.setVisibility(View.VISIBLE);
            captcha = null;
        }
        // Step "1" carries the phone number and captcha with null SMS code and password; the
        // listener is given the phone number as well.
        if (phone != null && captcha != null) {
            showProgressDialog("验证中……", true);
            RequestSender.getInstance()
                    .sendGetBackPassword(this, new ForgotPasswordPhoneVerifyListener(this, phone), String.valueOf(1), String.valueOf(1), phone, captcha, null, null);
        }
    }

    /**
     * 第二步：校验短信验证码后提交
     */
    void verifySmsCodeStep() {
        // The phone number is read again from the step-one field, which stays bound while its
        // panel is hidden.
        String phone = validatePhone();
        String smsText = smsCodeEdit.getText().toString();
        String smsCode;
        if (smsText != null) {
            smsCode = smsText.trim();
            if (smsCode.length() > 0) {
                smsError.setVisibility(View.GONE);
            } else {
                smsError.setText("请填验证码");
                smsError.setVisibility(View.VISIBLE);
                smsCode = null;
            }
        } else {
            smsError.setText("请填验证码");
            smsError.setVisibility(View.VISIBLE);
            smsCode = null;
        }
        if (phone != null && smsCode != null) {
            showProgressDialog("验证中……", true);
            // Step "2" sends the SMS code in place of the captcha.
            RequestSender.getInstance()
                    .sendGetBackPassword(this, new ForgotPasswordResetListener(this), String.valueOf(2), String.valueOf(1), phone, null, smsCode, null);
        }
    }

    /**
     * 第三步：校验新密码后提交
     */
    void resetPasswordStep() {
        String phone = validatePhone();
        String passwordText = newPasswordEdit.getText().toString();
        String password;
        if (passwordText != null) {
            password = passwordText.trim();
            if (password.length() > 0) {
                // 密码为6-16位，字母与数字组合
                if (password.length() >= 6 && password.length() <= 16) {
                    if (!password.matches(passwordPattern)) {
                        passwordError.setText("密码格式不对");
                        passwordError.setVisibility(View.VISIBLE);
                        password = null;
                    } else {
                        passwordError.setVisibility(View.GONE);
                    }
                } else {
                    passwordError.setText("密码格式不对");
                    passwordError.setVisibility(View.VISIBLE);
                    password = null;
                }
            } else {
                passwordError.setText("请输入新登录密码");
                passwordError.setVisibility(View.VISIBLE);
                password = null;
            }
        } else {
            passwordError.setText("请输入新登录密码");
            passwordError.setVisibility(View.VISIBLE);
            password = null;
        }
        // The trimmed confirmation is compared with the new-password field's text as typed, not
        // with the trimmed password.
        String confirmText = confirmPasswordEdit.getText().toString();
        String newPasswordText = newPasswordEdit.getText().toString();
        String confirm;
        if (confirmText != null) {
            confirm = confirmText.trim();
            if (confirm.length() > 0) {
                if (confirm.contentEquals(newPasswordText)) {
                    confirmError.setVisibility(View.GONE);
                } else {
                    confirmError.setText("两次输入不匹配");
                    confirmError.setVisibility(View.VISIBLE);
                    confirm = null;
                }
            } else {
                confirmError.setText("请确认新密码");
                confirmError.setVisibility(View.VISIBLE);
                confirm = null;
            }
        } else {
            confirmError.setText("请确认新密码");
            confirmError.setVisibility(View.VISIBLE);
            confirm = null;
        }
        // Password and confirmation errors are both shown in the same pass before this single send
        // check.
        if (phone != null && password != null && confirm != null) {
            showProgressDialog("验证中……", true);
            // Step "3" sends only the phone number and new password.
            RequestSender.getInstance()
                    .sendGetBackPassword(this, new LoginAfterResetListener(this), String.valueOf(3), String.valueOf(1), phone, null, null, password);
        }
    }
    
    @Override
    protected void onResume() {
        
        super.onResume();
        
        // 计算时间
        paused = false;
        // Both flags are cleared before the cooldown is restored.
        pauseSaved = false;
        
        // With no stored entry the time defaults to now and the seconds to 0, so the elapsed time
        // is 0 and no wait resumes.
        long storedTime = prefs.getLong(lastTimePausedKey, System.currentTimeMillis());
        int storedRemainSeconds = prefs.getInt(lastRemainSecondsKey, 0);

        long passedMilliSeconds = System.currentTimeMillis() - storedTime;
        
        // Integer division drops partial seconds. Paused with 120 left and resumed after 45.9 s:
        // 45 < 120, so 75 remain, the button stays disabled and ticking resumes. Resumed after 130
        // s: the count resets to 300 and the button is enabled.
        if (passedMilliSeconds/1000 < storedRemainSeconds) {
            remainSeconds = storedRemainSeconds - (int) (passedMilliSeconds/1000);
            
            // Posts message 0 to timerHandler one second from now.
            timerHandler.sendEmptyMessageDelayed(0, 1000);
            
            sendSmsButton.setText("获取短信验证码  " + remainSeconds);
            sendSmsButton.setEnabled(false);
            sendSmsButton.setTextColor(getResources().getColor(ColorIds.textDisabled));
        } else {
            remainSeconds = 300;
            sendSmsButton.setText("获取短信验证码  " + remainSeconds);
            sendSmsButton.setEnabled(true);
            sendSmsButton.setTextColor(getResources().getColor(ColorIds.textNormal));
        }

    }
    
    /**
     * 处理短信验证码发送间隔的Handler. 
     */
    Handler timerHandler = new ForgotPasswordHandler(this);
    
    @Override
    protected void onPause() {
        super.onPause();
        // Both flags are set before the cooldown is saved.
        paused = true;
        pauseSaved = true;
        // commit writes synchronously, so the values are stored before the activity can be killed.
        // An enabled button means no wait is pending, so 0 seconds are stored.
        prefs.edit().putLong(lastTimePausedKey, System.currentTimeMillis()).putInt(lastRemainSecondsKey, sendSmsButton.isEnabled() ? 0 : remainSeconds).commit();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
