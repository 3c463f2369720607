/*
 * Verifies a phone number for the logged-in user in two steps: one button requests a verification
 * code for a well-formed number, and a second button sends that number with the typed code. Both
 * requests go through RequestSender with the action string, PHONE, the number and the login id,
 * using callback objects that are given this activity; results come back through onSendCodeResult
 * and onVerifyResult. onVerifyResult saves the phoneNumber field captured at the last button
 * click, so a verify click must come before it. A successful verification ends the activity with
 * RESULT_OK.
 */
package com.oblalor.android.jobs.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.login.LoginHelper;

/**
 * @function 手机号校验
 */

public class PhoneCreditJobsActivity extends GJLifeActivity implements View.OnClickListener {

    private Context                 appContext;

    private TextView                phoneTip;

    private TextView                codeTip;

    private EditText                phoneInput;

    private EditText                codeInput;

    /**
     * button "获取验证码"
     */
    Button                          obtainCodeButton;

    /**
     * button "OK"
     */
    private Button                  verifyButton;

    /**
     * Trimmed code text captured on each verify click; an empty value blocks the request and shows
     * codeTip.
     */
    private String                  authCode;

    /**
     * Trimmed number from the last click of either button; onVerifyResult stores this value, not
     * the current text of phoneInput.
     */
    private String                  phoneNumber;

    LinearLayout                    progressLayout;

    private LinearLayout            successLayout;

    /**
     * Set to true only in onDestroy.
     */
    protected boolean               destroyed       = false;

    /**
     * Request action: "GetCode" for the code request and "AuthCode" for verification, overwritten
     * before each request.
     */
    private String                  action;

    /**
     * Needs exactly 11 digits starting with 1: "13812345678" passes through 1, then "38" from
     * [358][0-9], then eight digits; "14712345678" passes through the "47" branch; "12812345678"
     * fails because 2 fits no second-digit branch.
     */
    private final String            phonePattern    = "(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)";

    /**
     * Passed as the second string of both requests.
     */
    protected static final String   PHONE           = "1";

    /**
     * Dialog id built in onCreateDialog, shown on a valid verify click and dismissed in
     * onVerifyResult.
     */
    protected static final int      AUTH_DIALOG     = 101;

    /**
     * Cleared to null in onDestroy.
     */
    Handler                         handler         = new PhoneCreditHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After an unexpected application stop the method returns before setContentView, so every
        // view field stays null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        appContext = getApplicationContext();
        setContentView(R.layout.job_activity_phone_credit);

        // initiate title
        TextView titleText = (TextView) findViewById(R.id.center_text);
        titleText.setText("手机号认证");

        // 手机号格式提示
        phoneTip = (TextView) findViewById(R.id.tip1);

        // 验证码格式提示
        codeTip = (TextView) findViewById(R.id.tip2);

        // 手机号输入框
        phoneInput = (EditText) findViewById(R.id.ObtainAuthCodePhone);

        // 验证码输入框
        codeInput = (EditText) findViewById(R.id.verification_code);

        // 获取验证码按钮
        obtainCodeButton = (Button) findViewById(R.id.BtnObtainAuthCode);
        obtainCodeButton.setOnClickListener(this);

        // 验证按钮 OK
        verifyButton = (Button) findViewById(R.id.btn_verification_code_ok);

        progressLayout = (LinearLayout) findViewById(R.id.RootProgressBarRelativeLayout);
        successLayout = (LinearLayout) findViewById(R.id.verification_code_success);
        verifyButton.setOnClickListener(this);

    }

    /**
     * Restores the code button and hides the progress row, the same view state that a failed
     * onSendCodeResult leaves.
     */
    void showObtainCodeButton() {
        obtainCodeButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a toast for codes 1, 2, 3 and 5; any other code, including 4, shows nothing.
     */
    void showRequestError(Integer errorType) {
        switch (errorType) {
        case 1:
            toast("网络连接错误");
            break;
        case 2:
            toast("服务器错误");
            break;
        case 3:
            toast("连接超时");
            break;
        case 5:
            toast("不需要更新");
            break;
        default:
            break;
        }
    }

    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_verification_code_ok) {// 确定验证按钮
            authCode = codeInput.getText().toString().trim();
            phoneNumber = phoneInput.getText().toString().trim();

            // An invalid number shows both tips, so the code tip appears even when a code was
            // typed.
            if (phoneNumber.matches(phonePattern)) {
                phoneTip.setVisibility(View.GONE);
                codeTip.setVisibility(View.GONE);
            } else {
                phoneTip.setVisibility(View.VISIBLE);
                codeTip.setVisibility(View.VISIBLE);
            }
            // Checked after the number check so that an empty code shows codeTip even with a valid
            // number.
            if (TextUtils.isEmpty(authCode)) {
                codeTip.setVisibility(View.VISIBLE);
            }

            if (phoneNumber.matches(phonePattern)
                    && !TextUtils.isEmpty(authCode)) {
                final Context appContext = this.appContext;

                action = "AuthCode";
                // The dialog appears before the login id is read; a missing id returns without
                // sending anything.
                showDialog(AUTH_DIALOG);

                final String userID = LoginHelper.getLoginId();
                if (userID == null || userID.length() == 0) {
                    return;
                }

                PhoneCreditStatusCallback handler = new PhoneCreditStatusCallback(this);
                // Sends action, PHONE, number, login id and code as five strings; this request
                // uses the application context, while the code request passes the activity.
                RequestSender.sendRequestFiveStrings(
                        appContext,
                        handler,
                        action, // 动作
                        PHONE,
                        phoneNumber, // inputphone, 手机号InputPhone
                        userID, // 用户id
                        authCode);// inputCode 验证码
            }

        } else if (id == R.id.BtnObtainAuthCode) {// 获取验证码
            phoneNumber = phoneInput.getText().toString().trim();
            if (phoneNumber.matches(phonePattern)) {// 是合格的手机号
                phoneTip.setVisibility(View.GONE);

                action = "GetCode";
                // The button is swapped for the progress row until onSendCodeResult shows one of
                // them again.
                obtainCodeButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);

                final String userId = LoginHelper.getLoginId();
                if (userId == null || userId.length() == 0) {
                    return;
                }

                PhoneCreditSendCodeCallback handler = new PhoneCreditSendCodeCallback(this);
                // The code request passes null in the code slot.
                RequestSender.sendRequestFiveStrings(
                        this,
                        handler,
                        action, // 动作
                        PHONE,
                        phoneNumber, // inputphone, 手机号InputPhone
                        userId, // 用户id
                        null); // inputCode 验证码
            } else {// 手机号不合格
                phoneTip.setVisibility(View.VISIBLE);
            }
        }

    }

    public final void onVerifyResult(String result) {
        dismissDialog(AUTH_DIALOG);
        // Only the string "0" counts as success; any other result keeps the activity open and
        // shows codeTip so the user can retype the code.
        if (result.equals("0")) {// 手机验证成功
            ClientApplication.getErrorReporter().recordUserTrace(244);
            toast("手机验证成功!");
            // 保存用户手机号
            AppDataUtil.setHasPhone(this , phoneNumber);
            // Hides the keyboard using the window token of the inherited backBtn before finishing.
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(backBtn
                    .getApplicationWindowToken(), 0);
            setResult(RESULT_OK);
            finish();
        } else {
            codeTip.setVisibility(View.VISIBLE);
        }
    }

    public final void onSendCodeResult(int statusCode, String resultString) {
        // Status 0 replaces the button and progress row with successLayout; any other status
        // brings the button back for another try. Both cases toast resultString.
        switch (statusCode) {
        case 0:
            progressLayout.setVisibility(View.GONE);
            obtainCodeButton.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            toast(resultString);
            break;
        default:
            progressLayout.setVisibility(View.GONE);
            obtainCodeButton.setVisibility(View.VISIBLE);
            toast(resultString);
            break;
        }
    }

    /**
     * Create Dialog
     * 
     * @param statusDialogId
     *            ID Dialog
     * @return Dialog
     */

    @Override
    public Dialog onCreateDialog(int statusDialogId) {
        ProgressDialog progressDialog = null;
        // Only AUTH_DIALOG builds a dialog; any other id returns null.
        switch (statusDialogId) {
        case AUTH_DIALOG:
            // 验证中的progreessDialog
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("验证中...");
            progressDialog.setIndeterminate(true);
            // Cancelable by back press, and the cancel goes to PhoneCreditCancelListener.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new PhoneCreditCancelListener(this));
            break;
        default:
            break;
        }
        return progressDialog;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler = null;
    }

}
