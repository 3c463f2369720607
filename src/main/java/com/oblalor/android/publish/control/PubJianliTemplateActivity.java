/*
 * Resume publish form with full-time and part-time variants. Category -5 inflates both forms under
 * a two-tab header. Each tab click sets categoryId (11 for full-time, 8 for part-time), points
 * formContainer at the visible form, and loads that category the first time. Submitting checks the
 * form and photo uploads, saves user info, and may pass through a login screen (request 1216)
 * before submitPost. Photo URI lists are kept per category in one map stored under the Uris key of
 * AppDataUtil.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.ui.PubHorizontalScrollView;
import com.oblalor.android.publish.ui.PubJobAddPhotoView;

import java.util.ArrayList;
import java.util.HashMap;

public class PubJianliTemplateActivity extends PubBaseTemplateActivity {
    private boolean fullLoaded;
    private boolean partLoaded;
    private HashMap uriMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.arrowView = findViewById(ViewIds.resumeTabBar);
        this.indicatorView = findViewById(ViewIds.titleIndicator);
        this.hintTextView = (TextView) findViewById(ViewIds.fullTimeResumeTab);
        this.tipTextView = (TextView) findViewById(ViewIds.partTimeResumeTab);
        // Category -5 inflates both forms, full-time at index 0 and part-time at index 1, and
        // leaves formContainer to a tab click. Categories 8 and 11 inflate only their own form,
        // and any other category adds nothing.
        switch (this.categoryId) {
            case -5:
                this.headerLayout = (LinearLayout) this.inflater.inflate(LayoutIds.fullTimeResumeTemplate, null);
                this.bottomBar.addView(this.headerLayout, 0);
                this.footerLayout = (LinearLayout) this.inflater.inflate(LayoutIds.partTimeResumeTemplate, null);
                this.bottomBar.addView(this.footerLayout, 1);
                return;
            default:
                return;
            case 8:
                this.formContainer = (LinearLayout) this.inflater.inflate(LayoutIds.partTimeResumeTemplate, null);
                this.bottomBar.addView(this.formContainer);
                return;
            case 11:
                this.formContainer = (LinearLayout) this.inflater.inflate(LayoutIds.fullTimeResumeTemplate, null);
                this.bottomBar.addView(this.formContainer);
                return;
        }
    }

    @Override
    protected final void initTitle() {
        super.initTitle();
        // The tab header appears only for a new post in category -5; editing, or any single
        // category, loads its category data straight away.
        if (this.editingPost == null && this.categoryId == -5) {
            findViewById(ViewIds.centerTitle).setVisibility(View.GONE);
            this.arrowView.setVisibility(View.VISIBLE);
            this.indicatorView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams args = this.arrowView.getLayoutParams();
            // The width is 180dp converted to pixels for the screen density.
            args.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180.0f, getResources().getDisplayMetrics());
            this.hintTextView.setText("全职简历");
            this.hintTextView.setOnClickListener(this);
            this.tipTextView.setText("兼职简历");
            this.tipTextView.setOnClickListener(this);
            // From types 4 and 11 carry a preselected category in jobContentId, which decides the
            // starting tab below.
            if (this.fromType == 4 || this.fromType == 11) {
                this.categoryId = this.jobContentId;
            }
            // The tap is posted rather than made now, so it runs after initTitle returns. Any
            // value other than 8, including -5 itself, opens the full-time tab.
            if (this.categoryId == 8) {
                this.arrowView.post(new PartResumeTabClickRunnable(this));
            } else {
                this.arrowView.post(new FullResumeTabClickRunnable(this));
            }
        } else {
            loadCategory();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first; a null focus or any other failure there is ignored so
        // submission goes on.
        if (v.getId() == ViewIds.submit_button) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    if (imm.isActive()) {
                        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                }
            }
            trackSubmitClick();
            // Reset the validation state before every pass, as the base class does.
            this.formValid = true;
            this.scrollToInvalidPending = true;
            this.scrollOffset = 0;
            // After checkFormData passes, three checks run in order: an error message, unfinished
            // uploads, then uploads with no URL. Each one stops with a toast.
            if (checkFormData()) {
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    toast(this.errorMessage);
                } else if (!this.uploadHelper.isAllUploaded()) {
                    toast("图片还未上传完成，请稍后提交");
                } else if (!this.uploadHelper.isAllUrlReady()) {
                    toast("图片上传失败，请重试");
                } else {
                    this.postSubmitter.saveUserInfo(getPostData());
                    // From types 8, 3, 2 and 11 need a logged-in user. Otherwise the login screen
                    // opens with request 1216, and onActivityResult submits once it returns
                    // RESULT_OK.
                    if ((this.fromType == 8 || this.fromType == 3 || this.fromType == 2 || this.fromType == 11) && !LoginHelper.isLoggedIn(this.mContext)) {
                        Intent i = null;
                        // When jobsEnabled is set, the login screen is an action-string intent;
                        // otherwise it is the in-app login activity with extra_from 1.
                        if (ClientApplication.jobsEnabled) {
                            i = new Intent("com.oblalor.android.jobs.action.LoginActivity");
                        } else {
                            i = new Intent(this, GJLifeLoginActivity.class);
                            i.putExtra("extra_from", 1);
                        }
                        startActivityForResult(i, 1216);
                    } else {
                        submitPost();
                    }
                }
            }
        } else if (v.getId() == ViewIds.fullTimeResumeTab) {
            // Switching tabs changes categoryId and resets the sub-category, so later loads,
            // submits and photo lists use the full-time category.
            this.categoryId = 11;
            this.categoryName = (String) ((TextView) v).getText();
            this.subCategoryId = 0;
            // The selected tab turns white. The other tab is dimmed.
            this.hintTextView.setTextColor(Color.WHITE);
            this.tipTextView.setTextColor(-3611211);
            showArrowAt(v);
            this.headerLayout.setVisibility(View.VISIBLE);
            this.footerLayout.setVisibility(View.GONE);
            // formContainer now points at the visible form; the photo-view lookups in
            // onActivityResult search it.
            this.formContainer = this.headerLayout;
            // Each tab loads its category only on its first selection; later switches just toggle
            // visibility, so the views keep what was entered.
            if (!this.fullLoaded) {
                this.fullLoaded = true;
                loadCategory();
            }
        } else if (v.getId() == ViewIds.partTimeResumeTab) {
            this.categoryId = 8;
            this.categoryName = (String) ((TextView) v).getText();
            this.subCategoryId = 0;
            this.tipTextView.setTextColor(Color.WHITE);
            this.hintTextView.setTextColor(-3611211);
            showArrowAt(v);
            this.headerLayout.setVisibility(View.GONE);
            this.footerLayout.setVisibility(View.VISIBLE);
            this.formContainer = this.footerLayout;
            if (!this.partLoaded) {
                this.partLoaded = true;
                loadCategory();
            }
        }
    }

    @Override
    protected final void initFormChildren() {
        super.initFormChildren();
        if (this.formContainer != null) {
            showFormLayout();
            // Only new posts load the user's data, and only once logged in where login is required.
            if (this.editingPost == null && (!(this.fromType == 8 || this.fromType == 3 || this.fromType == 2 || this.fromType == 11) || LoginHelper.isLoggedIn(this.mContext))) {
                loadUserJobList();
            }
        }
    }

    @Override
    protected final void onPublishResult(boolean success, String message, String errorDetail, String[] tags, String postId, String postName, String userId, String puid, boolean premiered) {
        try {
            dismissDialog(1);
        } catch (Exception e) {
        }
        if (!success) {
            if (!TextUtils.isEmpty(errorDetail)) {
                message = message + "(" + errorDetail + ")";
            }
            showAlertDialog(this.editingPost == null ? "发布失败" : "修改失败", message, null);
        } else {
            // From types 4 and 11 finish without a success toast.
            if (this.fromType != 4 && this.fromType != 11) {
                toast(this.editingPost == null ? "创建简历成功" : "修改成功");
            }
            // From type 2 opens the member centre instead of returning a result to the caller.
            if (this.fromType == 2) {
                Intent coinIntent = new Intent(this, MemberCenterActivity.class);
                coinIntent.putExtra("extra_send_to_member_key", true);
                startActivity(coinIntent);
                finish();
                return;
            }
            Intent intent = new Intent();
            // Other callers get RESULT_OK with the new post id under post_id.
            intent.putExtra("post_id", postId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected final void loadCategory() {
        // Each load hides the form first; showFormLayout is called again in initFormChildren.
        hideFormLayout();
        super.loadCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppDataUtil.get("Uris", true);
    }

    @Override
    public final void addPhotoUri(Uri photoUri) {
        // The list is read from the shared map rather than the field, so photos from the other
        // tab's category are not mixed in; a missing list starts a new one.
        if (getPhotoUriList() == null) {
            this.photoUris = new ArrayList<>();
            this.photoUris.add(photoUri);
        } else {
            this.photoUris = getPhotoUriList();
            this.photoUris.add(photoUri);
        }
        // The whole map is stored again under Uris after every change, keyed by the current
        // categoryId.
        this.uriMap.put(Integer.valueOf(this.categoryId), this.photoUris);
        AppDataUtil.put("Uris", this.uriMap);
    }

    @Override
    public final void setPhotoUris(ArrayList uris) {
        this.photoUris = uris;
        this.uriMap.put(Integer.valueOf(this.categoryId), this.photoUris);
        AppDataUtil.put("Uris", this.uriMap);
    }

    @Override
    public final ArrayList getPhotoUriList() {
        // Returns null when no map is stored or the current category has no list yet.
        if (AppDataUtil.containsKey("Uris")) {
            HashMap hashMap = (HashMap) AppDataUtil.get("Uris", false);
            return (ArrayList) hashMap.get(Integer.valueOf(this.categoryId));
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1216 is the login started on submit; a successful login completes the
        // submission.
        if (requestCode == 1216 && resultCode == Activity.RESULT_OK) {
            submitPost();
        }
        // The photo view is looked up again in the current form by the tag full or part, since
        // each form has its own. Categories other than 11 and 8 leave the view unchanged.
        if (ClientApplication.horizontalEnabled) {
            if (this.categoryId == 11) {
                this.horizontalPhotoView = (PubHorizontalScrollView) this.formContainer.findViewWithTag("full");
            } else if (this.categoryId == 8) {
                this.horizontalPhotoView = (PubHorizontalScrollView) this.formContainer.findViewWithTag("part");
            }
        }
        if (ClientApplication.jobsEnabled) {
            if (this.categoryId == 11) {
                this.jobPhotoView = (PubJobAddPhotoView) this.formContainer.findViewWithTag("full");
            } else if (this.categoryId == 8) {
                this.jobPhotoView = (PubJobAddPhotoView) this.formContainer.findViewWithTag("part");
            }
        }
        // The base class runs after the photo views are re-pointed, so its handling sees the
        // current form's view.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
