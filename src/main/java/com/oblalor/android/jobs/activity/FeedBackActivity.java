/*
 * Collects user feedback: a type picked from a server-supplied list, a text body, and a phone or
 * email contact. onCreate wires the views and text watchers and sends the type-list request with
 * mode "2" to typesCallback. parseFeedbackTypes turns that JSON into FeedBackItem entries.
 * submitFeedback validates the input, shows a reused progress dialog and sends mode "1" to
 * submitCallback.
 */
package com.oblalor.android.jobs.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.ui.CustomSpinner;

import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackActivity extends GJLifeActivity {

	private TextView titleView;
	LinearLayout typeLayout;
	LinearLayout opinionLayout;
	private CustomSpinner typeSpinner;
	FeedBackSpinnerAdapter typeAdapter;
	EditText contentEdit;
	TextView contentHint;
	EditText numberEdit;
	TextView numberHint;
	private Button submitButton;
	Vector typeList;
	FeedBackItem selectedType;
	int submitResultCode;
	Dialog submitDialog;

	RequestHandler typesCallback = new FeedBackListCallback(this);

	RequestHandler submitCallback=new FeedBackSubmitCallback(this);

	// 校验反馈内容和联系方式后提交反馈
	final void submitFeedback() {
		String content = this.contentEdit.getText().toString().trim();
		// Content under 5 characters after trimming shows the content hint and sends nothing;
		// "abcd " trims to 4 and is refused.
		if (content != null && content.length() >= 5) {
			String contact = this.numberEdit.getText().toString().trim();
			// Accepts 11-digit mobile numbers starting 13, 14, 15 or 18; landlines of 7 or 8
			// digits starting 2-9 with an optional 0-prefixed area code and extension; and 400 or
			// 800 numbers followed by 7 to 10 digits. The lookahead rejects numbers split into
			// four or more dash groups, while "13812345678" and "010-23456789" match.
			Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
			Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			boolean invalidContact;
			if (contact == null || contact.length() == 0) {
				invalidContact = true;
			} else if (contact.indexOf("@") >= 0) {
				invalidContact = contact.length() > 100 || !emailPattern.matcher(contact).matches();
			} else {
				invalidContact = !phonePattern.matcher(contact).matches();
			}
			if (invalidContact) {
				this.numberHint.setVisibility(View.VISIBLE);
			} else {
				// The dialog is created once and shown again on later submits.
				if (this.submitDialog == null) {
					this.submitDialog = showProgressDialog("\u5185\u5bb9\u63d0\u4ea4\u4e2d...", true);
				} else {
					this.submitDialog.show();
				}
				// With no type selected the request falls back to "1".
				String type = this.selectedType != null ? this.selectedType.value : "1";
				Logger.debug("Feedback", "loginid: " + LoginHelper.getLoginId());
				RequestSender.getInstance().sendFeedbackRequest(this, "1", type, content,
						contact, this.submitCallback);
			}
		} else {
			this.contentHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_feed_back);
		this.titleView = ((TextView) findViewById(R.id.center_text));
		this.titleView.setText("意见反馈");
		this.typeLayout = ((LinearLayout) findViewById(R.id.item_progress_large));
		this.opinionLayout = ((LinearLayout) findViewById(R.id.opinion_all_layout));
		this.typeSpinner = ((CustomSpinner) findViewById(R.id.ui_component_spinner));
		this.typeSpinner.setBackgroundResource(R.drawable.spinner2_bg);
		this.typeSpinner.setPrompt("反馈类型");
		this.typeSpinner.setPadding(
				getResources().getDimensionPixelSize(
						R.dimen.filterSpinnerPaddingLeft), 0, getResources()
						.getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
		this.typeAdapter = new FeedBackSpinnerAdapter(this, this);
		this.typeSpinner.setAdapter(this.typeAdapter);
		this.typeSpinner.setOnItemSelectedListener(new FeedBackSpinnerListener(this));
		this.contentEdit = ((EditText) findViewById(R.id.feedback_edittext_content));
		this.contentHint = ((TextView) findViewById(R.id.feedback_not_null_hint));
		this.contentEdit.addTextChangedListener(new FeedBackHintWatcher(this));
		this.numberEdit = ((EditText) findViewById(R.id.feedback_edittext_number));
		this.numberHint = ((TextView) findViewById(R.id.number_not_null_hint));
		this.numberEdit.addTextChangedListener(new FeedBackErrorWatcher(this));
		this.submitButton = ((Button) findViewById(R.id.btn_submit));
		this.submitButton.setOnClickListener(new FeedBackSubmitClickListener(this));
		RequestSender.getInstance().sendFeedbackRequest(this, "2", null, null,
				null, this.typesCallback);
	}

	/**
	 * Expects an object with a typeList array of {"v": value, "n": label}. It returns null for
	 * null or empty input, a missing or empty array, or a parse failure before the array is read.
	 * Entries that are not objects are skipped, and an exception inside the loop returns the items
	 * read so far.
	 */
	final Vector parseFeedbackTypes(String json) {
		Vector typeVector = null;
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			JSONObject result = new JSONObject(json);
			JSONArray types = result.optJSONArray("typeList");
			if (types != null && types.length() > 0) {
				typeVector = new Vector(types.length());
				for (int i = 0; i < types.length(); ++i) {
					JSONObject object = types.optJSONObject(i);
					if (object != null) {
						FeedBackItem item = new FeedBackItem(this);
						item.value = object.optString("v");
						item.label = object.optString("n");
						typeVector.add(item);
					}
				}
			}
		} catch (Exception exp) {
			return typeVector;
		}
		return typeVector;

	}
}
