/*
 * Validates the registration form in order, phone first via checkPhoneNumber, then the SMS code,
 * then the password, and stops at the first failure with its tip shown. Each step stores its
 * trimmed value on the fragment. When all pass it shows the progress dialog and calls
 * LoginHelper.registerByPhone with a RegisterCallback that handles the reply.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.login.LoginHelper;

/**
 * 点击注册
 *
 */

final class RegisterClickListener implements View.OnClickListener {
    final RegisterByPhoneFragment fragment;

    RegisterClickListener(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.checkPhoneNumber()) {
            boolean validateCodeLegal = true;
            // 校验验证码
            fragment.validateCode = fragment.codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(fragment.validateCode)) {
                fragment.codeErrorTip.setText("请输入短信验证码");
                fragment.codeErrorTip.setVisibility(View.VISIBLE);
                validateCodeLegal = false;
            } else if (fragment.validateCode.matches("\\d{6}")) {
                fragment.codeErrorTip.setVisibility(View.GONE);
            } else {
                fragment.codeErrorTip.setText("短信验证码错误");
                fragment.codeErrorTip.setVisibility(View.VISIBLE);
                validateCodeLegal = false;
            }

            // Later fields are checked only when earlier ones pass, so a password tip from an
            // earlier click stays as it was while the code tip is showing.
            if (validateCodeLegal) {
                // 校验密码
                boolean passwordFormatOk = true;
                fragment.password = fragment.passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(fragment.password)) {
                    fragment.passwordErrorTip.setText("请输入密码");
                    fragment.passwordErrorTip.setVisibility(View.VISIBLE);
                    passwordFormatOk = false;
                } else if (fragment.password.matches("^(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,16}$")) {
                    fragment.passwordErrorTip.setVisibility(View.GONE);
                } else {
                    fragment.passwordErrorTip.setText(R.string.userpassword_rule2);
                    fragment.passwordErrorTip.setVisibility(View.VISIBLE);
                    passwordFormatOk = false;
                }
                if (passwordFormatOk) {
                    // 校验密码合法
                    // 进行注册
                    fragment.phoneNumber = fragment.phoneEdit.getText().toString()
                            .trim();
                    fragment.validateCode = fragment.codeEdit.getText().toString()
                            .trim();
                    fragment.password = fragment.passwordEdit.getText().toString()
                            .trim();
                    RegisterCallback callback = new RegisterCallback(fragment);
                    // The dialog is closed by RegisterCallback or PhoneRegisterLoginRunnable.
                    fragment.registerActivity.showProgressDialog("账号注册中", true);
                    // The reply arrives in RegisterCallback.onHttpComplete; the phoneNumber and
                    // password stored on the fragment are what onRegisterSuccess later returns.
                    LoginHelper.registerByPhone(fragment.phoneNumber, fragment.validateCode,
                            fragment.password, "1", callback);
                }
            }
        }
    }
}
