/*
 * Registration screen that checks a phone number, a six-digit SMS code and a password, asks the
 * server for the code, and submits the registration. Static helpers take the fragment as a
 * parameter and do the work: requestCode, validateInput and register read the three EditText
 * fields into phone, code and password. Replies come back through StatusCallback and
 * RegisterResponseCallback, which are built with this fragment, and are shown through
 * showRequestResult, showError, handleRegisterError or finishWithResult. The host must be a
 * RegisterActivity, and onActivityCreated must run before any helper, because the helpers use the
 * views it looks up.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.RegisterActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.control.UserInfoCache;

public final class LoginFragment extends BaseFragment {

    /**
     * 手机号
     */
    String phone;

    /**
     * 密码
     */
    String password;

    private String pendingText = null;

    /**
     * Holds the same host activity as registerActivity; onCreate casts it to both types.
     */
    private GJActivity activity;

    RegisterActivity registerActivity;

    /**
     * 获取验证码后的倒计时
     */
    ResendCodeTimer codeTimer;

    /**
     * Set by validatePhone, by showError for code 0 and by handleRegisterError for -8.
     */
    private TextView tvPhoneError;

    /**
     * 验证码
     */
    String code;

    /**
     * 验证码错误提示栏
     */
    TextView tvCodeError;

    /**
     * Only the password step of validateInput shows or hides this label.
     */
    TextView tvPasswordError;

    /**
     * 手机号输入框、验证码输入框、密码输入框
     */
    EditText etPhone, etCode, etPassword;

    /**
     * 请求动作
     */
    String requestAction;

    /**
     * 手机号、验证码、密码输入框旁的图标
     */
    ImageView ivClearPhone, ivClearCode, ivTogglePassword;

    /**
     * Its text becomes 注册并创建 when the host's fromSource is 1.
     */
    Button btnSubmit;

    /**
     * 注册按钮
     */
    Button btnRegister;

    /**
     * 手机号码表达式
     */
    private final String phonePattern = "(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)";

    /**
     * 验证码表达式
     */
    private final String codePattern = "\\d{6}";

    /**
     * Only onDestroy sets this to true.
     */
    protected boolean destroyed = false;

    /**
     * Created in the constructor and cleared in onDestroy.
     */
    Handler handler;

    /**
     * The ResultHandler is given this fragment, so it keeps a reference to it until onDestroy
     * drops the handler.
     */
    public LoginFragment() {
        handler = new ResultHandler(this);
    }

    /**
     * Turns a result code into a toast on the host activity: 1 shows the request-failed string, 2
     * the request-error string, and 3 and 5 show fixed texts. Any other value shows nothing.
     * result must not be null, because the switch unboxes it.
     */
    static void showRequestResult(final LoginFragment fragment, final Integer result) {
        switch (result) {
            case 1:
                fragment.registerActivity.toast(fragment.getString(StringIds.msg_request_failed));
                break;
            case 2:
                fragment.registerActivity.toast(fragment.getString(StringIds.msg_request_error));
                break;
            case 3:
                fragment.registerActivity.toast("连接超时");
                break;
            case 5:
                fragment.registerActivity.toast("不需要更新");
                break;
            default:
                break;
        }
    }

    /**
     * The timer is built once, with 300000 ms in total and a 1000 ms tick (five minutes, one tick
     * per second), and reused on later calls. It is started before the request goes out. The phone
     * is read again from the field rather than taken from an earlier validation.
     */
    static void requestCode(final LoginFragment fragment) {
        if (fragment.codeTimer == null) {
            fragment.codeTimer = new ResendCodeTimer(fragment, 300000L, 1000L);
        }
        fragment.codeTimer.start();
        fragment.requestAction = "GetCode";
        fragment.phone = fragment.etPhone.getText().toString().trim();
        final StatusCallback callback = new StatusCallback(fragment);
        // Sends action GetCode with "1", the phone number and two nulls. StatusCallback receives
        // the outcome.
        RequestSender.sendRequestFiveStrings(fragment.getActivity(), callback, fragment.requestAction, "1", fragment.phone, null, null);
    }

    /**
     * Checks phone, then code, then password, and stops at the first failure. Labels for fields
     * after the failing one keep whatever visibility they had before. phone, code and password are
     * updated as each step is reached.
     */
    static boolean validateInput(final LoginFragment fragment) {
        boolean valid = false;
        if (fragment.validatePhone()) {
            fragment.code = fragment.etCode.getText().toString().trim();
            boolean codeValid;
            if (TextUtils.isEmpty(fragment.code)) {
                fragment.tvCodeError.setText("请输入短信验证码");
                fragment.tvCodeError.setVisibility(View.VISIBLE);
                codeValid = false;
            } else if (fragment.code.matches(fragment.codePattern)) {
                fragment.tvCodeError.setVisibility(View.GONE);
                codeValid = true;
            } else {
                fragment.tvCodeError.setText("短信验证码错误");
                fragment.tvCodeError.setVisibility(View.VISIBLE);
                codeValid = false;
            }
            if (codeValid) {
                fragment.password = fragment.etPassword.getText().toString().trim();
                boolean passwordValid;
                if (TextUtils.isEmpty(fragment.password)) {
                    fragment.tvPasswordError.setText("请输入密码");
                    fragment.tvPasswordError.setVisibility(View.VISIBLE);
                    passwordValid = false;
                } else if (fragment.password.matches("^(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,16}$")) {
                    fragment.tvPasswordError.setVisibility(View.GONE);
                    passwordValid = true;
                } else {
                    fragment.tvPasswordError.setText(StringIds.error_password_format);
                    fragment.tvPasswordError.setVisibility(View.VISIBLE);
                    passwordValid = false;
                }
                if (passwordValid) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Sends whatever the fields hold, without validating them. The progress dialog is shown before
     * the call, and RegisterResponseCallback receives the result.
     */
    static void register(final LoginFragment fragment) {
        fragment.phone = fragment.etPhone.getText().toString().trim();
        fragment.code = fragment.etCode.getText().toString().trim();
        fragment.password = fragment.etPassword.getText().toString().trim();
        final RegisterResponseCallback callback = new RegisterResponseCallback(fragment);
        fragment.registerActivity.showProgressDialog("账号注册中", true);
        LoginHelper.registerByPhone(fragment.phone, fragment.code, fragment.password, "1", callback);
    }

    /**
     * Code 0 puts the given message on the phone label. Code 7 shows a fixed text on the code
     * label and ignores the message. Every other code toasts the message.
     */
    protected final void showError(final int errCode, final String error) {
        if (errCode == 0) {
            tvPhoneError.setText(error);
            tvPhoneError.setVisibility(View.VISIBLE);
        } else if (errCode == 7) {
            tvCodeError.setText("短信验证失败");
            tvCodeError.setVisibility(View.VISIBLE);
        } else {
            AppPrefs.showToast(registerActivity, error, 1);
        }
    }

    /**
     * Any nonzero code ends the countdown at once. Code -8 marks the phone as already registered.
     * Every other code, including 0, toasts the message, and for 0 the timer keeps running.
     */
    public final void handleRegisterError(final int errCode, final String error) {
        if (errCode != 0) {
            cancelCodeTimer();
        }

        if (errCode == -8) {
            tvPhoneError.setText("该手机号已经被注册");
            tvPhoneError.setVisibility(View.VISIBLE);
        } else {
            AppPrefs.showToast(registerActivity, error, 1);
        }

    }

    /**
     * The same activity is cast to both GJActivity and RegisterActivity, so a host that is not
     * both throws ClassCastException here.
     */
    @Override
    public final void onCreate(final Bundle s) {
        super.onCreate(s);
        this.activity = (GJActivity) getActivity();
        this.registerActivity = (RegisterActivity) getActivity();
    }


    /**
     * Runs after onCreateView, so getView is not null. When fromSource is 1, the submit text
     * changes and the phone field is filled from UserInfoCache, which is constructed with the
     * activity before its saved phone is read.
     */
    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        etPhone = (EditText) getView().findViewById(ViewIds.et_userphone);
        etCode = (EditText) getView().findViewById(ViewIds.et_code);
        etPassword = (EditText) getView().findViewById(ViewIds.et_password);

        ivClearPhone = (ImageView) getView().findViewById(ViewIds.iv_del_phone);
        ivClearCode = (ImageView) getView().findViewById(ViewIds.iv_clear_code);
        ivTogglePassword = (ImageView) getView().findViewById(ViewIds.iv_show_password);

        btnSubmit = (Button) getView().findViewById(ViewIds.btn_submit);
        btnRegister = (Button) getView().findViewById(ViewIds.get_verifycode);
        if (registerActivity.fromSource == 1) {
            btnSubmit.setText("注册并创建");
            new UserInfoCache(activity);
            etPhone.setText(UserInfoCache.getSavedPhone(activity));
        }

        tvPhoneError = (TextView) getView().findViewById(ViewIds.tv_phone_error);
        tvCodeError = (TextView) getView().findViewById(ViewIds.tv_captcha_error);
        tvPasswordError = (TextView) getView().findViewById(ViewIds.tv_password_error);

        // Each input gets a text watcher, and its side icon gets a click listener. All of them are
        // built with this fragment.
        etPhone.addTextChangedListener(new ClearIconWatcher(this));
        ivClearPhone.setOnClickListener(new ClearFieldListener(this));

        etCode.addTextChangedListener(new PasswordClearWatcher(this));
        ivClearCode.setOnClickListener(new ClearSecondFieldListener(this));

        etPassword.addTextChangedListener(new ConfirmClearWatcher(this));
        ivTogglePassword.setOnClickListener(new ClearThirdFieldListener(this));

        btnSubmit.setOnClickListener(new SubmitClickListener(this));
        btnRegister.setOnClickListener(new CaptchaClickListener(this));
    }


    /**
     * 取消倒计时，并回调恢复原样的操作
     */
    final void cancelCodeTimer() {
        // The timer exists only after the first requestCode, hence the null check. Calling
        // onFinish right after cancel runs the end-of-countdown handling immediately.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer.onFinish();
        }
    }

    /**
     * Returns the last phone and password read from the fields as the "username" and "password"
     * extras, with result code 200, then toasts and closes the host.
     */
    public final void finishWithResult() {
        final Intent data = new Intent();
        data.putExtra("username", phone);
        data.putExtra("password", password);
        registerActivity.setResult(200, data);
        AppPrefs.showToast(registerActivity, "注册成功", 1);
        registerActivity.finish();
    }

    /**
     * The trimmed number must be 11 digits: a 1, then a two-digit prefix the pattern allows (for
     * example 38 or 47), then eight digits. "13812345678" passes; "14612345678" and "1381234567"
     * fail. Both failure branches share the visibility step below.
     */
    final boolean validatePhone() {
        boolean result = false;
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            tvPhoneError.setText("请输入手机号");
        } else if (phone.matches(phonePattern)) {
            result = true;
            tvPhoneError.setVisibility(View.GONE);
        } else {
            tvPhoneError.setText("手机号码错误");
        }
        if (!result) {
            tvPhoneError.setVisibility(View.VISIBLE);
        }

        return result;
    }

    /**
     * The layout is inflated with a null parent, so the container does not resolve its root layout
     * parameters.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle s) {
        return inflater.inflate(LayoutIds.fragment_login, null);
    }

    /**
     * Dropping the handler releases the ResultHandler, which holds this fragment.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler = null;
    }


}
