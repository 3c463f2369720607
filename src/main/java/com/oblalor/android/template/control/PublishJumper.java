/*
 * Decides whether the host activity may open TemplateActivity for a category and subcategory, and
 * takes the user through the required steps first. jump() checks a static flag, the local category
 * tree and login. It then sends categories 4 and 5 to a server authority request and category 2 to
 * phone credit before doJump() starts the template. Login and phone credit are started for a
 * result, so the host must forward onActivityResult to handleActivityResult, which re-runs jump()
 * once that step is passed.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.response.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.request.PubServiceStoreAuthorityRequest;
import com.oblalor.android.myinfo.control.PhoneCreditActivity;

/**
 * 用于判断是否可以跳转到发帖模版
 */
public class PublishJumper {

    private int mCategoryId;
    private int mSubcategoryId;
    private int mFromType;

    /**
     * These request codes are matched in handleActivityResult, so they must not clash with other
     * request codes used by the host activity.
     */
    private static final int REQUEST_CODE_LOGIN = 0x4c0;
    private static final int REQUEST_CODE_PHONE_CREDIT = 0x4c1;

    GJActivity mHostActivity;

    public PublishJumper(GJActivity activity, int categoryId, int subCategoryId, int fromType) {
        mHostActivity = activity;
        mCategoryId = categoryId;
        mSubcategoryId = subCategoryId;
        mFromType = fromType;
    }

    //未登录时先登录，部分类目需先检查权限或手机认证
    public void jump() {
        // 已跳转过发帖页时不再跳转
        if (DebugSwitches.verboseLog) {
            // The flag is static and doJump() sets it to true, so after one template launch every
            // PublishJumper returns here until other code clears it.
            return;
        }
        if (!isEnablePost()) {
            return;
        }

        if (!LoginHelper.isLoggedIn(mHostActivity)) {
            Intent loginIntent = new Intent(mHostActivity, GJLifeLoginActivity.class);
            mHostActivity.startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
            return;
        }
        // For categories 4 and 5, the asynchronous server check calls doJump() itself on success.
        // Category 2 needs phone credit first, and any other category goes straight to doJump().
        if (mCategoryId == 4) {
            checkPubServiceStoreAuthority();
            return;
        } else if (mCategoryId == 5) {
            checkPubServiceStoreAuthority();
            return;
        } else if (mCategoryId == 2) {
            if (!isPhoneCredited()) {
                Intent intent = new Intent(mHostActivity, PhoneCreditActivity.class);
                intent.putExtra("extra_from", 2);
                mHostActivity.startActivityForResult(intent, REQUEST_CODE_PHONE_CREDIT);
                return;
            }

        }
        doJump();
    }

    final void doJump() {
        Intent intent = new Intent(mHostActivity, TemplateActivity.class);
        intent.putExtra("categoryid", mCategoryId);
        // The subcategory is only sent when it is positive, so 0 or a negative id leaves the extra
        // absent.
        if (mSubcategoryId > 0) {
            intent.putExtra("subcategoryid", mSubcategoryId);
        }
        intent.putExtra("fromType", mFromType);
        mHostActivity.startActivity(intent);
        DebugSwitches.verboseLog = true;
    }

    private boolean isEnablePost() {
        if (mCategoryId == -5) {
            return true;
        }

        boolean result = false;

        // The category must exist and be primary. A positive subcategory must also be found among
        // its sub-items and be primary, while 0 or less skips that check.
        final FilterNode categoryNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), mCategoryId);
        if (categoryNode != null && categoryNode.isPrimary()) {
            result = true;

            if (mSubcategoryId > 0) {
                final FilterNode subCategoryNode = AppDataUtil.findCategoryInList(categoryNode.getSubItems(),
                        mSubcategoryId);

                if (subCategoryNode == null || !subCategoryNode.isPrimary()) {
                    result = false;
                }
            }
        }

        return result;
    }

    //service store
    private void checkPubServiceStoreAuthority() {
        mHostActivity.showProgressDialog("正在加载");
        final CityInfo cityInfo = AppPrefs.getCityInfo(mHostActivity);
        final int provinceId = cityInfo.provinceId;
        final int cityId = cityInfo.displayOrder;

        PubServiceStoreAuthorityRequest request =
                new PubServiceStoreAuthorityRequest();
        request.userId = LoginHelper.getLoginId();
        request.categoryId = String.valueOf(mCategoryId);
        request.majorCategoryScriptIndex = String.valueOf(mSubcategoryId);
        // For example, provinceId 12 and displayOrder 3 give "1203".
        request.cityScriptIndex = String.valueOf(provinceId * 100 + cityId);

        final RequestHandler listener = new RequestHandler(ApiResponse.class) {
            @Override
            public void onApiResult(ApiResult result) {
                // The cast routes the generic callback to the typed overload below, which relies
                // on the handler being built for ApiResponse.
                onApiResult((ApiResponse) result);
            }

            public void onApiResult(ApiResponse result) {
                if (mHostActivity.isFinishing()) {
                    return;
                }
                mHostActivity.dismissProgressDialog();
                if (result.isValid()) {
                    doJump();
                } else {
                    mHostActivity.showAlertDialog(result.detail == null ? result.getDisplayError() : result.detail);
                }
            }
        };
        request.listener = listener;
        RequestQueue.getInstance().enqueue(request);
    }

    private boolean isPhoneCredited() {
        final String hasPhone = AppDataUtil.getHasPhone(mHostActivity);
        // TextUtils.isEmpty also treats null as empty, so only a non-empty value other than "0"
        // counts, such as "1".
        return !TextUtils.isEmpty(hasPhone) && !hasPhone.equals("0");
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for the two codes this class owns, so the host can pass other codes
        // on; on a handled result, jump() repeats every check from the start.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode == GJActivity.RESULT_OK) {
                    if (LoginHelper.isLoggedIn(mHostActivity)) {
                        jump();
                    }
                }
                break;
            case REQUEST_CODE_PHONE_CREDIT:
                // The result code is ignored here, and the stored phone state is read again
                // instead.
                if (isPhoneCredited()) {
                    jump();
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
