/*
 * Agent-category publish form. On create it hides the form, then fills it from a template cached
 * on disk or, when none is usable, requests one from the server. initViews picks a form layout by
 * sub-category and adds it to the bottom bar. Once filled, initFormChildren shows the form and
 * asks for the last-post templates again, and AgentTemplateCallback writes that reply to the disk
 * cache. onPublishResult turns the submit outcome into an alert, a confirm dialog, or a finish
 * with RESULT_OK.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.model2.FilterResponse;
import com.oblalor.android.response.DataResponse;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class PubAgentTemplateActivity extends PubBaseTemplateActivity {
    private HashMap uriMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form stays hidden until a template has filled it; showFormLayout is called in
        // initFormChildren.
        hideFormLayout();
        loadTemplate();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // A null editingPost means a new post, so the button reads publish rather than
        // confirm-edit.
        this.submitButton.setText(this.editingPost == null ? "发布" : "确认修改");
        // Only sub-categories 1, 3 and 5 inflate a form layout here; for 2, 4 and any other value
        // nothing is added to the bottom bar.
        switch (this.subCategoryId) {
            case 1:
                this.formContainer = (LinearLayout) this.inflater.inflate(LayoutIds.agentTemplateForMajor1, null);
                this.bottomBar.addView(this.formContainer);
                return;
            case 2:
            case 4:
            default:
                return;
            case 3:
                this.formContainer = (LinearLayout) this.inflater.inflate(LayoutIds.agentTemplateForMajor3, null);
                this.bottomBar.addView(this.formContainer);
                return;
            case 5:
                this.formContainer = (LinearLayout) this.inflater.inflate(LayoutIds.agentTemplateForMajor5, null);
                this.bottomBar.addView(this.formContainer);
                return;
        }
    }

    @Override
    protected final void initTitle() {
        super.initTitle();
    }

    @Override
    protected final void loadLastPostTemplates() {
        int subCategoryId = getEffectiveSubCategoryId();
        ApiRequest request = new ApiRequest();
        request.apiName = "GetLastPostTemplates";
        request.addFormField("cityScriptIndex", String.valueOf(this.cityScriptIndex));
        // The version of the template already held is sent, or an empty string when none is
        // loaded.
        request.addFormField("versions", this.filterResponse != null ? this.filterResponse.version : "");
        request.addFormField("type", "1");
        request.addFormField("categoryId", String.valueOf(this.categoryId));
        request.addFormField("majorCategoryScriptIndex", String.valueOf(subCategoryId));
        // The reply only rewrites the disk cache for a later visit; the form already on screen is
        // not rebuilt from it.
        request.listener = new AgentTemplateCallback(this, DataResponse.class);
        RequestQueue.getInstance().enqueue(request);
    }

    @Override
    protected final void loadTemplate() {
        int subCategoryId = getEffectiveSubCategoryId();
        // The disk cache is tried first; a missing, unreadable or group-less template falls
        // through to a server request.
        this.filterResponse = loadCachedTemplate(this.categoryId, this.subCategoryId);
        if (this.filterResponse == null || this.filterResponse.getFilterGroups() == null) {
            ApiRequest request = new ApiRequest();
            request.apiName = "GetLastPostTemplates";
            request.addFormField("cityScriptIndex", String.valueOf(this.cityScriptIndex));
            request.addFormField("versions", "");
            request.addFormField("type", "1");
            request.addFormField("categoryId", String.valueOf(this.categoryId));
            request.addFormField("majorCategoryScriptIndex", String.valueOf(subCategoryId));
            request.listener = new AgentTemplateLoadCallback(this, DataResponse.class);
            RequestQueue.getInstance().enqueue(request);
            return;
        }
        // With a usable cache, the form is filled and shown without waiting on the network.
        fillTemplateData(this.filterResponse);
        initFormChildren();
    }

    // Reads the template cached on disk for this category, or null if there is none or it can't be read.
    private static FilterResponse loadCachedTemplate(int categoryId, int subCategoryId) {
        Context context = GJApplication.getInstance();
        // The file sits in the app's private post_acategories directory and is named from the
        // category and sub-category joined by underscores, for example 6_9_Agent_post_filter_data;
        // AgentTemplateCallback writes the same name.
        File file = new File(context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + categoryId + "_" + subCategoryId + "_Agent_post_filter_data");
        if (!file.exists()) {
            return null;
        }
        // Any read or parse failure counts as no cache, so loadTemplate falls back to the server.
        try {
            InputStream inputStream = StreamUtils.openFile(context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + categoryId + "_" + subCategoryId + "_Agent_post_filter_data");
            String content = StreamUtils.readString(inputStream);
            return new FilterResponse(content);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected final void initFormChildren() {
        super.initFormChildren();
        // Without a form layout for this sub-category, the form stays hidden and no last-post
        // request is made.
        if (this.formContainer != null) {
            showFormLayout();
            loadLastPostTemplates();
        }
    }

    @Override
    protected final void onPublishResult(boolean success, String message, String errorDetail, String[] tags, String postId, String postName, String userId, String puid, boolean premiered) {
        try {
            // Dialog 1 may not be showing; the exception from dismissing it is ignored so the
            // result is still handled.
            dismissDialog(1);
        } catch (Exception e) {
        }
        // User info from the form is saved whatever the outcome.
        this.postSubmitter.saveUserInfo(getPostData());
        if (!success) {
            if (!TextUtils.isEmpty(errorDetail)) {
                // For example, message "failed" with detail "timeout" becomes "failed(timeout)".
                message = message + "(" + errorDetail + ")";
            }
            showAlertDialog(this.editingPost == null ? "发布失败" : "修改失败", message, null);
        } else if (this.editingPost == null) {
            // A new post gets a two-button confirm dialog whose click and key listeners take over
            // navigation. An edit only toasts, returns RESULT_OK and closes.
            showConfirmDialog(getResources().getString(StringIds.publishSuccessMessage), "发布成功", new AgentPostListClickListener(this), new AgentFinishClickListener(this)).setOnKeyListener(new AgentKeyFinishListener(this));
            setDialogRightButtonText("去推广");
            setDialogLeftButtonText("继续发布");
            setDialogCenterMessageCenter();
        } else {
            toast("修改成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
