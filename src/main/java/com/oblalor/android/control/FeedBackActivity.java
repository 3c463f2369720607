/*
 * Collects a feedback message and an optional contact, checks the contact against email, phone and
 * QQ-number patterns, then sends the message with client details through AppPrefs.sendSms. Dialog
 * id 0 is a progress dialog shown while the request runs, and dialog id 1 is an error dialog whose
 * content depends on errorType. FeedBackHttpListener and the click and cancel listeners all get a
 * reference to this activity, and the destroyed flag marks when that reference outlives the page.
 */
package com.oblalor.android.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.regex.Pattern;

/**
 * 用户反馈和吐槽.
 */
public class FeedBackActivity extends GJLifeActivity {

    private TextView titleView;

    EditText contentEdit;

    EditText contactEdit;

    private Button submitButton;

    /**
     * Holds the dialog created for id 0, so it can be reached after onCreateDialog returns.
     */
    Dialog progressDialog = null;

    /**
     * Chooses what dialog 1 offers: 1 or 3 give the network-error text with retry and cancel, and
     * any other value, including the default 0, gives the failure text with a single OK button.
     */
    int errorType = 0;

    boolean destroyed = false;

    /**
     * 校验反馈内容和联系方式后提交反馈.
     */
    void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (content.length() == 0) {
            AppDataUtil.showToast(getApplicationContext(), "请输入反馈内容！");
        } else {
            String contact = contactEdit.getText().toString().trim();
            Pattern emailPattern = Pattern.compile("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$");
            // Accepts an 11-digit mobile number starting 13, 14, 15 or 18, a landline with
            // optional area code and extension such as "010-62345678", or a 400/800 number
            // followed by 7 to 10 more digits.
            Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
            // At least five digits with no leading zero: "10001" passes, "0123456" fails.
            Pattern qqPattern = Pattern.compile("^[1-9][0-9]{4,}$");
            // 联系方式可为空，否则须为邮箱、电话或QQ号
            boolean invalidContact;
            if (TextUtils.isEmpty(contact)) {
                invalidContact = false;
            } else if (contact.indexOf("@") >= 0) {
                invalidContact = contact.length() > 100 || !emailPattern.matcher(contact).matches();
            } else {
                // Rejected only when both patterns fail, so "12345" is accepted through the QQ
                // pattern.
                invalidContact = !phonePattern.matcher(contact).matches() && !qqPattern.matcher(contact).matches();
            }
            if (invalidContact) {
                AppDataUtil.showToast(getApplicationContext(), "请填写正确的联系方式");
            } else {
                // Triggers onCreateDialog(0), so the progress dialog is up before the request goes
                // out.
                showDialog(0);
                Context context = ClientApplication.getInstance();
                // 拼接客户端信息
                String info = content + " , " + context.getResources().getString(StringIds.appName) + " , "
                        + android.os.Build.VERSION.RELEASE + " , " + context.getResources().getString(StringIds.appVersion) + " , "
                        + android.os.Build.MODEL;
                String deviceInfo = GJApplication.getDeviceInfo();
                if (deviceInfo != null && deviceInfo.length() > 0) {
                    info = info + " , " + deviceInfo;
                }
                String userId = LoginHelper.getLoginId();
                if (userId != null && userId.length() > 0) {
                    info = info + " , " + userId;
                }
                String channel = context.getResources().getString(StringIds.appChannel);
                if (channel != null && channel.length() > 0) {
                    info = info + " , " + channel;
                }
                FeedBackHttpListener listener = new FeedBackHttpListener(this);
                // The contact is passed separately from the info string and may be empty.
                AppPrefs.sendSms(getApplicationContext(), listener, info, contact);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this flag is set no layout is bound, so the view fields stay null.
        if (!mApplicationStopedUnexpectedly) {
            
            GJApplication.getErrorReporter().recordUserTrace(522);
            
            setContentView(LayoutIds.feedback);

            titleView = (TextView) findViewById(ViewIds.title);
            if (GJApplication.initialized) {
                titleView.setText("反馈吐槽");
            } else {
                titleView.setText("用户反馈");
            }
            contentEdit = (EditText) findViewById(ViewIds.feedbackContent);
            contactEdit = (EditText) findViewById(ViewIds.feedbackContact);

            submitButton = (Button) findViewById(ViewIds.feedbackSubmit);
            submitButton.setOnClickListener(new FeedBackSubmitClickListener(this));
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {
        case 0:
            // 显示进度提示
            // Only a cancel closes the page: the reply dismisses the dialog and then shows the
            // error dialog or finishes.
            Dialog pd = showProgressDialog("内容提交中...", true);
            progressDialog = pd;
            pd.setOnCancelListener(new FeedBackFinishOnCancelListener(this));

            break;
            
        // Both cases show their dialog themselves and still return super.onCreateDialog(id), not
        // the dialog built here.
        case 1:
            AlertDialog.Builder ad = new AlertDialog.Builder(this);

            if (errorType != 1 && errorType != 3) {
                ad.setMessage(StringIds.feedbackFailed);
                // 显示错误信息
                ad.setNegativeButton("确定", new FeedBackOkClickListener(this));
            } else {
                ad.setMessage(StringIds.feedbackNetworkError);
                // 显示错误信息，重试或者取消
                ad.setPositiveButton("重试", new FeedBackRetryClickListener(this));
                ad.setNegativeButton("取消", new FeedBackFinishClickListener(this));
            }
            

            // Backing out of either error dialog also finishes the page.
            ad.setOnCancelListener(new FeedBackFinishOnCancelListener(this));
            ad.show();
            break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {

        // Set before super.onDestroy so the flag is already true during teardown.
        destroyed = true;

        super.onDestroy();
    }

}
