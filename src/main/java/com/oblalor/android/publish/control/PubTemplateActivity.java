/*
 * General publish form. On create it hides the form and loads its template, and initFormChildren
 * shows the form and requests last-post templates when a form layout exists. initViews adds a
 * notice button for category 7, switches some categories to save and draft buttons, and inflates a
 * sub-category layout only for category 6. After a successful publish it either opens the
 * top-condition screen or returns the post id to its caller.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.template.control.TopConditionActivity;

public class PubTemplateActivity extends PubBaseTemplateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideFormLayout();
        loadTemplate();
    }

    @Override
    protected final void initFormChildren() {
        super.initFormChildren();
        if (this.formContainer != null) {
            showFormLayout();
            loadLastPostTemplates();
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // The notice button is set up only when the application reports ready, and only for
        // category 7.
        if (GJApplication.ready) {
            TextView noticeText = (TextView) findViewById(ViewIds.publishNoticeButton);
            if (this.categoryId == 7) {
                noticeText.setVisibility(View.VISIBLE);
                // The button is 80 by 35 dp and right-aligned (rule 11 is ALIGN_PARENT_RIGHT),
                // with a 6 dp top margin and an 8 dp right margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dipToPx(80.0f), DisplayUtil.dipToPx(35.0f));
                params.addRule(11);
                params.setMargins(0, DisplayUtil.dipToPx(6.0f), DisplayUtil.dipToPx(8.0f), 0);
                noticeText.setLayoutParams(params);
                noticeText.setText("发布须知");
                noticeText.setOnClickListener(new NoticeClickListener(this, noticeText));
            }
        }
        // With enableTop set, the listed categories show save and draft buttons and hide the plain
        // submit button.
        if ((this.categoryId == 10 || this.categoryId == 7 || this.categoryId == 2 || this.categoryId == 3 || this.categoryId == 6 || this.categoryId == 14 || this.categoryId == 1 || this.categoryId == 9 || this.categoryId == 12) && this.enableTop) {
            this.saveButton.setVisibility(View.VISIBLE);
            this.draftButton.setVisibility(View.VISIBLE);
            this.submitButton.setVisibility(View.GONE);
        }
        switch (this.categoryId) {
            case 6:
                // Sub-categories 1 and 9 have their own layouts, and any other sub-category uses
                // the default category-6 layout; other categories inflate nothing here.
                switch (this.subCategoryId) {
                    case 1:
                        this.formContainer = (LinearLayout) this.inflater.inflate(LayoutIds.categorySixTemplateForMajor1, null);
                        break;
                    case 9:
                        this.formContainer = (LinearLayout) this.inflater.inflate(LayoutIds.categorySixTemplateForMajor9, null);
                        break;
                    default:
                        this.formContainer = (LinearLayout) this.inflater.inflate(LayoutIds.categorySixDefaultTemplate, null);
                        break;
                }
                this.bottomBar.addView(this.formContainer);
                return;
            default:
                return;
        }
    }

    @Override
    protected final void onPublishResult(boolean success, String message, String errorDetail, String[] tags, String postId, String postName, String userId, String puid, boolean premiered) {
        // The base class handles the result first; the steps below run only on success.
        super.onPublishResult(success, message, errorDetail, tags, postId, postName, userId, puid, premiered);
        if (success) {
            // When submitClicked is set, the top-condition screen opens with the post, user and
            // city (city_id carries cityName), and this screen closes without setting a result.
            if (this.submitClicked) {
                Intent intent = new Intent(this, TopConditionActivity.class);
                intent.putExtra("post_id", postId);
                intent.putExtra("user_id", userId);
                intent.putExtra("city_id", this.cityName);
                // Category 6 sub-categories 10 to 12 are sent as category 14; for example, 6 with
                // sub-category 11 goes out as 14.
                if (this.categoryId == 6 && (this.subCategoryId == 10 || this.subCategoryId == 11 || this.subCategoryId == 12)) {
                    intent.putExtra("categoryId", 14);
                } else {
                    intent.putExtra("categoryId", this.categoryId);
                }
                // Categories 2 and 3 send the effective sub-category; the others send
                // subCategoryId as it is.
                if (this.categoryId == 2 || this.categoryId == 3) {
                    intent.putExtra("majorCategoryScriptIndex", getEffectiveSubCategoryId());
                } else {
                    intent.putExtra("majorCategoryScriptIndex", this.subCategoryId);
                }
                startActivity(intent);
                finish();
                return;
            }
            // From type 2 also opens the member centre, and the result is still set and the screen
            // closed after it.
            if (this.fromType == 2) {
                Intent coinIntent = new Intent(this, MemberCenterActivity.class);
                coinIntent.putExtra("extra_send_to_member_key", true);
                startActivity(coinIntent);
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("post_id", postId);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }
}
