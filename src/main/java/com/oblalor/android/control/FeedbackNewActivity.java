/*
 * Lets the user send a feedback message in one of two modes, chosen by the "FeedBackType" intent
 * extra: 1 for the titled "contact" mode tied to a thread puid, 2 for general feedback, and any
 * other value finishes at once. onCreate first requests the type list; the reply is turned into
 * TypeItem entries by parseTypeList. submitFeedback then checks the type, content and contact in
 * order and sends them with the same requestFeedback helper, using act "1" instead of "2".
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.Validator;
import com.oblalor.android.webim.ImLoginIdProvider;
import com.oblalor.android.ui.CustomSpinner;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackNewActivity extends GJLifeActivity {

    private TextView titleText;

    LinearLayout typeLayout;

    TextView errorText;

    LinearLayout contentLayout;

    CustomSpinner typeSpinner;

    TypeAdapter typeAdapter;

    TextView typeErrorText;

    EditText contentInput;

    TextView contentCountError;

    EditText contactInput;

    TextView contactError;

    private Button submitButton;

    Vector typeList;

    TypeItem selectedType;

    int selectedTypeIndex;

    Dialog progressDialog;

    int feedbackType = 0;// 1：联系客服，2：用户反馈

    /**
     * Starts as "0" and is replaced by the "puid" extra only in mode 1; that extra may be null,
     * which submitFeedback rejects.
     */
    String threadPuid = "0";

    boolean isFromDeleted = false;// 标记是否是从删除列表中回复

    @Override
    public void onCreate(Bundle b) {

        super.onCreate(b);

        // When the inherited flag is set, onCreate returns before any view is bound, so none of
        // the fields below are set up.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getErrorReporter().recordUserTrace(522);
        setContentView(LayoutIds.feedback_new);
        feedbackType = getIntent().getIntExtra("FeedBackType", 0);
        if (feedbackType == 1) {
            isFromDeleted = getIntent().getBooleanExtra("isFromDeleted", false);
        }

        titleText = (TextView) findViewById(IdIds.center_text);

        if (feedbackType == 1) {
            titleText.setText("联系客服");
            threadPuid = getIntent().getStringExtra("puid");
        } else {
            titleText.setText("用户反馈");
        }

        typeLayout = (LinearLayout) findViewById(IdIds.type_layout);
        contentLayout = (LinearLayout) findViewById(IdIds.content_layout);

        typeSpinner = ((CustomSpinner) findViewById(IdIds.type_spinner));
        typeErrorText = (TextView) findViewById(IdIds.type_error);
        typeSpinner.setBackgroundResource(DrawableIds.spinner_bg);

        typeSpinner.setPrompt("反馈类型");
        typeSpinner.setPadding(getResources().getDimensionPixelSize(DimenIds.spinner_padding_left), 0,
                getResources().getDimensionPixelSize(DimenIds.spinner_padding_right), 0);
        typeAdapter = new TypeAdapter(this, this);
        typeSpinner.setAdapter(typeAdapter);

        errorText = (TextView) findViewById(IdIds.error_text);
        contentInput = (EditText) findViewById(IdIds.content_input);
        contentCountError = (TextView) findViewById(IdIds.content_error);
        contactInput = (EditText) findViewById(IdIds.contact_input);
        contactError = (TextView) findViewById(IdIds.contact_error);

        submitButton = (Button) findViewById(IdIds.submit_button);

        typeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));

        contentInput.addTextChangedListener(new ContentTextWatcher(this));

        contactInput.addTextChangedListener(new ContactTextWatcher(this));

        submitButton.setOnClickListener(new SubmitClickListener(this));

        if (feedbackType == 1) {
            RequestSender.getInstance();
            // Mode 1 adds option "=1" to the type-list request; mode 2 sends no option.
            requestFeedback(this, "2", null, null, null, "=1", null, requestCallback);
        } else if (feedbackType == 2) {
            RequestSender.getInstance();
            requestFeedback(this, "2", null, null, null, null, null, requestCallback);
        } else {
            finish();
        }
    }

    /**
     * Both callbacks are created by field initializers, so they exist before onCreate sends the
     * first request.
     */
    RequestHandler requestCallback = new TypeRequestCallback(this);

    RequestHandler submitCallback = new SubmitRequestCallback(this);

    /**
     * Returns null for empty or non-JSON input, or when "typeList" is absent or empty. "v" and "n"
     * default to empty strings.
     */
    final Vector parseTypeList(String jsonString) {
        Vector msgType = null;
        if (jsonString != null && jsonString.length() != 0) {
            JSONArray bml = null;
            try {
                JSONObject o = new JSONObject(jsonString);
                bml = o.optJSONArray("typeList");
            } catch (Exception e) {
                // not json
                return null;
            }
            if (bml != null && bml.length() > 0) {
                msgType = new Vector(bml.length());
                try {
                    for (int i = 0; i < bml.length(); i++) {
                        JSONObject bm = bml.optJSONObject(i);
                        if (bm != null) {
                            TypeItem type = new TypeItem(this);
                            type.value = bm.optString("v");
                            type.name = bm.optString("n");
                            // "des" is required via getString; an entry without it ends the loop.
                            // Non-object entries are skipped.
                            type.description = bm.getString("des");
                            msgType.add(type);
                        }
                    }
                } catch (Exception e) {
                    // keep the types parsed so far
                    return msgType;
                }
            }
        }
        return msgType;
    }

    /**
     * A description that is empty or the literal text "null" hides the hint line instead of
     * showing it.
     */
    final void showTypeDescription() {
        if (selectedType != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setTextColor(Color.BLACK);
            if (!TextUtils.isEmpty(selectedType.description) && !"null".equals(selectedType.description)) {
                errorText.setText(selectedType.description);
            } else {
                errorText.setVisibility(View.GONE);
            }
        }
    }

    final void submitFeedback() {
        String content = contentInput.getText().toString();
        // Only mode 1 reads the spinner, whose placeholder entry must not be submitted.
        String typeName = feedbackType == 1 ? typeSpinner.getSelectedItem().toString() : null;
        String trimmedContent = content.trim();
        // Checks run in order and stop at the first failure: type in mode 1, then content, then
        // contact.
        if (feedbackType == 1 && "请选择您的问题类型".equals(typeName)) {
            typeErrorText.setVisibility(View.VISIBLE);
            errorText.setText("请选择问题类型");
            errorText.setTextColor(Color.RED);
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setTextColor(Color.BLACK);
            typeErrorText.setVisibility(View.GONE);
            // Length is counted on the trimmed text in chars, so 1 to 200 are accepted; 201 or
            // blank input shows the content error.
            if (trimmedContent.length() == 0) {
                contentCountError.setVisibility(View.VISIBLE);
            } else if (trimmedContent.length() > 200) {
                contentCountError.setText("最多允许输入200个汉字");
                contentCountError.setVisibility(View.VISIBLE);
            } else {
                String contact = contactInput.getText().toString().trim();
                if (Validator.isPhoneNumber(contact)) {
                    // The progress dialog is created once and reused on later submits.
                    if (progressDialog == null) {
                        progressDialog = showProgressDialog("内容提交中...", true);
                    } else {
                        progressDialog.show();
                    }
                    // "1" is sent as the type when no spinner item has been selected.
                    String typeValue = "1";
                    if (selectedType != null) {
                        typeValue = selectedType.value;
                    }
                    Logger.debug("Feedback", "loginid: " + LoginHelper.getLoginId());
                    if (feedbackType == 1) {
                        // Mode 1 needs the thread puid; when it is null or empty, a toast is shown
                        // and nothing is sent.
                        if (!TextUtils.isEmpty(threadPuid)) {
                            RequestSender.getInstance();
                            requestFeedback(this, "1", typeValue, trimmedContent, contact, null, threadPuid,
                                    submitCallback);
                        } else {
                            toast("帖子列表数据有误，请返回重试！");
                        }
                    } else if (feedbackType == 2) {
                        RequestSender.getInstance();
                        requestFeedback(this, "1", typeValue, trimmedContent, contact, null, null,
                                submitCallback);
                    }
                } else {
                    contactError.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * The feedback request (YJJY): act "2" asks for the types, act "1" sends a feedback of the
     * given type, content and contact; option and puid go along when given.
     */
    static void requestFeedback(Context context, String act, String type, String contents, String phone,
            String option, String puid, CompletionListener listener) {
        // Every value except loginId is URL-encoded. Optional values that are null or empty are
        // left out entirely, so each request sends only what it set.
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("act", java.net.URLEncoder.encode(act));
        if (!TextUtils.isEmpty(type)) {
            params.put("type", java.net.URLEncoder.encode(type));
        }
        if (!TextUtils.isEmpty(contents)) {
            params.put("contents", java.net.URLEncoder.encode(contents));
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", java.net.URLEncoder.encode(phone));
        }
        if (!TextUtils.isEmpty(option)) {
            params.put("option", java.net.URLEncoder.encode(option));
        }
        if (!TextUtils.isEmpty(puid)) {
            params.put("puid", java.net.URLEncoder.encode(puid));
        }
        params.put("loginId", ImLoginIdProvider.getLoginId(context));
        // The parameters go through HttpRequestBuilder with "json2" and "YJJY", and the request is
        // queued; the listener gets the reply later.
        ServiceRequest request = new ServiceRequest(0,
                HttpRequestBuilder.createRequest(context, params, "json2", "YJJY", false));
        request.setListener(listener);
        RequestQueue.getInstance().enqueue(request);
    }
}
