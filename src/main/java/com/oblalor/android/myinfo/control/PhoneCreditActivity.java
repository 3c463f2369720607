/*
 * Verifies the user's phone number in two steps on one screen. The get-code button checks the
 * number and sends a "GetCode" request; the submit button sends an "AuthCode" request carrying the
 * typed code. PhoneCreditQueryListener and PhoneCreditResultListener receive the responses, and
 * PhoneCreditHandler passes their outcomes back to showResult and onAuthResult on the UI thread.
 * The phone and action fields hold the state of the request in progress, and progress dialog 101
 * spans the time from submit to onAuthResult.
 */
package com.oblalor.android.myinfo.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.login.LoginHelper;

public class PhoneCreditActivity extends GJLifeActivity implements View.OnClickListener {

    private Context appContext;

    private EditText phoneInput;

    private EditText codeInput;

    private TextView statusText;

    Button getCodeButton;

    private Button submitButton;

    LinearLayout progressLayout;

    private LinearLayout resultLayout;

    private String phone;

    private String authCode;

    private String action;

    /**
     * Taken from the "extra_from" intent extra, 1 when absent: a value of 2 changes the prompt
     * text, and both 1 and 2 make a successful check return RESULT_OK.
     */
    private int fromType;

    /**
     * Accepts 11 digits starting with 1: "13812345678" matches as 1, "38" from [358][0-9], then
     * eight digits, and "14712345678" matches through the 47 branch, while "14612345678" fails.
     */
    private final String phoneRegex = "(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)";

    /**
     * Read by PhoneCreditHandler, which drops messages once this is true.
     */
    protected boolean destroyed = false;

    /**
     * Set to null in onDestroy, after destroyed is raised.
     */
    Handler handler = new PhoneCreditHandler(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the layout is set, which leaves every view field null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getErrorReporter().recordUserTrace(608);
        appContext = getApplicationContext();

        fromType = getIntent().getIntExtra("extra_from", 1);

        setContentView(R.layout.activity_auth_mobilephone);
        final TextView titleView = (TextView) findViewById(R.id.head_top_text_info);
        titleView.setText("手机认证");

        // 根据来源显示提示信息
        TextView formInfo = (TextView) findViewById(R.id.auth_info_first);
        TextView smsCharge = (TextView) findViewById(R.id.auth_info_second);
        // Source 2 replaces the first hint and hides the second line. Any other source keeps the
        // layout's own text.
        if (fromType == 2) {
            formInfo.setText("发布招聘信息前，须进行手机认证。安途网承诺不会向任何人透漏相关信息或发送广告!");
            smsCharge.setVisibility(View.GONE);
        }

        phoneInput = (EditText) findViewById(R.id.auth_phone_input);
        codeInput = (EditText) findViewById(R.id.auth_code_input);
        getCodeButton = (Button) findViewById(R.id.auth_get_code_button);
        submitButton = (Button) findViewById(R.id.auth_submit_button);
        progressLayout = (LinearLayout) findViewById(R.id.gj_progressfullscreenloading);
        resultLayout = (LinearLayout) findViewById(R.id.auth_input_code_layout);
        statusText = (TextView) findViewById(R.id.gj_fullscreenloadingtext);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler = null;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.auth_get_code_button:
            ClientApplication.getErrorReporter().recordUserTrace(243);
            phone = phoneInput.getText().toString().trim();
            // check phone number
            if (phone.matches(phoneRegex)) {
                final Context context = getBaseContext();
                action = "GetCode";
                // Swapping the button for the progress layout blocks a second tap until showResult
                // or PhoneCreditHandler shows the button again.
                getCodeButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                final String username = LoginHelper.getLoginId();
                // The request is sent only when a login id exists.
                if (username != null && username.length() != 0) {
                    final CompletionListener queryListener = new PhoneCreditQueryListener(this);
                    RequestSender.getInstance().sendRequestFiveStrings(context, queryListener, action,
                            "1", phone, username, null);
                }
            } else {
                // The error text is wrapped in a black font tag so that it shows in black in the
                // error popup.
                phoneInput.setError(Html.fromHtml("<font color=#000000>"
                        + getString(R.string.tip_phone_error) + "</font>"));
                getCodeButton.setTextColor(getResources().getColor(R.color.light_gray));
            }
            break;
        case R.id.auth_submit_button:
            authCode = codeInput.getText().toString().trim();
            phone = phoneInput.getText().toString().trim();
            if (phone.matches(phoneRegex)) {
                // Submit sends with the application context, while get-code uses the base context.
                final Context context = appContext;
                action = "AuthCode";
                // Dialog 101 is built by onCreateDialog and closed by onAuthResult.
                showDialog(101);
                final String username = LoginHelper.getLoginId();
                if (username != null && username.length() != 0) {
                    final CompletionListener resultListener = new PhoneCreditResultListener(this);
                    // Same five-string request as get-code, except for the action and the code
                    // added as the last value.
                    RequestSender.getInstance().sendRequestFiveStrings(context, resultListener, action,
                            "1", phone, username, authCode);
                }
            } else {
                phoneInput.setError(Html.fromHtml("<font color=#000000>"
                        + getString(R.string.tip_phone_error) + "</font>"));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void toast(final String msg) {
        AppDataUtil.showToast(appContext, msg);
    }

    /**
     * Status 0 means the code was sent: the get-code button stays hidden and the code-entry layout
     * appears. Any other status brings the button back for a retry. The message is shown as a
     * toast in both cases.
     */
    public final void showResult(final int status, final String errMessage) {
        progressLayout.setVisibility(View.GONE);
        if (status == 0) {
            getCodeButton.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            toast(errMessage);
        } else {
            getCodeButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            toast(errMessage);
        }
    }

    /**
     * Closes dialog 101, which only the submit path opens. Status "0" saves the verified phone,
     * sets RESULT_OK for sources 1 and 2, and closes the screen. Any other status shows the
     * message and keeps the screen open.
     */
    public final void onAuthResult(final String status, final String msg) {
        dismissDialog(101);
        if (status.equals("0")) {
            ClientApplication.getErrorReporter().recordUserTrace(244);
            toast("手机验证成功!");
            // 保存认证手机
            AppDataUtil.setHasPhone(PhoneCreditActivity.this, phone);
            if (fromType == 1 || fromType == 2) {
                final Intent result = new Intent();
                setResult(Activity.RESULT_OK, result);
            }
            finish();
        } else {
            toast(msg);
            getCodeButton.setTextColor(getResources().getColor(R.color.light_gray));
        }
    }

    @Override
    public Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
        case 101:
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("验证中...");
            progress.setIndeterminate(true);
            progress.setCancelable(true);
            progress.setOnCancelListener(new PhoneCreditCancelListener(this));
            dialog = progress;
            break;
        default:
            break;

        }
        return dialog;
    }
}
