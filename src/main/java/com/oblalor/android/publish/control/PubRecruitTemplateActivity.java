/*
 * Runs the job posting form on top of PubBaseTemplateActivity, with a company mode (mode 1) that
 * swaps in a company form and submits company info instead. onCreate reads the FulltimeSelection
 * from the intent before the base onCreate. For a new post it fills category and tag from that
 * selection and queues a template request; for an edited post it fills them from the post and
 * loads its data. setupFormLayout picks the form for category 2 by mode and sets needPhoneAuth,
 * which confirmPhoneAuth uses to send an auth code through the phone credit view kept by
 * handleCreditView. Drafts are saved and restored by mode, category and major index, and only for
 * new posts.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.debug.DisplayUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.AppHelper;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.CarApiInit;
import com.oblalor.android.data.publish.FilterData;
import com.oblalor.android.jobs.data.FulltimeSelection;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.HttpRequestTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.ui.PubPhoneCreditView;
import com.oblalor.android.response.TemplateListResult;
import com.oblalor.android.response.TemplateResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

public class PubRecruitTemplateActivity extends PubBaseTemplateActivity
{
    /**
     * Set in setupFormLayout; it is true only for the job form when the selection requires phone
     * auth and the phone status is "0".
     */
    private boolean needPhoneAuth;

    PubPhoneCreditView phoneCreditView;

    /**
     * 0 selects the job form and 1 the company form; drafts, the form choice, buildForm and
     * onSubmitClick all branch on it.
     */
    int mode = 0;

    /**
     * Cached filter data whose version is sent with the company template request; when it is null,
     * an empty version is sent.
     */
    protected FilterData filterData = null;

    @Override
    protected final void rebuildForm()
    {
        super.buildForm();
    }

    /**
     * Claims a PubPhoneCreditView that the base does not handle and keeps it for the auth request;
     * any other view gets the base result from a second call.
     */
    @Override
    protected final boolean handleCreditView(final View v)
    {
        if (!super.handleCreditView(v))
        {
            if (v instanceof PubPhoneCreditView)
            {
                phoneCreditView = (PubPhoneCreditView) v;
                phoneCreditView.setOwnActivity(this);
                return true;
            }
        }
        return super.handleCreditView(v);
    }

    @Override
    protected final void confirmPhoneAuth()
    {
        // When phone auth is required, the click records a trace and sends the auth code;
        // otherwise the base handles it.
        if (needPhoneAuth)
        {
            com.oblalor.android.ClientApplication.getErrorReporter().recordUserTrace(
                    3103);
            DisplayUtil.trackEvent(mContext, "Phone_bn_Confirm");
            onPhoneAuthClick();
        }
        else
        {
            super.confirmPhoneAuth();
        }
    }

    final void onPhoneAuthClick()
    {
        // Without a credit view there is no phone or code to send, so only a toast is shown.
        if (phoneCreditView == null)
        {
            toast("请先绑定手机");
        }
        else
        {
            // The progress dialog is shown after the token check, so a missing token returns
            // without showing it.
            final String userToken = LoginManager.getUserToken();
            if (userToken == null || userToken.length() == 0)
            {
                return;
            }
            showDialog(1);

            AuthCodeCallback castedCallback = new AuthCodeCallback(this);
            CarApiInit.getInstance();
            // Sends the phone and code read from the credit view together with the user token; the
            // reply goes to AuthCodeCallback, which holds this activity.
            CarApiInit.sendAuthCode(mContext, castedCallback,
                    "AuthCode", "1", phoneCreditView.phone,
                    userToken, phoneCreditView.code);

        }
    }

    final void submitPost()
    {
        // Company info goes out with the base postParams, and PostCheckCallback receives the
        // answer.
        PostCheckCallback castedCallback = new PostCheckCallback(this);
        CarApiInit.getInstance().postCompanyInfo(mContext, castedCallback,
                postParams);
    }

    void switchToCompanyMode()
    {
        // mode must be 1 before setupFormLayout runs, because it picks the company form from mode.
        // The submit button and hint then give way to a next button, and the templates load.
        mode = 1;
        setupFormLayout();
        submitButton.setVisibility(View.GONE);
        submitHint.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText("下一步");
        titleView.setText("创建公司");
        loadTemplates();
    }

    /**
     * Reads filter data cached for a category and parent major index; category 2 and index 5 give
     * the file 2_5_Company_post_filter_data in the post_acategories directory. A missing file, or
     * any error while reading or parsing, returns null.
     */
    private static FilterData loadFilterCache(int categoryId,
            int majorCategoryId)
    {
        FilterData filterData = null;
        Context context = GJApplication.getInstance();
        File cacheDir = context.getDir("post_acategories",
                Context.MODE_PRIVATE);
        final String fileKey = cacheDir.getAbsolutePath()
                + File.separator + categoryId + "_" + majorCategoryId
                + "_Company_post_filter_data";
        if (new File(fileKey).exists())
        {
            FileInputStream inputStream = null;
            try
            {
                inputStream = new FileInputStream(fileKey);

                final String buffer = IoUtils
                        .readString(inputStream);
                filterData = new FilterData(buffer);
                com.oblalor.android.lib.util.IoUtils
                        .closeQuietly((Closeable) inputStream);
            }
            catch (Exception e)
            {
            }
        }
        return filterData;
    }

    @Override
    protected final void saveDraft(final boolean hasInfoType)
    {
        // Drafts are saved only for new posts, keyed by mode, category and major index together
        // with the form values.
        if (editPost == null)
        {
            draftStore.save(mode, categoryId,
                    majorCategoryIndex, getFormValues(), hasInfoType);
        }
    }

    @Override
    protected final void restoreDraft()
    {
        // Loads the draft for the same key. A non-empty draft gets the common fields merged in and
        // is rebuilt through the base buildForm, not this class's buildForm, which calls
        // restoreDraft and would loop.
        draftValues = draftStore.load(mode, categoryId, majorCategoryIndex);
        if (draftValues != null && draftValues.size() > 0)
        {
            HashMap map = draftValues;
            map.putAll(PostDraftStore.loadCommonFields(mContext));
            super.buildForm();
        }
    }

    @Override
    protected final void buildForm()
    {
        super.buildForm();
        // Drafts are restored only for new posts.
        if (editPost == null)
        {
            restoreDraft();
        }

        // Without a form layout, the loading state stays and nothing is requested.
        if (formLayout == null)
        {
            return;
        }
        dismissLoading();

        // Company mode requests the latest templates with the cached filter version and the parent
        // major index. CompanyTemplateCallback handles the reply, so the form is not shown here.
        if (mode == 1)
        { // 公司
            int parentMajorIndex = getParentMajorIndex();

            ApiRequest apiRequest = new ApiRequest();
            apiRequest.interfaceName = "GetLastPostTemplates";
            apiRequest.addParam("cityScriptIndex", String.valueOf(cityScriptIndex));
            apiRequest
                    .addParam("versions", filterData == null ? "" : filterData.version);
            apiRequest.addParam("type", String.valueOf(1));
            apiRequest.addParam("categoryId", String.valueOf(categoryId));
            apiRequest.addParam("majorCategoryScriptIndex",
                    String.valueOf(parentMajorIndex));
            apiRequest.callback = new CompanyTemplateCallback(this,
                    TemplateListResult.class);
            RequestQueue
                    .getInstance().add(apiRequest);
        }
        else
        {
            showForm();
        }
    }

    protected final void loadTemplates()
    {
        // The parent major index is used for both the cache key and the request.
        int parentMajorIndex = getParentMajorIndex();

        // 获取缓存数据
        filterData = loadFilterCache(categoryId, parentMajorIndex);

        // A cache with templates is applied and the form built at once. Without one, the request
        // is sent with an empty version and TemplateListCallback handles the reply.
        if (filterData != null && filterData.getTemplates() != null)
        {
            applyFilterData(filterData);
            buildForm();
        }
        else
        {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.interfaceName = "GetLastPostTemplates";
            apiRequest.addParam("cityScriptIndex", String.valueOf(cityScriptIndex));
            apiRequest.addParam("versions", "");
            apiRequest.addParam("type", String.valueOf(1));
            apiRequest.addParam("categoryId", String.valueOf(categoryId));
            apiRequest.addParam("majorCategoryScriptIndex",
                    String.valueOf(parentMajorIndex));
            apiRequest.callback = new TemplateListCallback(this,
                    TemplateResult.class);
            RequestQueue
                    .getInstance().add(apiRequest);
        }
    }

    protected final void onPostFailed(final String message,
            boolean showDialog)
    {
        dismissLoading();
        // With showDialog, the message goes into a confirm dialog with confirm, cancel and key
        // listeners; otherwise it is shown as an inline error.
        if (showDialog)
        {
            showConfirmDialog(getResources().getString(StringRes.dialog_title),
                    message, new PostFailedConfirmListener(this),
                    new PostFailedCancelListener(this)).setOnKeyListener(
                    new PostFailedKeyListener(this));
        }
        else
        {
            showErrorMessage(message);
        }
    }

    @Override
    protected final void onPostResult(boolean success, String result,
            String message, String[] extras, String postId, String infoType,
            String userId, String msg, boolean isCheckSmsCode)
    {
        // The base handles the result first; this override acts only on success.
        super.onPostResult(success, result, message, extras, postId, infoType,
                userId, msg, isCheckSmsCode);
        if (success)
        {
            // When showTopCondition is set, TopConditionActivity opens with the post, user and
            // city, and this screen finishes without setting a result.
            if (showTopCondition)
            {
                final Intent intent = new Intent(this,
                        TopConditionActivity.class);
                intent.putExtra("post_id", postId);
                intent.putExtra("user_id", userId);
                intent.putExtra("city_id", cityId);
                // Category 6 with major index 10, 11 or 12 is sent as category 14, so 6 with 11
                // gives 14. Categories 2 and 3 send the parent major index instead of
                // majorCategoryIndex.
                if (categoryId == 6 && (majorCategoryIndex == 10
                        || majorCategoryIndex == 11 || majorCategoryIndex == 12))
                {
                    intent.putExtra("categoryId", 14);
                }
                else
                {
                    intent.putExtra("categoryId", categoryId);
                }
                if (categoryId == 2 || categoryId == 3)
                {
                    intent.putExtra("majorCategoryScriptIndex", getParentMajorIndex());
                }
                else
                {
                    intent.putExtra("majorCategoryScriptIndex", majorCategoryIndex);
                }
                startActivity(intent);
                finish();
                return;
            }

            // Posts from source 2 also open the member center; either way, the post id is returned
            // with RESULT_OK.
            if (postSource == 2)
            {
                final Intent intent = new Intent(this,
                        MemberCenterActivity.class);
                intent.putExtra("extra_send_to_member_key",
                        true);
                startActivity(intent);
            }
            final Intent intent = new Intent();
            intent.putExtra("post_id", postId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected final void onSubmitClick()
    {
        // Company mode sends company info directly, while job mode defers to the base submit; each
        // path records its own trace and event.
        if (mode == 1)
        { // 公司
            com.oblalor.android.ClientApplication.getErrorReporter().recordUserTrace(
                    3102);
            DisplayUtil.trackEvent(mContext, "Company_bn_Add");
            submitPost();
        }
        else
        {
            com.oblalor.android.ClientApplication.getErrorReporter().recordUserTrace(
                    3104);
            DisplayUtil.trackEvent(mContext, "Job_bn_Add");
            super.onSubmitClick();
        }
    }

    protected final void showPostConfirmDialog(final String message,
            boolean showFinishMsg)
    {
        showConfirmDialog(getResources().getString(StringRes.dialog_title),
                message, new ConfirmPostListener(this),
                new CancelDialogListener(this)).setOnKeyListener(
                new KeyListener(this));
    }

    /**
     * Both methods post their work to the UI thread, so they can be called from request threads.
     */
    public final void updateProgress(Integer integer)
    {
        runOnUiThread(new IntegerUiTask(this, integer));
    }

    public final void showMessage(final String message, final String messageId)
    {
        runOnUiThread(new StringPairUiTask(this, message, messageId));
    }

    @Override
    protected final void setupFormLayout()
    {
        super.setupFormLayout();
        // Only category 2 replaces the form; any other category keeps the base layout.
        switch (categoryId)
        {
        case 2:
            int subActivityId = majorCategoryIndex;
            switch (mode)
            {
            case 1:
                formContainer.removeAllViews();
                formLayout = (LinearLayout) inflater.inflate(
                        LayoutIds.company_form,
                        null);
                needPhoneAuth = false;
                break;
            default:
                formContainer.removeAllViews();
                formLayout = (LinearLayout) inflater.inflate(
                        LayoutIds.job_form,
                        null);

                // For the job form, phone auth is needed when the selection flags it and the phone
                // status is "0". Otherwise the child second from the end is removed; with 6
                // children, index 4 goes.
                if (fulltimeCategory != null && fulltimeCategory.phoneAuthFlag == 1
                        && TextUtils.equals(AppHelper.getPhoneStatus(this), "0"))
                {
                    needPhoneAuth = true;
                }
                else
                {
                    needPhoneAuth = false;
                    formLayout.removeViewAt(formLayout.getChildCount() - 2);
                }
                break;
            }
            // The chosen form is added after the container is cleared, so it is the container's
            // only child.
            formContainer.addView(formLayout);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // Only super.onCreate is called on this path.
        if (mApplicationStopedUnexpectedly)
        {
            super.onCreate(savedInstanceState);
            return;
        }
        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        // fulltimeCategory is read before the base onCreate, so it is already set if that call
        // leads to setupFormLayout, which reads it.
        fulltimeCategory = (FulltimeSelection) bundle
                .getSerializable("fulltime_three_category");
        super.onCreate(savedInstanceState);
        // A new post takes its major category and tag from the selection and queues a request with
        // the user token, handled by TemplateCallback.
        if (editPost == null)
        {
            // 表示默认发布,根据intent设置
            majorCategory = String.valueOf(fulltimeCategory.majorCategoryId);
            tag = String.valueOf(fulltimeCategory.tagId);
            tagName = fulltimeCategory.tagName;
            titleView.setText(tagName);
            prepareForm();

            final TemplateCallback requestCallback = new TemplateCallback(this);

            String userToken = LoginManager.getUserToken();
            final HttpUriRequest request = CarApiInit
                    .getInstance().createRequest(this, userToken);

            final HttpRequestTask httpRequestTask = new HttpRequestTask(
                    0, request);
            httpRequestTask.setCallback(requestCallback);

            RequestQueue
                    .getInstance().add(httpRequestTask);
        }
        else
        {
            // An edited post takes them from its field map, using majorCategoryName as the title
            // when tagName is empty.
            majorCategory = (String) editPost.getFieldMap().get("major_category");
            tag = (String) editPost.getFieldMap().get("tag");
            tagName = (String) editPost.getFieldMap().get("tagName");
            if (TextUtils.isEmpty(tagName))
            {
                tagName = (String) editPost.getFieldMap().get(
                        "majorCategoryName");
            }
            titleView.setText(tagName);

            prepareForm();
            loadEditData();
        }
    }
}
