/*
 * Runs the publish form for service categories on top of PubBaseTemplateActivity, using inherited
 * state such as categoryId, scriptIndex, recoveryData and optionsMap. onCreate sets up fields,
 * starts CarApiInit with a callback that holds this activity, and then builds the views.
 * initViewData wires each form child to its options and its recovered values. After a successful
 * publish, onPublishResult either opens the top-placement screen or returns the post id to the
 * caller. onActivityResult requests the template again when request 1216 comes back OK.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.AppHelper;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.car.CarApiInit;
import com.oblalor.android.control.MyServiceShopActivity;
import com.oblalor.android.data.filter.FilterData;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.net.RequestQueue;
import com.oblalor.android.publish.ui.Pub1InputView;
import com.oblalor.android.publish.ui.PubNormalSpinnerView;
import com.oblalor.android.publish.ui.PubOnclickView;
import com.oblalor.android.request.WebRequest;
import com.oblalor.android.response.TemplateResponse;

import java.util.LinkedHashMap;

public class PubServiceTemplateActivity extends PubBaseTemplateActivity {

    private int categoryIndex = 0;

    protected FilterData serviceData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFields();
        // The callback is built with this activity and handed to CarApiInit.init below.
        ServiceTemplateInitCallback initSuccessCallback = new ServiceTemplateInitCallback(this);

        CarApiInit carApiInit = CarApiInit.getInstance();
        // This local shadows the categoryId field: init receives the id resolved through
        // AppHelper, while the rest of the class keeps using the raw field value.
        int categoryId = AppHelper.getCategory(PubServiceTemplateActivity.this.categoryId).getCategoryId();
        carApiInit.init(mContext, initSuccessCallback, categoryId, scriptIndex);
        initViews();
    }

    /**
     * Returns true only for the three handled view kinds, so the caller can tell the child was
     * wired; any other child is left untouched and gets false. Each handled branch applies
     * recoveryData last, after its data source is set.
     */
    @Override
    protected final boolean initViewData(View child) {
        boolean result = false;

        if (child instanceof PubNormalSpinnerView) {
            result = true;
            PubNormalSpinnerView tmp = (PubNormalSpinnerView) child;
            final String key = tmp.getKey();
            // The minor category spinner loads service data instead of optionsMap. A recovered
            // "minor_category" value is copied under the spinner's own key so that
            // ininRecoveryData at the end of the branch can find it.
            if (TextUtils.equals(key, "minor_category_id")) {
                tmp.initServiceData();
                if (recoveryData.containsKey("minor_category")) {
                    recoveryData.put(key, recoveryData.get("minor_category"));
                }
            } else {
                // Every other spinner takes its options from optionsMap under its own key; the
                // entry must be a LinkedHashMap for the cast to succeed.
                tmp.initData((LinkedHashMap) optionsMap.get(key), this);
            }
            tmp.ininRecoveryData(recoveryData);
        } else if (child instanceof PubOnclickView) {
            result = true;
            PubOnclickView tmp = (PubOnclickView) child;
            tmp.setCategoryId(categoryId, this);
            tmp.setOnPickListener(this);
            tmp.setOnAreaPickListener(this);
            tmp.ininRecoveryData(recoveryData);
        } else if (child instanceof Pub1InputView) {
            result = true;
            Pub1InputView tmp = (Pub1InputView) child;
            tmp.setCategoryId(categoryId, scriptIndex);
            tmp.ininRecoveryData(recoveryData);
        }

        return result;
    }

    @Override
    protected final void setupExtraViews() {
        super.setupExtraViews();
        // Only categories 4 and 5 get the extra service layout appended to containerLayout; every
        // other category keeps whatever the base class set up.
        switch (categoryId) {
        case 4:
        case 5:
            extraView = (LinearLayout) inflater.inflate(LayoutIds.serviceExtraLayout, null);
            containerLayout.addView(extraView);
            break;
        default:
            break;
        }
    }

    @Override
    protected final void onPublishResult(boolean publishSuccess, String title, String content,
            String[] filePaths, String postId, String postToken, String userId, String phone,
            boolean topEnabled) {

        super.onPublishResult(publishSuccess, title, content, filePaths, postId, postToken,
                userId, phone, topEnabled);

        if (!publishSuccess) {
            return;
        }
        // This reads the field topEnabled, not the topEnabled parameter that was passed to super.
        if (this.topEnabled) {
            Intent intent = new Intent(this, TopConditionActivity.class);
            intent.putExtra("post_id", postId);
            intent.putExtra("user_id", userId);
            intent.putExtra("city_id", this.cityId);
            // Category 6 with script index 10, 11 or 12 is reported as category 14; for example,
            // categoryId 6 with scriptIndex 11 puts 14 in the extra, while scriptIndex 9 keeps 6.
            if (categoryId == 6
                    && (scriptIndex == 10 || scriptIndex == 11 || scriptIndex == 12)) {
                intent.putExtra("categoryId", 14);
            } else {
                intent.putExtra("categoryId", categoryId);
            }
            // Categories 2 and 3 send the major script index from getMajorScriptIndex; all other
            // categories send their own scriptIndex.
            if (categoryId == 2 || categoryId == 3) {
                intent.putExtra("majorCategoryScriptIndex", getMajorScriptIndex());
            } else {
                intent.putExtra("majorCategoryScriptIndex", scriptIndex);
            }
            startActivity(intent);
            this.finish();
        } else {
            // For userType 2 the shop screen is opened first. In both cases this activity then
            // returns RESULT_OK with post_id to its caller.
            if (this.userType == 2) {
                startActivity(new Intent(this, MyServiceShopActivity.class));
            }
            Intent intent = new Intent();
            intent.putExtra("post_id", postId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected final void exitActivity() {
        super.finishPublish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success, the template is requested again with the current user, category, script
        // index and area. The TemplateResponse is handled by ServiceTemplateRequestCallback. Every
        // other request or result code goes to the base class.
        if (requestCode == 1216 && resultCode == RESULT_OK) {
            if (this != null) {
                showProgressDialog("正在加载");
            }
            WebRequest webRequest = new WebRequest();
            webRequest.userId = LoginManager.getUserId();
            webRequest.categoryId = String.valueOf(categoryId);
            webRequest.scriptIndex = String.valueOf(scriptIndex);
            webRequest.areaId = String.valueOf(areaId);
            webRequest.listener = new ServiceTemplateRequestCallback(this, TemplateResponse.class);
            RequestQueue.getInstance().add(webRequest);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
