/*
 * Lets the user report a post. onCreate loads the PostData2 stored in AppDataUtil under the key
 * extra and finishes if it finds none. submitReport checks the content length and the contact
 * format, queues message 3 on messageHandler and sends the report with a ReportHttpCallback.
 * showFailDialog picks between an alert and a retry dialog by reportType. The other static helpers
 * set submitted, hide the keyboard and save a feedback entry.
 */
package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.post.PostData2;

import java.util.regex.Pattern;

public class ReportActivity extends GJLifeActivity {
  String postId;
  PostData2 reportItem;
  String categoryId;
  ProgressDialog progressDialog;
  Context context;
  TextView contentView;
  int reportType;
  boolean submitted = false;
  protected Handler messageHandler = new ReportMessageHandler(this);

  static void submitReport(ReportActivity activity) {
    String content = ((EditText) activity.findViewById(ViewIds.reportContent)).getText().toString();
    String contact = ((EditText) activity.findViewById(ViewIds.reportContact)).getText().toString();
    // Content must be 5 to 200 characters inclusive; 4 characters gives the length toast and 200
    // passes.
    if (content != null && content.length() >= 5 && content.length() <= 200) {
      if (contact != null && contact.length() != 0) {
        Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
        Pattern numberPattern = Pattern.compile("^[1-9][0-9]{4,}$");
        Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        // the contact must be an e-mail address of at most 100 characters, a phone number or a plain number
        boolean invalid;
        // An @ sends the contact down the e-mail check. Otherwise it must match the phone pattern
        // or the plain number pattern; the number pattern accepts 12345 but not 01234.
        if (contact.indexOf("@") >= 0) {
          invalid = contact.length() > 100 || !emailPattern.matcher(contact).matches();
        } else {
          invalid = !phonePattern.matcher(contact).matches() && !numberPattern.matcher(contact).matches();
        }
        if (invalid) {
          AppDataUtil.showToast(activity.context, activity.getString(StringIds.invalidContact));
        } else {
          String clientInfo = GJApplication.getDeviceInfo();
          RequestSender.getInstance();
          ReportHttpCallback callback = new ReportHttpCallback(activity);
          // submitted is reset to false for each attempt. The handler message with what 3 and arg1
          // 0 is queued before the request, so the handler runs it later on its looper.
          activity.submitted = false;
          Message message = activity.messageHandler.obtainMessage(3);
          message.arg1 = 0;
          activity.messageHandler.sendMessage(message);
          RequestSender.sendUriRequest(activity.context, activity.reportItem.getId(), contact, content,
              clientInfo, callback);
        }
      } else {
        AppDataUtil.showToast(activity.context, activity.getString(StringIds.emptyContact));
      }
    } else {
      AppDataUtil.showToast(activity.context, activity.getString(StringIds.contentLengthError));
    }
  }

  static boolean markSubmitted(ReportActivity activity, boolean value) {
    // This sets submitted to true and returns true whatever value is passed.
    activity.submitted = true;
    return true;
  }

  static void showFailDialog(ReportActivity activity) {
    String message;
    // reportType 1 or 3 gives the retry message in a two-button confirm dialog; any other value
    // gives the failure message in an alert. Both checks test the same condition, so the message
    // and the dialog kind always agree.
    if (activity.reportType != 3 && activity.reportType != 1) {
      message = activity.getString(StringIds.reportFailedMessage);
    } else {
      message = activity.getString(StringIds.reportRetryMessage);
    }
    if (activity.reportType != 3 && activity.reportType != 1) {
      activity.showAlertDialog(activity.getString(StringIds.dialogTitle), message,
          new ReportDismissDialogListener(activity));
    } else {
      activity.showConfirmDialog(activity.getString(StringIds.dialogTitle), message,
          new ReportRetryDialogListener(activity), new ReportFeedbackDialogListener(activity));
      // The button labels are set after showConfirmDialog, on the dialog it just showed.
      activity.setDialogRightButtonText("重试");
      activity.setDialogLeftButtonText("取消");
    }
  }

  static void hideSoftInput(ReportActivity activity) {
    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      // The title view supplies the window token, and any view attached to the window would do for
      // hiding the keyboard.
      inputManager.hideSoftInputFromWindow(activity.contentView.getWindowToken(), 0);
    }
  }

  static void trackFeedback(ReportActivity activity) {
    AppDataUtil.savePhoneContent("", "", "feedback");
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(LayoutIds.report);
    contentView = (TextView) findViewById(ViewIds.titleText);
    contentView.setText("用户举报");
    // The application context stored here is what the toasts and the report request use.
    context = this.getApplicationContext();
    reportItem = (PostData2) AppDataUtil.get(getIntent().getStringExtra("key"), true);
    if (reportItem == null) {
      finish();
      return;
    }
    ((Button) findViewById(ViewIds.reportSubmit)).setOnClickListener(new ReportRetryClickListener(this));
  }
}
