/*
 * Collects and checks sign-up fields, then sends the account registration. onActivityCreated looks
 * up every view, attaches per-field watchers and focus and clear listeners, and shows the captcha
 * row only when captchaRequired is set. validateAndRegister checks the username, password,
 * confirmation, optional email and, when required, the captcha, in that order. It stops at the
 * first failure and shows that field's error. If every check passes, it shows a progress dialog
 * and calls LoginHelper.registerAccount with a new request id. onRegisterSuccess returns the
 * credentials to the caller and closes the activity.
 */
package com.oblalor.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.control.RegisterActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginHelper;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Functions with account registration
 */
public final class RegisterFragment extends BaseFragment {

    GJActivity activity;
    RegisterActivity registerActivity;
    EditText usernameInput;
    ImageView usernameClear;
    TextView usernameError;
    EditText passwordInput;
    ImageView passwordClear;
    TextView passwordError;
    EditText confirmInput;
    ImageView confirmClear;
    TextView confirmError;
    EditText emailInput;
    ImageView emailClear;
    TextView emailError;
    View captchaLayout;
    EditText captchaInput;
    ImageView captchaClear;
    TextView captchaError;
    ImageView captchaImage;
    View captchaImageLayout;
    private TextView agreementView;
    private Button submitButton;
    /**
     * Passed to registerAccount. When non-empty, onRegisterSuccess also opens GJLifeLoginActivity
     * with the new username and password.
     */
    private String returnUrl = null;

    /**
     * Decides both whether the captcha row starts out visible and whether validateAndRegister
     * demands and sends captcha text.
     */
    boolean captchaRequired;
    private String username;
    private String password;
    private String confirmPassword;
    private String email;
    /**
     * Starts at -1 and is pre-incremented before each registerAccount call, so the first request
     * id is 0 and the next is 1.
     */
    int requestCounter = -1;
    // listeners
    private RequestHandler loginCallback = new LoginResponseListener(this);

    /**
     * Installed in onActivityCreated as the only input filter of usernameInput.
     */
    InputFilter nameFilter = new ByteLengthInputFilter(this);

    /**
     * Sets captchaRequired to true for later checks. The row's visibility is not touched here;
     * only onActivityCreated and showCaptcha set it.
     */
    static boolean enableCaptcha(RegisterFragment fragment, boolean required) {
        fragment.captchaRequired = true;
        return true;
    }

    // Shows the captcha row and loads a new captcha image
    static void showCaptcha(RegisterFragment fragment) {
        fragment.captchaLayout.setVisibility(View.VISIBLE);
        FragmentActivity activity = fragment.getActivity();
        // The captcha base URL comes from the private life-business preferences under
        // random_code_url, with a built-in default when the key is absent.
        String captchaUrl = activity.getSharedPreferences("life-business", Context.MODE_PRIVATE)
                .getString("random_code_url", "http://wap.site.example/ajax.php?module=mclient_captcha&dir=common");
        // A stored empty string overrides the default. In that case only a toast is shown and no
        // image is requested.
        if (!TextUtils.isEmpty(captchaUrl)) {
            fragment.captchaImageLayout.setVisibility(View.VISIBLE);
            // 80 by 24 dp are converted to pixels and truncated; at density 2.0 this gives 160 by
            // 48.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0F,
                    fragment.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F,
                    fragment.getResources().getDisplayMetrics());
            // MessageFormat fills {0} to {4} in order, and passing the numbers as strings keeps
            // locale grouping out, since a raw 1234567 would render as 1,234,567. Because the
            // stored URL becomes part of the pattern, any single quote or brace in it is read as
            // MessageFormat syntax. nocach carries the current time, so every load uses a new URL.
            String imageUrl = MessageFormat.format(captchaUrl + "&type=register&tag={0}&nocach={1}&uuid={2}&w={3}&h={4}",
                    GJApplication.appName, String.valueOf(System.currentTimeMillis()),
                    AppPrefs.getUserId(fragment.getActivity()), String.valueOf(width), String.valueOf(height));
            // The image is requested at the same pixel size given in the URL, stored under subDir
            // postImage, and delivered to a CaptchaImageCallback.
            ImageTask request = new ImageTask();
            request.imageUrl = imageUrl;
            request.subDir = "postImage";
            request.requestWidth = width;
            request.requestHeight = height;
            request.callback = new CaptchaImageCallback(fragment);
            ImageManager.getInstance().request(request);
        } else {
            AppPrefs.showToast(fragment.getActivity(), "无法获取验证码", 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity and registerActivity hold the same object, and the second is typed for
        // fromSource, the progress dialog and the result. Both casts throw ClassCastException if
        // the host is not a RegisterActivity.
        activity = (GJActivity) getActivity();
        registerActivity = (RegisterActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Find views
        usernameInput = (EditText) getView().findViewById(ViewIds.username_input);
        usernameClear = (ImageView) getView().findViewById(ViewIds.username_clear);
        usernameError = (TextView) getView().findViewById(ViewIds.username_error);
        passwordInput = (EditText) getView().findViewById(ViewIds.password_input);
        passwordClear = (ImageView) getView().findViewById(ViewIds.password_clear);
        passwordError = (TextView) getView().findViewById(ViewIds.password_error);
        confirmInput = (EditText) getView().findViewById(ViewIds.confirm_input);
        confirmClear = (ImageView) getView().findViewById(ViewIds.confirm_clear);
        confirmError = (TextView) getView().findViewById(ViewIds.confirm_error);
        emailInput = (EditText) getView().findViewById(ViewIds.email_input);
        emailClear = (ImageView) getView().findViewById(ViewIds.email_clear);
        emailError = (TextView) getView().findViewById(ViewIds.email_error);
        submitButton = (Button) getView().findViewById(ViewIds.submit_button);
        if (registerActivity.fromSource == 1) {
            submitButton.setText("注册并创建");
        }

        // Set listener
        usernameInput.addTextChangedListener(new ClearButtonWatcher(this));
        // setFilters replaces any filters declared in the layout, such as a maxLength limit, with
        // nameFilter alone.
        usernameInput.setFilters(new InputFilter[]{nameFilter});
        usernameInput.setOnFocusChangeListener(new ThirdClearButtonFocusListener(this));
        usernameClear.setOnClickListener(new ThirdClearTextClickListener(this));

        // Like the username field, each further input gets its own text watcher, focus listener
        // and clear-button click listener, all built around this fragment.
        passwordInput.addTextChangedListener(new FourthClearButtonWatcher(this));
        passwordInput.setOnFocusChangeListener(new FourthClearButtonFocusListener(this));
        passwordClear.setOnClickListener(new FourthClearTextClickListener(this));

        confirmInput.addTextChangedListener(new FifthClearButtonWatcher(this));
        confirmInput.setOnFocusChangeListener(new FifthClearButtonFocusListener(this));
        confirmClear.setOnClickListener(new FifthClearTextClickListener(this));

        emailInput.addTextChangedListener(new EmailClearButtonWatcher(this));
        emailInput.setOnFocusChangeListener(new ClearButtonFocusListener(this));
        emailClear.setOnClickListener(new ClearTextClickListener(this));

        // Captcha
        captchaLayout = getView().findViewById(ViewIds.captcha_layout);
        captchaInput = (EditText) getView().findViewById(ViewIds.captcha_input);
        captchaClear = (ImageView) getView().findViewById(ViewIds.captcha_clear);
        captchaError = (TextView) getView().findViewById(ViewIds.captcha_error);
        if (captchaRequired) {
            captchaLayout.setVisibility(View.VISIBLE);
        } else {
            captchaLayout.setVisibility(View.GONE);
        }

        captchaInput.addTextChangedListener(new SecondClearButtonWatcher(this));
        captchaInput.setOnFocusChangeListener(new SecondClearButtonFocusListener(this));
        captchaClear.setOnClickListener(new SecondClearTextClickListener(this));

        captchaImage = (ImageView) getView().findViewById(ViewIds.captcha_image);
        captchaImageLayout = getView().findViewById(ViewIds.captcha_image_layout);
        agreementView = (TextView) getView().findViewById(ViewIds.agreement_text);
        agreementView.setOnClickListener(new RetryClickListener(this));
        submitButton.setOnClickListener(new ResetFormClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_register, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each check stores the trimmed field in its member; on failure it shows that field's error
     * and returns. Only captchaError is hidden here, and only once all checks pass.
     */
    public void validateAndRegister() {
        // Check username
        username = usernameInput.getText().toString().trim();
        if (username == null || username.length() == 0) {
            usernameError.setText("用户名不能为空");
            usernameError.setVisibility(View.VISIBLE);
            return;
        }

        // Chinese characters count as two
        Matcher matcher = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(username);
        // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one per
        // match. chineseCount therefore ends up as the number of characters in the range U+4E00 to
        // U+9FA5.
        int chineseCount = 0;
        while (matcher.find()) {
            for (int i = 0; i <= matcher.groupCount(); i++) {
                chineseCount++;
            }
        }
        // Example: 张三ab has 2 such characters and a length of 4, so byteLength is 2 times 2 plus
        // 2, which is 6.
        int byteLength = chineseCount * 2 + (username.length() - chineseCount);
        // The allowed range is 4 to 20 inclusive: ab gives 2 and fails, while ten such characters
        // give exactly 20 and pass.
        if ((byteLength < 4) || (byteLength > 20)) {
            usernameError.setText(StringIds.username_length_error);
            usernameError.setVisibility(View.VISIBLE);
            return;
        }
        // 汉字，英文或数字
        if (!username.matches("^[\\w|\\u4E00-\\u9FA5]*$")) {
            usernameError.setText(getString(StringIds.username_invalid_error));
            usernameError.setVisibility(View.VISIBLE);
            return;
        }
        // Names of exactly 11 digits starting with 13, 14, 15 or 18, such as 13812345678, are
        // refused.
        if (username.matches("^1[3458]\\d{9}$")) {
            usernameError.setText(getString(StringIds.username_phone_error));
            usernameError.setVisibility(View.VISIBLE);
            return;
        }
        // Check password
        password = passwordInput.getText().toString().trim();
        if (password == null || password.length() == 0) {
            passwordError.setText("密码不能为空");
            passwordError.setVisibility(View.VISIBLE);
            return;
        }
        // The length is counted in chars after trimming and must be 6 to 16 inclusive.
        if ((password.length() < 6) || (password.length() > 16)) {
            passwordError.setText(getString(StringIds.password_length_error));
            passwordError.setVisibility(View.VISIBLE);
            return;
        }
        // The password must be letters and digits only and contain at least one of each, in any
        // order, such as "a1b2c3".
        String passwordRegex = "(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+";
        if (!password.matches(passwordRegex)) {
            passwordError.setText(StringIds.password_format_error);
            passwordError.setVisibility(View.VISIBLE);
            return;
        }
        // confirm password
        confirmPassword = confirmInput.getText().toString().trim();
        // Both sides are trimmed before comparing, so an empty confirmation fails whenever a
        // password was accepted.
        if (!confirmPassword.equals(password)) {
            confirmError.setText(StringIds.password_mismatch_error);
            confirmError.setVisibility(View.VISIBLE);
            return;
        }
        // email
        email = emailInput.getText().toString().trim();
        if (!email.equals("")
                && !email
                .matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
            emailError.setText(getString(StringIds.email_format_error));
            emailError.setVisibility(View.VISIBLE);
            return;
        }
        // captcha
        if (captchaRequired) {
            // Only a non-empty captcha is required; its content is not checked here.
            if (captchaInput.getText().length() == 0) {
                captchaError.setText("请输入验证码");
                captchaError.setVisibility(View.VISIBLE);
                return;
            }
        }
        captchaError.setVisibility(View.GONE);

        registerActivity.showProgressDialog("账号注册中", true);
        GJApplication.getErrorReporter().recordUserTrace(868);
        String returnValue = null;
        if (captchaRequired) {
            returnValue = captchaInput.getText().toString().trim();
        }
        // execute register
        int requestId = ++this.requestCounter;
        LoginHelper.registerAccount(username, password, returnUrl, email,
                returnValue, requestId, loginCallback);
    }

    /**
     * Returns the username and password to the caller under result code 200, set before finish so
     * the caller receives it.
     */
    public void onRegisterSuccess() {
        Intent result = new Intent();
        result.putExtra("username", username);
        result.putExtra("password", password);
        registerActivity.setResult(200, result);
        AppPrefs.showToast(registerActivity, "注册成功", 1);
        // Only a non-empty returnUrl also starts GJLifeLoginActivity with the same credentials;
        // finish runs in both cases.
        if (returnUrl != null && returnUrl.length() > 0) {
            Intent intent = new Intent(registerActivity,
                    GJLifeLoginActivity.class);
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            startActivity(intent);
        }
        // return to previous page
        registerActivity.finish();
    }

}
