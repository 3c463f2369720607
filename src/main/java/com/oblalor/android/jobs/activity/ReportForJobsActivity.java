/*
 * Reports a job post. The post is loaded from AppDataUtil by the "key" intent extra, and the title
 * bar's submit button leads to submitReport. submitReport checks the reason's length and the
 * contact, treating it as an email when it contains "@" and as a phone number otherwise. A failed
 * check shows a warning text. Otherwise it sends message 3 to the handler and then sends the
 * report through RequestSender with a new UUID. The static helpers take the activity so that
 * listener and handler classes can reach its fields.
 */
package com.oblalor.android.jobs.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.DeviceUtil;

import java.util.regex.Pattern;

public class ReportForJobsActivity extends GJLifeActivity
{

	TextView numberWarningText;

	TextView warningText;

	PostData2 post;

	TextView centerText;

	ProgressDialog pd;

	String contactInfo;

	String reportReason;

	boolean submitted = false;

	/**
	 * Read by showErrorDialog: values 1 and 3 get a retry dialog, and every other value gets a
	 * one-button alert.
	 */
	int errorType;

	protected Handler handler = new ReportHandler(this);

	private TextView rightTextButton;

	static void showErrorDialog(ReportForJobsActivity activity) {
		// 类型1和3可重试，其余只提示
		boolean retryable = activity.errorType == 3 || activity.errorType == 1;
		String message;
		if (retryable) {
			message = activity.getString(R.string.networknoresponse);
		} else {
			message = activity.getString(R.string.networkerror);
		}
		if (retryable) {
			activity.showConfirmDialog(activity.getString(R.string.dialog_title_prompt), message,
					new ReportRetryDialogListener(activity), new ReportDialogNoopClickListener(activity));
			// The labels are set right after the confirm dialog is shown: the right button carries
			// the retry listener and the left one the no-op listener.
			activity.setDialogRightButtonText("重试");
			activity.setDialogLeftButtonText("取消");
		} else {
			activity.showAlertDialog(activity.getString(R.string.dialog_title_prompt), message,
					new ReportFeedbackClickListener(activity));
		}
	}

	static boolean markSubmitted(ReportForJobsActivity activity, boolean value) {
		// Sets submitted to true whatever value is passed, and always returns true.
		activity.submitted = true;
		return true;
	}

	static void hideSoftInput(ReportForJobsActivity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			// Uses centerText's window token, so onCreate must have set centerText first.
			inputManager.hideSoftInputFromWindow(activity.centerText.getWindowToken(), 0);
		}
	}

	static void submitReport(ReportForJobsActivity activity) {
		EditText reasonEdit = (EditText) activity.findViewById(R.id.edit_text_report);
		String reason = reasonEdit.getText().toString();
		reasonEdit.addTextChangedListener(new ReportTextWatcher(activity));
		String contact = ((EditText) activity.findViewById(R.id.votepostedittextnumber)).getText().toString();
		// 举报内容需在5到200字之间
		if (reason != null && reason.length() >= 5 && reason.length() <= 200) {
			activity.warningText.setVisibility(View.GONE);
			if (contact != null && contact.length() != 0) {
				// Accepts 11-digit mobile numbers starting with 1 and then 3, 4, 5 or 8, landlines
				// with an optional area code and extension, and 400/800 service numbers.
				Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
				Pattern mailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
				// 含@按邮箱校验，否则按电话校验
				boolean invalidContact;
				// A contact with "@" must match the mail pattern and be at most 100 characters;
				// any other contact must match the phone pattern.
				if (contact.indexOf("@") >= 0) {
					invalidContact = contact.length() > 100 || !mailPattern.matcher(contact).matches();
				} else {
					invalidContact = !phonePattern.matcher(contact).matches();
				}
				if (invalidContact) {
					activity.numberWarningText.setVisibility(View.VISIBLE);
				} else {
					String requestId = DeviceUtil.generateUuid();
					RequestSender.getInstance();
					ReportHttpCompleteListener callback = new ReportHttpCompleteListener(activity);
					// submitted is cleared and message 3 (arg1 0) is queued on the handler before
					// the request is sent, so the handler sees it ahead of the callback's results.
					activity.submitted = false;
					Message message = activity.handler.obtainMessage(3);
					message.arg1 = 0;
					activity.handler.sendMessage(message);
					RequestSender.sendUriRequest(activity.mContext, activity.post.getUniqueId(), contact, reason, requestId, callback);
				}
			} else {
				// An empty contact gives only a toast; the warning texts are left as they are.
				AppDataUtil.showToast(activity.mContext,
						activity.getString(R.string.postContent_phone_or_mail_or_QQ_cannot_null));
			}
		} else {
			activity.warningText.setVisibility(View.VISIBLE);
		}
	}

	static void sendFeedbackStat(ReportForJobsActivity activity) {
		DisplayUtil.trackEvent("feedback", "", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_activity_report);
		post = (PostData2) AppDataUtil.get(getIntent().getStringExtra("key"), true);
		// finish() does not end this method, so the views below are still found and wired when the
		// post is missing.
		if (post == null)
			finish();
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("举报");
		rightTextButton = (TextView)findViewById(R.id.right_text_btn);
		rightTextButton.setText("提交");
		rightTextButton.setVisibility(View.VISIBLE);
		rightTextButton.setOnClickListener(new ReportSubmitClickListener(this));
		warningText = (TextView) findViewById(R.id.text_warning);
		numberWarningText = (TextView) findViewById(R.id.number_warning);
	}

}
