/*
 * Drives registration by phone number: onActivityCreated binds the fields, clear buttons and error
 * tips and attaches the helper listeners in this package, which read and write this fragment's
 * package-private fields directly. The get-code button starts ValidateCodeTimer and a GetCode
 * request, and the register button validates input and calls LoginHelper.registerByPhone. Replies
 * come back through SendCodeCallback and RegisterCallback, which post messages to uiHandler, a
 * RegisterHandler that calls handleSendCodeResult, showRegisterError or cancelCountDown here.
 * phoneNumber, validateCode and password hold the last input read and are what onRegisterSuccess
 * returns. The destroyed flag lets RegisterHandler drop messages that arrive after onDestroy.
 */
package com.oblalor.android.jobs.detail;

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
import android.widget.Toast;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.RegisterActivity;
import com.oblalor.android.publish.control.UserInfoCache;

/**
 * 手机注册  Fragment
 */
public final class RegisterByPhoneFragment extends BaseFragment {

    /** 手机号正则匹配 */
    private final String phoneRegex = "(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)";
    /** 验证码正则匹配 */
    private final String codeRegex = "\\d{6}";
    /** 宿主类 */
    private GJActivity hostActivity;
    /** 注册类 */
    RegisterActivity registerActivity;
    /** 记录该Fragment是否被销毁 */
    protected boolean destroyed = false;
    /** UI */
    EditText phoneEdit;
    /**
     * These views are package-private so the listener, watcher and callback classes in this
     * package can read and change them directly.
     */
    EditText codeEdit;
    EditText passwordEdit;
    ImageView phoneClearButton;
    ImageView codeClearButton;
    ImageView passwordClearButton;
    Button getCodeButton;
    private Button registerButton;
    private TextView phoneErrorTip;
    TextView codeErrorTip;
    TextView passwordErrorTip;
    /** 获取验证码倒计时  */
    ValidateCodeTimer countDownTimer;
    /** 输入内容存储 */
    String phoneNumber;
    /**
     * Written by checkPhoneNumber, GetCodeClickListener and RegisterClickListener as they read the
     * trimmed field text.
     */
    String validateCode;
    String password;
    /** 请求类型 */
    String requestAction;

    /**
     * 处理注册错误信息
     * @param errCode 错误码
     * @param message 错误信息
     */
    protected final void showRegisterError(int errCode, String message) {
        //手机号错误
        if (errCode == 0) {
            // errCode 0 is the phone-field case: the given message is shown under the phone field.
            phoneErrorTip.setText(message);
            phoneErrorTip.setVisibility(View.VISIBLE);
        } else if (errCode == 7) {
            // errCode 7 ignores message and shows a fixed SMS verification failure text under the
            // code field.
            codeErrorTip.setText("短信验证失败");
            codeErrorTip.setVisibility(View.VISIBLE);
        } else {
            //其他错误消息，弹框提示
            AppPrefs.showToast(registerActivity, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * 处理请求验证码发送结果
     */
    public final void handleSendCodeResult(int status, String message) {
        // Any nonzero status stops the countdown so a new code can be requested at once; status 0
        // leaves it running but still toasts the message.
        if (status != 0) {
            cancelCountDown();
        }
        // Status -8 is shown as a phone-already-registered tip under the phone field instead of a
        // toast.
        if (status == -8) {
            phoneErrorTip.setText("该手机号已经被注册");
            phoneErrorTip.setVisibility(View.VISIBLE);
        } else {
            AppPrefs.showToast(registerActivity, message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts need the host to be a RegisterActivity that is also a GJActivity; any other
        // host throws ClassCastException here.
        hostActivity = (GJActivity)getActivity();
        registerActivity = (RegisterActivity)getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied against the container.
        return inflater.inflate(R.layout.jobs_fragment_register_by_phone, null);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 0. 初始化UI控件
        phoneEdit = (EditText)getView().findViewById(R.id.et_phone_number);
        codeEdit = (EditText)getView().findViewById(R.id.et_validatecode);
        passwordEdit = (EditText)getView().findViewById(R.id.et_password_phone);
        phoneClearButton = (ImageView)getView().findViewById(R.id.et_phone_clear);
        codeClearButton = (ImageView)getView().findViewById(R.id.et_validatecode_clear);
        passwordClearButton = (ImageView)getView().findViewById(R.id.et_password_phone_clear);
        getCodeButton = (Button)getView().findViewById(R.id.btn_get_validatecode);
        registerButton = (Button)getView().findViewById(R.id.btn_register_phone);
        // fromType 1 relabels the register button and prefills the phone field; the text watchers
        // are attached further down, so this prefill does not run PhoneTextWatcher.
        if (registerActivity.fromType == 1) {
            registerButton.setText("注册并创建");
            // 填入保存的手机号
            new UserInfoCache(hostActivity);
            phoneEdit.setText(UserInfoCache.getSavedPhone(hostActivity));
        }
        phoneErrorTip = (TextView)getView().findViewById(R.id.tv_phonenumber_errortips);
        codeErrorTip = (TextView)getView().findViewById(R.id.tv_validatecode_errortips);
        passwordErrorTip = (TextView)getView().findViewById(R.id.tv_password_errortips);

        // 1. 对手机号、验证码、密码添加监听器
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        phoneClearButton.setOnClickListener(new PhoneClearListener(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        codeClearButton.setOnClickListener(new CodeClearListener(this));
        passwordEdit.addTextChangedListener(new PhoneRegisterPasswordWatcher(this));
        passwordClearButton.setOnClickListener(new PhoneRegisterPasswordClearListener(this));

        // 2. 获取验证码  注册
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }

    /**
     * 取消倒计时
     */
    final void cancelCountDown() {
        // Does nothing when the timer was never created, that is before any get-code click with a
        // valid number.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish itself, so it is called here to
            // re-enable the button and phone field and restore the label.
            countDownTimer.onFinish();
        }
    }

    /**
     * 注册成功，返回账号信息并关闭页面
     */
    public final void onRegisterSuccess() {
        // Hands the registered phone number and password back to the caller with result code 200,
        // then closes the host activity.
        Intent intent = new Intent();
        intent.putExtra("username", phoneNumber);
        intent.putExtra("password", password);
        registerActivity.setResult(200, intent);
        AppPrefs.showToast(registerActivity, "注册成功", Toast.LENGTH_LONG);
        registerActivity.finish();
    }

    /**
     * Reads and trims the phone field into phoneNumber; empty or non-matching input shows a tip
     * and returns false, a match hides the tip and returns true.
     */
    final boolean checkPhoneNumber() {
        phoneNumber = phoneEdit.getText().toString().trim();
        boolean isLegalPhone = true;
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneErrorTip.setText("请输入手机号");
            isLegalPhone = false;
        } else {
            // The pattern wants eleven digits starting with 1, e.g. 1, 5, 0 and eight more digits
            // match, while a number starting 1, 4, 6 does not; String.matches needs the whole
            // trimmed string to match.
            if (!phoneNumber.matches(phoneRegex)) {
                phoneErrorTip.setText("手机号码错误");
                isLegalPhone = false;
            } else {
                phoneErrorTip.setVisibility(View.GONE);
                return true;
            }
        }
        // Both failure branches reach here with isLegalPhone false and make the tip visible.
        phoneErrorTip.setVisibility(View.VISIBLE);
        return isLegalPhone;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // RegisterHandler checks this flag before touching any view.
        destroyed = true;
    }

    /** 用来处理验证码和注册请求的结果 */
    Handler uiHandler = new RegisterHandler(this);
}
