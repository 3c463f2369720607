/*
 * Runs a form for publishing a new post, or editing an existing one, in a chosen category.
 * onCreate reads the category, sub category, entry type and edit key from the intent, and seeds
 * recoveryData with the saved person and phone plus the edited post's fields. fillTemplateData
 * turns the cached or fetched option groups into text-to-value maps in categoryFieldData, and
 * initFormChildren then hands those maps and recoveryData to each field view. On a submit, save or
 * draft click, checkFormData walks the same views, copying their values into the shared postData
 * map and scrolling to the first invalid one. If it passes and the ImageUploader reports no
 * pending or failed image, submitPost enqueues a PostEditRequest behind progress dialog 1.
 * onActivityResult routes photo pick, camera, crop and gallery results into photoUris, imageUrls
 * and the uploader, and the back and home keys ask before the form is left.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.data.model2.FieldOptionGroup;
import com.oblalor.android.data.model2.FieldOption;
import com.oblalor.android.data.model2.FilterResponse;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.request.PostEditRequest;
import com.oblalor.android.response.DataResponse;
import com.oblalor.android.response.PublishResponse;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.FileType;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.category.PublishCategory;
import com.oblalor.android.publish.category.PublishClass;
import com.oblalor.android.publish.ui.Pub1InputView;
import com.oblalor.android.publish.ui.Pub2InputView;
import com.oblalor.android.publish.ui.PubCheckboxView;
import com.oblalor.android.publish.ui.PubHorizontalScrollView;
import com.oblalor.android.publish.ui.PubJobAddPhotoView;
import com.oblalor.android.publish.ui.PubNormalSpinnerView;
import com.oblalor.android.publish.ui.PubOnclickView;
import com.oblalor.android.publish.ui.PubPeizhiView;
import com.oblalor.android.publish.ui.PubQuickXiaoquView;
import com.oblalor.android.publish.ui.PubSelectSpinnerView;
import com.oblalor.android.publish.ui.PubWheelView;
import com.oblalor.android.publish.ui.ResumePositionDialog;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.ICategory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Serves as click listener for the three bottom buttons, as upload listener for the ImageUploader,
 * and as pick and area-pick listener for PubOnclickView. The loading entry points (loadCategory,
 * loadTemplate, loadLastPostTemplates, loadUserJobList) are not called here, and initViews,
 * initTitle, loadCategory, loadTemplate and onPublishResult are overridable.
 */
public class PubBaseTemplateActivity extends GJLifeActivity
        implements View.OnClickListener, UploadListener, PubOnclickView.OnAreaPickListener,
        ResumePositionDialog.OnResumePositionPickListener, ICategory {
    public static boolean sActive = false;
    /**
     * Set by onPickData from the picked class's key, and passed to PostEditRequest together with
     * pickedAreaName.
     */
    protected String pickedAreaId;
    protected int categoryId;
    protected String categoryName;
    /**
     * Read from the intent extra "jobContentId"; it stays 0 when the extra is absent.
     */
    protected int jobContentId;
    /**
     * Entry type from the intent, 0 by default. The values 4 and 11 let back and home leave
     * without confirmation, and 10 adds an extra trace on submit.
     */
    protected int fromType;
    protected int subCategoryId;
    protected String subCategoryName;
    /**
     * Non-null only in edit mode. It changes the submit label, the result and discard texts, seeds
     * recoveryData, and makes photo fields start from its thumbnail URLs.
     */
    protected PostData2 editingPost;
    /**
     * Maps each option group's name to a LinkedHashMap of option text to option value, so options
     * keep server order. It stays null until fillTemplateData meets its first non-null group.
     */
    protected HashMap categoryFieldData;
    /**
     * The option template in use. loadLastPostTemplates sends its version so the server can
     * compare, and sends an empty version while it is null.
     */
    protected FilterResponse filterResponse;
    /**
     * Set to provinceId * 100 + displayOrder and sent with every request here. For example,
     * province 12 with display order 3 gives 1203. It stays 0 when no city info is stored.
     */
    protected int cityScriptIndex;
    /**
     * Holds CityInfo.cityId, not a display name; it is left null when no city info is stored.
     */
    protected String cityName;
    protected boolean templateLoaded;
    // Reply to the last submit: the new post's id, name, owner and puid, whether it was
    // premiered, its tags, and the server's message and detail when it failed
    protected String postId;
    protected String postName;
    protected String postUserId;
    protected String puid;
    protected boolean premiered;
    protected String[] tags;
    protected String resultMessage;
    protected String resultDetail;
    /**
     * From the intent extra "is_enable_top"; both the constructor and onCreate default it to true.
     */
    protected boolean enableTop;
    /**
     * Set to true only by the draft button, the one bottom button that is neither save nor submit;
     * it is never reset here.
     */
    protected boolean submitClicked;
    protected LinearLayout loadingLayout;
    protected ScrollView formScrollView;
    protected LinearLayout bottomBar;
    protected Button submitButton;
    protected Button saveButton;
    protected Button draftButton;
    /**
     * setJobPhoto writes a bitmap into it only while it is non-null.
     */
    protected PubJobAddPhotoView jobPhotoView;
    /**
     * Assigned when initChildView meets a PubHorizontalScrollView; setPhotoGallery does nothing
     * while it is null.
     */
    protected PubHorizontalScrollView horizontalPhotoView;
    /**
     * Kept so onPickAreaData can forward district and street picks to it.
     */
    protected PubQuickXiaoquView xiaoquView;
    /**
     * Last message passed to onUploadResult. While it is non-empty, a submit click toasts it
     * instead of sending the post.
     */
    protected String errorMessage;
    /**
     * Shown alone by initFormChildren when there is no formContainer.
     */
    protected RelativeLayout emptyStateLayout;
    protected TextView titleView;
    protected String pickedAreaName;
    protected String extraName;
    protected String extraValue;
    protected String extraTitle;
    protected String extraHint;
    protected String extraTag;
    protected String extraDescription;
    protected boolean extraEnabled;
    protected String[] extraOptions;
    // Validation state while walking the form: overall result, whether the first invalid field still needs scrolling to, and the scroll offset so far
    boolean formValid = true;
    boolean scrollToInvalidPending = true;
    int scrollOffset = 0;
    /**
     * Local image URIs. Picked photos are appended to it. A gallery return replaces it with the
     * local items that remain, and a crop result replaces it with the single cropped URI.
     */
    protected ArrayList photoUris;
    /**
     * Created lazily by getPostData. Field views write their values into it during validation, and
     * the same map is sent by submitPost and saved by postSubmitter.
     */
    protected HashMap postData;
    /**
     * Not assigned here. initFormChildren treats null as "no form", while checkFormData reads its
     * children without a null check.
     */
    public LinearLayout formContainer;
    protected LinearLayout headerLayout;
    protected TextView tipTextView;
    protected TextView hintTextView;
    protected View indicatorView;
    protected View arrowView;
    /**
     * Screen x offset where the indicator was last animated to. The value -1 means there is none
     * yet, so the first animation starts at its own target.
     */
    protected int arrowX;
    protected LinearLayout footerLayout;
    protected LinearLayout progressLayout;
    protected LayoutInflater inflater;
    /**
     * Initial values that every field view reads in ininRecoveryData, keyed by field name.
     */
    protected HashMap recoveryData;
    /**
     * Remote image URLs already on the server. In edit mode it is the fixed-size list from
     * Arrays.asList, and a gallery return replaces it with a fresh ArrayList before adding to it.
     */
    public List imageUrls;
    /**
     * Receives postData after every publish result, success or failure.
     */
    protected UserInfoCache postSubmitter;
    /**
     * URI of a timestamped image file, made by getTempImageUri only while this is null and reused
     * after that. A crop result may replace it.
     */
    protected Uri cameraUri;
    /**
     * Category tree from local storage. Its value is sent as the version by requestCategoryUpdate,
     * which therefore needs it to be non-null.
     */
    protected PublishCategory categoryInfo;
    /**
     * Created by initChildView for a photo field; a second photo field replaces it. While it is
     * null, the upload checks before submit are skipped.
     */
    protected ImageUploader uploadHelper;
    /**
     * Callback for the thumbnail load started by request code 1006; it is created once, in the
     * constructor.
     */
    private ImageLoadCallback uploadListener;
    /**
     * One-shot receiver. When it is set, the next onActivityResult goes only to it and the
     * built-in handling is skipped.
     */
    private TemplateActivity.ActivityResultReceiver activityResultReceiver;

    /**
     * Sets defaults before onCreate. The lists start empty so that loops over photoUris and
     * imageUrls work before any picks or edit data exist.
     */
    public PubBaseTemplateActivity() {
        arrowX = -1;
        filterResponse = null;
        extraName = null;
        extraValue = null;
        extraTitle = null;
        extraHint = null;
        extraTag = null;
        extraDescription = null;
        extraEnabled = true;
        extraOptions = null;
        enableTop = true;
        submitClicked = false;
        photoUris = new ArrayList();
        postData = null;
        recoveryData = null;
        imageUrls = new ArrayList();
        cameraUri = null;
        uploadListener = new BitmapLoadListener(this);
    }

    /**
     * Static entry point that lets classes holding only the activity reach the private
     * setJobPhoto.
     */
    static void updateJobPhoto(final PubBaseTemplateActivity activity, final Bitmap bitmap) {
        activity.setJobPhoto(bitmap);
    }

    // Closes the submit progress dialog and reports a failed post
    static void showPostErrorDialog(final PubBaseTemplateActivity activity, final String message, final boolean showConfirm) {
        try {
            // Android's dismissDialog throws when dialog 1 was never shown through showDialog, so
            // the exception is dropped and the error dialog still appears.
            activity.dismissDialog(1);
        } catch (Exception ex) {
        }
        if (showConfirm) {
            activity.showConfirmDialog(activity.getResources().getString(StringIds.dialog_title), message, new SubmitClickListener(activity), new FinishClickListener(activity)).setOnKeyListener(new BaseKeyFinishListener(activity));
        } else {
            activity.showAlertDialog(activity.getResources().getString(StringIds.dialog_title), message, new ExitClickListener(activity));
        }
    }

    /**
     * Same shape as showPostErrorDialog, but for loading failures: it closes the plain progress
     * dialog and wires reload, finish and dismiss-on-key listeners.
     */
    static void showLoadErrorDialog(final PubBaseTemplateActivity activity, final String message, final boolean showConfirm) {
        activity.dismissProgressDialog();
        if (showConfirm) {
            activity.showConfirmDialog(activity.getResources().getString(StringIds.dialog_title), message, new BaseReloadClickListener(activity), new BaseDialogFinishListener(activity)).setOnKeyListener(new BaseKeyDismissListener(activity));
        } else {
            activity.showAlertDialog(activity.getResources().getString(StringIds.dialog_title), message, new BaseExitClickListener(activity));
        }
    }

    /**
     * Asks GetNewCategories for this category, sending the cached category's version, and lets
     * ResumeDataCallback take the reply.
     */
    static void requestCategoryUpdate(final PubBaseTemplateActivity activity) {
        final ApiRequest apiRequest = new ApiRequest();
        apiRequest.apiName = "GetNewCategories";
        apiRequest.addFormField("cityScriptIndex", String.valueOf(activity.cityScriptIndex));
        apiRequest.addFormField("versions", activity.categoryInfo.value);
        apiRequest.addFormField("categoryId", String.valueOf(activity.categoryId));
        apiRequest.listener = new ResumeDataCallback(activity, PublishResponse.class);
        RequestQueue.getInstance().enqueue(apiRequest);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // When the base class reports an unexpected application stop, nothing is read or laid out,
        // so none of the views used later exist.
        if (this.mApplicationStopedUnexpectedly) {
            return;
        }
        final Intent intent = this.getIntent();
        // Without an intent there is no category to publish in, so the activity closes at once.
        if (intent == null) {
            this.finish();
            return;
        }
        // Missing ids default to 0; categoryName stays null when its extra is absent.
        this.categoryId = intent.getIntExtra("categoryid", 0);
        this.categoryName = intent.getStringExtra("categoryname");
        this.subCategoryId = intent.getIntExtra("subcategoryid", 0);
        this.fromType = intent.getIntExtra("fromType", 0);
        this.jobContentId = intent.getIntExtra("jobContentId", 0);
        this.enableTop = intent.getBooleanExtra("is_enable_top", true);
        final String editPostKey = intent.getStringExtra("extra_editpost_key");
        final CityInfo cityInfo = AppDataUtil.getCityInfo(this.mContext);
        // Without stored city info, cityScriptIndex stays 0 and cityName null, and those values
        // are still sent in later requests.
        if (cityInfo != null) {
            this.cityScriptIndex = cityInfo.provinceId * 100 + cityInfo.displayOrder;
            this.cityName = cityInfo.cityId;
        }
        final Context mContext = this.mContext;
        // Called for its side effect, so postData exists before any field or submit code touches
        // it.
        this.getPostData();
        this.postSubmitter = new UserInfoCache(mContext, (byte) 0);
        final UserInfoCache postSubmitter = this.postSubmitter;
        if (this.recoveryData == null) {
            this.recoveryData = new HashMap();
        }
        final HashMap recoveryData = this.recoveryData;
        // The stored person and phone, each "" when absent, go in first so that fields of an
        // edited post with the same keys overwrite them in fillRecoveryData.
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        final String person = sharedPreferences.getString("person", "");
        final String phone = sharedPreferences.getString("phone", "");
        recoveryData.put("person", person);
        recoveryData.put("phone", phone);
        this.recoveryData = recoveryData;
        // Edit mode turns on only when the intent names a key that AppDataUtil holds. The post is
        // then read from it and its fields are merged into recoveryData.
        if (editPostKey != null && AppDataUtil.containsKey(editPostKey)) {
            this.editingPost = (PostData2) AppDataUtil.get(editPostKey, true);
            this.fillRecoveryData(this.editingPost);
        }
        // The layout must be set before initViews and initTitle, because both call findViewById.
        this.setContentView(LayoutIds.activity_pub_base_template);
        this.initViews();
        this.initTitle();
        if (ClientApplication.trackingEnabled) {
            ClientApplication.getErrorReporter().recordUserTraceWithInfo(505, this.categoryName + this.subCategoryName);
            ClientApplication.getErrorReporter().recordUserTrace(578);
        }
    }

    // Categories whose templates are not split by sub category use 0
    protected final int getEffectiveSubCategoryId() {
        int effectiveId = this.subCategoryId;
        // For example, category 1 with sub category 6 keeps 6, while category 1 with sub category
        // 3 gives 0. Category 6 gives 0 only for sub category 1, and categories 14, 11 and 8
        // always give 0. Any other category keeps subCategoryId unchanged.
        if (this.categoryId == 14 || (this.categoryId == 6 && this.subCategoryId == 1) || (this.categoryId == 1 && this.subCategoryId != 6 && this.subCategoryId != 8) || this.categoryId == 11) {
            effectiveId = 0;
        }
        if (this.categoryId == 8) {
            effectiveId = 0;
        }
        return effectiveId;
    }

    /**
     * Binds the fixed layout views and makes this activity the listener for all three bottom
     * buttons; onClick then tells them apart by view id.
     */
    protected void initViews() {
        this.inflater = LayoutInflater.from(this);
        this.loadingLayout = (LinearLayout) this.findViewById(ViewIds.loading_layout);
        this.submitButton = (Button) this.findViewById(ViewIds.submit_button);
        this.saveButton = (Button) this.findViewById(ViewIds.save_button);
        this.draftButton = (Button) this.findViewById(ViewIds.draft_button);
        this.bottomBar = (LinearLayout) this.findViewById(ViewIds.bottom_bar);
        this.emptyStateLayout = (RelativeLayout) this.findViewById(ViewIds.empty_state_layout);
        this.progressLayout = (LinearLayout) this.findViewById(ViewIds.progress_layout);
        this.formScrollView = (ScrollView) this.findViewById(ViewIds.form_scroll_view);
        // editingPost is already set by onCreate at this point, so edit mode can change the submit
        // label here.
        if (this.editingPost != null) {
            this.submitButton.setText("\u786e\u8ba4\u4fee\u6539");
        }
        this.submitButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.draftButton.setOnClickListener(this);
    }

    protected void initTitle() {
        this.titleView = (TextView) this.findViewById(ViewIds.title_text);
        this.titleView.setText("\u586b\u5199\u4fe1\u606f");
    }

    /**
     * Expects a two-level form. Each direct child of formContainer is either a field view or a
     * LinearLayout group whose first child is a LinearLayout of field views. Fields nested any
     * deeper are not reached.
     */
    protected void initFormChildren() {
        // No form container means no template could be shown, so every other layout is hidden and
        // only the empty state stays visible.
        if (this.formContainer == null) {
            this.progressLayout.setVisibility(View.GONE);
            this.formScrollView.setVisibility(View.GONE);
            this.loadingLayout.setVisibility(View.GONE);
            this.emptyStateLayout.setVisibility(View.VISIBLE);
            return;
        }
        for (int childCount = this.formContainer.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.formContainer.getChildAt(i);
            // A child descends only when it is not itself a recognised field. Its first child must
            // be a LinearLayout, or the cast throws.
            if (!this.initChildView(child) && child instanceof LinearLayout) {
                final LinearLayout linearLayout = (LinearLayout) ((LinearLayout) child).getChildAt(0);
                for (int childCount2 = linearLayout.getChildCount(), j = 0; j < childCount2; ++j) {
                    this.initChildView(linearLayout.getChildAt(j));
                }
            }
        }
    }

    /**
     * Wires one view by its concrete type: option fields get their group map from
     * categoryFieldData by their key, the remaining fields get listeners or the owning activity,
     * and all but the photo fields read recoveryData. Returns true when the view is a known field,
     * so the caller does not look inside it.
     */
    private boolean initChildView(final View view) {
        boolean isField = false;
        if (view instanceof PubCheckboxView) {
            isField = true;
            final PubCheckboxView pubCheckboxView = (PubCheckboxView) view;
            // categoryFieldData must already be filled when a checkbox, peizhi or spinner view is
            // met; a key with no matching group passes a null map.
            pubCheckboxView.initData((LinkedHashMap) this.categoryFieldData.get(pubCheckboxView.getKey()), this);
            pubCheckboxView.ininRecoveryData(this.recoveryData);
        } else if (view instanceof PubPeizhiView) {
            isField = true;
            final PubPeizhiView pubPeizhiView = (PubPeizhiView) view;
            pubPeizhiView.initData((LinkedHashMap) this.categoryFieldData.get(pubPeizhiView.getKey()), this);
            pubPeizhiView.ininRecoveryData(this.recoveryData);
        } else if (view instanceof PubSelectSpinnerView) {
            isField = true;
            final PubSelectSpinnerView pubSelectSpinnerView = (PubSelectSpinnerView) view;
            pubSelectSpinnerView.initData((LinkedHashMap) this.categoryFieldData.get(pubSelectSpinnerView.getKey()), this);
            pubSelectSpinnerView.ininRecoveryData(this.recoveryData);
        } else if (view instanceof PubNormalSpinnerView) {
            isField = true;
            final PubNormalSpinnerView pubNormalSpinnerView = (PubNormalSpinnerView) view;
            pubNormalSpinnerView.initData((LinkedHashMap) this.categoryFieldData.get(pubNormalSpinnerView.getKey()), this);
            pubNormalSpinnerView.ininRecoveryData(this.recoveryData);
        } else if (view instanceof PubOnclickView) {
            isField = true;
            final PubOnclickView pubOnclickView = (PubOnclickView) view;
            // Registers this activity for both pick callbacks, so selections arrive in onPickData
            // and onPickAreaData.
            pubOnclickView.setCategoryId(this.categoryId, this);
            pubOnclickView.setOnPickListener(this);
            pubOnclickView.setOnAreaPickListener(this);
            pubOnclickView.ininRecoveryData(this.recoveryData);
        } else if (view instanceof PubQuickXiaoquView) {
            isField = true;
            (this.xiaoquView = (PubQuickXiaoquView) view).setOwnActivity(this);
            this.xiaoquView.ininRecoveryData(this.recoveryData);
        } else if (view instanceof PubWheelView) {
            isField = true;
            final PubWheelView pubWheelView = (PubWheelView) view;
            pubWheelView.setOwnActivity(this);
            pubWheelView.ininRecoveryData(this.recoveryData);
        } else if (view instanceof Pub1InputView) {
            isField = true;
            ((Pub1InputView) view).ininRecoveryData(this.recoveryData);
        } else if (view instanceof Pub2InputView) {
            isField = true;
            ((Pub2InputView) view).ininRecoveryData(this.recoveryData);
        } else if (view instanceof PubHorizontalScrollView) {
            isField = true;
            this.horizontalPhotoView = (PubHorizontalScrollView) view;
            // Each photo field gets a new uploader that reports to onUploadResult, so the uploader
            // of the last photo field met is the one checked before submit.
            this.uploadHelper = new ImageUploader(this);
            this.uploadHelper.setListener(this);
            this.horizontalPhotoView.setUploadHelper(this.uploadHelper, this);
            if (this.editingPost != null) {
                // In edit mode, the post's thumbnails become imageUrls. Request code 1002 is then
                // run directly, without another activity, to show them in the gallery strip.
                this.imageUrls = Arrays.asList(this.editingPost.getThumbUrls());
                this.onActivityResult(1002, 0, new Intent());
            }
        } else if (view instanceof PubJobAddPhotoView) {
            isField = true;
            final PubJobAddPhotoView pubJobAddPhotoView = (PubJobAddPhotoView) view;
            this.uploadHelper = new ImageUploader(this);
            this.uploadHelper.setListener(this);
            pubJobAddPhotoView.setUploadHelper(this.uploadHelper, this);
            if (this.editingPost != null) {
                // Same edit-mode start as the gallery strip, but request code 1006 loads only the
                // first URL as a single thumbnail.
                this.imageUrls = Arrays.asList(this.editingPost.getThumbUrls());
                this.onActivityResult(1006, 0, new Intent());
            }
        }
        return isField;
    }

    /**
     * Same request as the fallback in loadTemplate, except that it sends the current template
     * version and hands the reply to PostFilterDataCallback.
     */
    protected void loadLastPostTemplates() {
        final int effectiveSubCategoryId = this.getEffectiveSubCategoryId();
        final ApiRequest apiRequest = new ApiRequest();
        apiRequest.apiName = "GetLastPostTemplates";
        apiRequest.addFormField("cityScriptIndex", String.valueOf(this.cityScriptIndex));
        String version;
        if (this.filterResponse != null) {
            version = this.filterResponse.version;
        } else {
            version = "";
        }
        apiRequest.addFormField("versions", version);
        apiRequest.addFormField("categoryId", String.valueOf(this.categoryId));
        apiRequest.addFormField("majorCategoryScriptIndex", String.valueOf(effectiveSubCategoryId));
        apiRequest.listener = new PostFilterDataCallback(this, DataResponse.class);
        RequestQueue.getInstance().enqueue(apiRequest);
    }

    /**
     * Sends the login id, token and city index as a JSON object in one URL-encoded form field, and
     * ResumeCheckCallback takes the reply.
     */
    protected final void loadUserJobList() {
        final ApiRequest apiRequest = new ApiRequest();
        apiRequest.apiName = "GetUserJobList";
        final Context mContext = this.mContext;
        final String loginId = LoginHelper.getLoginId();
        final String token = LoginHelper.getToken(this.mContext);
        final StringBuffer append = new StringBuffer().append('{');
        final StringBuilder sb = new StringBuilder();
        final String quote = "\"";
        // Builds the JSON by concatenation. For example, id 42, token abc and index 1203 give
        // {"userid":"42","token":"abc","city_code":"1203"}, and every value is quoted, the city
        // index included.
        append.append(sb.append("\"userid\":\"").append(loginId).append(quote).append(",").toString()).append("\"token\":\"").append(token).append(quote).append(",").append("\"city_code\":\"").append(this.cityScriptIndex).append(quote).append('}');
        apiRequest.addFormField("jsonArgs", URLEncoder.encode(append.toString()));
        apiRequest.listener = new ResumeCheckCallback(this, ApiResult.class);
        RequestQueue.getInstance().enqueue(apiRequest);
    }

    @Override
    public void onClick(final View view) {
        // Only the save, submit and draft buttons are handled; clicks on any other view are
        // ignored.
        if (view.getId() == ViewIds.save_button || view.getId() == ViewIds.submit_button || view.getId() == ViewIds.draft_button) {
            final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                try {
                    // The catch also covers a null current focus, so a missing focused view does
                    // not stop the submit.
                    if (inputMethodManager.isActive()) {
                        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception ex) {
                }
            }
            // The draft button marks submitClicked and records a trace, while save and submit go
            // through trackSubmitClick. After that, all three buttons validate and submit the same
            // way.
            if (view.getId() != ViewIds.save_button && view.getId() != ViewIds.submit_button) {
                this.submitClicked = true;
                ClientApplication.getErrorReporter().recordUserTrace(722);
            } else {
                this.trackSubmitClick();
            }
            // validateChild only ANDs into formValid and adds to scrollOffset, so these must be
            // reset on each click. Otherwise an earlier failure or offset would carry over.
            this.formValid = true;
            this.scrollToInvalidPending = true;
            this.scrollOffset = 0;
            // checkFormData also copies every field's value into postData, so postData is current
            // when submitPost sends it.
            if (this.checkFormData()) {
                // Checked in this order: a stored upload error message, then images still
                // uploading, then images without a ready URL. Only when all three pass is the post
                // sent.
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.toast(this.errorMessage);
                } else if (this.uploadHelper != null && !this.uploadHelper.isAllUploaded()) {
                    this.toast("\u56fe\u7247\u8fd8\u672a\u4e0a\u4f20\u5b8c\u6210\uff0c\u8bf7\u7a0d\u540e\u63d0\u4ea4");
                } else if (this.uploadHelper != null && !this.uploadHelper.isAllUrlReady()) {
                    this.toast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                } else {
                    this.submitPost();
                }
            }
        }
    }

    /**
     * Shows progress dialog 1, built in onCreateDialog, before the request starts. onPublishResult
     * or showPostErrorDialog later dismisses it.
     */
    protected final void submitPost() {
        this.showDialog(1);
        final PostEditRequest postEditRequest = new PostEditRequest(this.mContext, this.editingPost, this.categoryId, this.subCategoryId, this.pickedAreaId, this.pickedAreaName, this.fromType);
        postEditRequest.setParams(this.postData);
        postEditRequest.listener = new PostInfoCallback(this, ApiResult.class);
        RequestQueue.getInstance().enqueue(postEditRequest);
    }

    /**
     * Records analytics for a save or submit click. The category label is sent as both the major
     * and minor name when no sub category name is set.
     */
    protected final void trackSubmitClick() {
        if (ClientApplication.trackingEnabled) {
            ClientApplication.getErrorReporter().recordUserTraceWithInfo(33, DeviceUtil.generateUuid());
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("\u5927\u7c7b\u540d\u79f0", this.categoryName);
            String categoryName;
            if (!TextUtils.isEmpty(this.subCategoryName)) {
                categoryName = this.subCategoryName;
            } else {
                categoryName = this.categoryName;
            }
            hashMap.put("\u5c0f\u7c7b\u540d\u79f0", categoryName);
            DisplayUtil.trackEvent(this.mContext, "bn_publish_submit", hashMap);
            if (this.categoryId == 11) {
                ClientApplication.getErrorReporter().recordUserTrace(399);
            } else if (this.categoryId == 8) {
                ClientApplication.getErrorReporter().recordUserTrace(400);
            }
        }
        // The MobclickAgent event is sent only after GJApplication has finished initialising.
        if (GJApplication.initialized) {
            MobclickAgent.onEvent(this, "ResumeForm_bn_publish");
        }
        // Entry type 10 always records its own trace, and it sends an event with the category name
        // only when event logging is enabled.
        if (this.fromType == 10) {
            ClientApplication.getErrorReporter().recordUserTrace(772);
            if (ClientApplication.eventLogEnabled) {
                if (!TextUtils.isEmpty(this.categoryName)) {
                    DisplayUtil.trackEvent("bn_publish", "house_type", this.categoryName);
                } else {
                    DisplayUtil.trackEvent("bn_publish");
                }
            }
        }
    }

    /**
     * Default handling of a publish reply: it closes dialog 1 and saves postData through
     * postSubmitter. A failure shows an alert, and a success shows a toast, with texts chosen by
     * edit mode.
     */
    protected void onPublishResult(final boolean b, String string, String s, final String[] array, String s2, final String s3, final String s4, final String s5, final boolean b2) {
        try {
            // Dialog 1 may not be showing, for example if the user cancelled it, so the exception
            // from dismissDialog is ignored.
            this.dismissDialog(1);
        } catch (Exception ex) {
        }
        this.postSubmitter.saveUserInfo(this.getPostData());
        if (!b) {
            // The failure body joins message and detail. For example, "Bad phone" with detail
            // "E12" gives "Bad phone(E12)", and an empty detail leaves the message alone.
            if (!TextUtils.isEmpty(s)) {
                s2 = string + "(" + s + ")";
            } else {
                s2 = string;
            }
            string = this.editingPost != null ? "\u4fee\u6539\u5931\u8d25" : "\u53d1\u5e03\u5931\u8d25";
            this.showAlertDialog(string, s2, null);
        } else {
            string = this.editingPost != null ? "\u4fee\u6539\u6210\u529f" : "\u53d1\u5e03\u6210\u529f";
            this.toast(string);
        }
    }

    /**
     * Creates the map on first use and then always returns the same instance, which field views
     * and the request share.
     */
    public final HashMap getPostData() {
        if (this.postData == null) {
            this.postData = new HashMap();
        }
        return this.postData;
    }

    /**
     * Walks the form with the same two-level rule as initFormChildren, validating fields and
     * filling postData. Returns formValid, which the caller must reset before each walk.
     */
    protected final boolean checkFormData() {
        for (int childCount = this.formContainer.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.formContainer.getChildAt(i);
            if (!this.validateChild(child, false) && child instanceof LinearLayout) {
                // A group's shared error text is cleared before its inner fields are checked, so
                // only errors from this attempt remain.
                final TextView textView = (TextView) child.findViewById(ViewIds.error_text);
                if (textView != null) {
                    textView.setText("");
                }
                final LinearLayout linearLayout = (LinearLayout) ((LinearLayout) child).getChildAt(0);
                for (int childCount2 = linearLayout.getChildCount(), j = 0; j < childCount2; ++j) {
                    this.validateChild(linearLayout.getChildAt(j), true);
                }
            }
        }
        return this.formValid;
    }

    /**
     * For each known field type, the check result is ANDed into formValid and the field's values
     * are written into postData even when invalid. The form then scrolls to and focuses the first
     * invalid field. Returns false for views that are not fields.
     */
    private boolean validateChild(final View view, final boolean isInContainer) {
        boolean isField = true;
        if (view instanceof PubCheckboxView) {
            final PubCheckboxView pubCheckboxView = (PubCheckboxView) view;
            // The &= operator does not short-circuit, so checkData still runs on every later field
            // after one fails, and each field can show its own error.
            this.formValid &= pubCheckboxView.checkData(isInContainer);
            pubCheckboxView.loadUserPostData(this.getPostData());
            // For example, if the first two fields are 120 and 150 px tall and valid and the third
            // fails, the scroll goes to 270. Because scrollToInvalidPending is then false, later
            // fields only add their heights.
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubCheckboxView.requestFocus();
            } else {
                this.scrollOffset += pubCheckboxView.getHeight();
            }
        } else if (view instanceof Pub1InputView) {
            final Pub1InputView pub1InputView = (Pub1InputView) view;
            this.formValid &= pub1InputView.checkData(isInContainer);
            pub1InputView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pub1InputView.requestFocus();
            } else {
                this.scrollOffset += pub1InputView.getHeight();
            }
        } else if (view instanceof Pub2InputView) {
            final Pub2InputView pub2InputView = (Pub2InputView) view;
            this.formValid &= pub2InputView.checkData(isInContainer);
            pub2InputView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pub2InputView.requestFocus();
            } else {
                this.scrollOffset += pub2InputView.getHeight();
            }
        } else if (view instanceof PubQuickXiaoquView) {
            final PubQuickXiaoquView pubQuickXiaoquView = (PubQuickXiaoquView) view;
            this.formValid &= pubQuickXiaoquView.checkData(isInContainer);
            pubQuickXiaoquView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubQuickXiaoquView.requestFocus();
            } else {
                this.scrollOffset += pubQuickXiaoquView.getHeight();
            }
        } else if (view instanceof PubPeizhiView) {
            final PubPeizhiView pubPeizhiView = (PubPeizhiView) view;
            this.formValid &= pubPeizhiView.checkData(isInContainer);
            pubPeizhiView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubPeizhiView.requestFocus();
            } else {
                this.scrollOffset += pubPeizhiView.getHeight();
            }
        } else if (view instanceof PubOnclickView) {
            final PubOnclickView pubOnclickView = (PubOnclickView) view;
            this.formValid &= pubOnclickView.checkData(isInContainer);
            pubOnclickView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubOnclickView.requestFocus();
            } else {
                this.scrollOffset += pubOnclickView.getHeight();
            }
        } else if (view instanceof PubSelectSpinnerView) {
            final PubSelectSpinnerView pubSelectSpinnerView = (PubSelectSpinnerView) view;
            this.formValid &= pubSelectSpinnerView.checkData(isInContainer);
            pubSelectSpinnerView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubSelectSpinnerView.requestFocus();
            } else {
                this.scrollOffset += pubSelectSpinnerView.getHeight();
            }
        } else if (view instanceof PubNormalSpinnerView) {
            final PubNormalSpinnerView pubNormalSpinnerView = (PubNormalSpinnerView) view;
            this.formValid &= pubNormalSpinnerView.checkData(isInContainer);
            pubNormalSpinnerView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubNormalSpinnerView.requestFocus();
            } else {
                this.scrollOffset += pubNormalSpinnerView.getHeight();
            }
        } else if (view instanceof PubWheelView) {
            final PubWheelView pubWheelView = (PubWheelView) view;
            this.formValid &= pubWheelView.checkData(isInContainer);
            pubWheelView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubWheelView.requestFocus();
            } else {
                this.scrollOffset += pubWheelView.getHeight();
            }
        } else if (view instanceof PubHorizontalScrollView) {
            final PubHorizontalScrollView pubHorizontalScrollView = (PubHorizontalScrollView) view;
            this.formValid &= pubHorizontalScrollView.checkData(isInContainer);
            pubHorizontalScrollView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubHorizontalScrollView.requestFocus();
            } else {
                this.scrollOffset += pubHorizontalScrollView.getHeight();
            }
        } else if (view instanceof PubJobAddPhotoView) {
            final PubJobAddPhotoView pubJobAddPhotoView = (PubJobAddPhotoView) view;
            this.formValid &= pubJobAddPhotoView.checkData(isInContainer);
            pubJobAddPhotoView.loadUserPostData(this.getPostData());
            if (!this.formValid && this.scrollToInvalidPending) {
                this.formScrollView.scrollTo(0, this.scrollOffset);
                this.scrollToInvalidPending = false;
                pubJobAddPhotoView.requestFocus();
            } else {
                this.scrollOffset += pubJobAddPhotoView.getHeight();
            }
        } else {
            // Non-field views return false, which tells checkFormData to look inside them when
            // they are LinearLayout groups.
            isField = false;
        }
        return isField;
    }

    /**
     * Uses the locally stored category tree when it has classes and moves straight on to
     * loadTemplate. Otherwise it fetches the tree with an empty version, and
     * ResumeTemplateCallback takes the reply.
     */
    protected void loadCategory() {
        this.categoryInfo = AppDataUtil.loadPostCategory(this.categoryId);
        if (this.categoryInfo == null || this.categoryInfo.classes == null) {
            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.apiName = "GetNewCategories";
            apiRequest.addFormField("cityScriptIndex", String.valueOf(this.cityScriptIndex));
            apiRequest.addFormField("versions", "");
            apiRequest.addFormField("categoryId", String.valueOf(this.categoryId));
            apiRequest.listener = new ResumeTemplateCallback(this, PublishResponse.class);
            RequestQueue.getInstance().enqueue(apiRequest);
        } else {
            this.loadTemplate();
        }
    }

    /**
     * Builds the form from the stored template when it has filter groups. Otherwise it requests
     * GetLastPostTemplates with an empty version, and BaseFilterDataCallback takes the reply.
     */
    protected void loadTemplate() {
        final int effectiveSubCategoryId = this.getEffectiveSubCategoryId();
        this.filterResponse = AppDataUtil.loadPostFilter(this.categoryId, this.subCategoryId);
        if (this.filterResponse != null && this.filterResponse.getFilterGroups() != null) {
            // The maps must exist before initFormChildren, because the option fields read them
            // while being wired.
            this.fillTemplateData(this.filterResponse);
            this.initFormChildren();
        } else {
            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.apiName = "GetLastPostTemplates";
            apiRequest.addFormField("cityScriptIndex", String.valueOf(this.cityScriptIndex));
            apiRequest.addFormField("versions", "");
            apiRequest.addFormField("categoryId", String.valueOf(this.categoryId));
            apiRequest.addFormField("majorCategoryScriptIndex", String.valueOf(effectiveSubCategoryId));
            apiRequest.listener = new BaseFilterDataCallback(this, DataResponse.class);
            RequestQueue.getInstance().enqueue(apiRequest);
        }
    }

    /**
     * Instance form of showLoadErrorDialog with its own listener set: with canRetry, the user gets
     * a refresh-or-close choice; otherwise a single alert is shown.
     */
    protected final void showSubmitErrorDialog(final String message, final boolean canRetry) {
        this.dismissProgressDialog();
        if (canRetry) {
            this.showConfirmDialog(this.getResources().getString(StringIds.dialog_title), message, new BaseRefreshClickListener(this), new BaseCloseClickListener(this)).setOnKeyListener(new BaseKeyExitListener(this));
        } else {
            this.showAlertDialog(this.getResources().getString(StringIds.dialog_title), message, new BaseConfirmExitListener(this));
        }
    }

    /**
     * Turns each option group into a map of option text to value. For example, a group "rooms"
     * with options ("1 room","1") and ("2 rooms","2") becomes categoryFieldData["rooms"] = {"1
     * room":"1","2 rooms":"2"}. Null groups are skipped, a group without options gets an empty
     * map, and a repeated group name replaces the earlier map.
     */
    protected final void fillTemplateData(final FilterResponse filterResponse) {
        final Vector filterGroups = filterResponse.getFilterGroups();
        if (filterGroups != null) {
            for (int i = 0; i < filterGroups.size(); ++i) {
                final FieldOptionGroup fieldGroup = (FieldOptionGroup) filterGroups.elementAt(i);
                if (fieldGroup != null) {
                    final LinkedHashMap linkedHashMap = new LinkedHashMap();
                    final Vector options = fieldGroup.getOptions();
                    if (options != null) {
                        for (int j = 0; j < options.size(); ++j) {
                            final FieldOption option = (FieldOption) options.elementAt(j);
                            // When two options share a text, the later value wins but the entry
                            // keeps its first position, as LinkedHashMap does on re-insertion.
                            linkedHashMap.put(option.text, option.value);
                        }
                    }
                    if (this.categoryFieldData == null) {
                        this.categoryFieldData = new HashMap();
                    }
                    this.categoryFieldData.put(fieldGroup.getName(), linkedHashMap);
                }
            }
        }
    }

    /**
     * Shows only the progress layout. onBackPressed and onKeyDown treat a visible progress layout
     * as the loading state and let the activity close without asking.
     */
    protected final void hideFormLayout() {
        this.progressLayout.setVisibility(View.VISIBLE);
        this.formScrollView.setVisibility(View.GONE);
        this.emptyStateLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Form state: the scroll view and loadingLayout are visible, while the progress and empty
     * layouts are hidden.
     */
    protected final void showFormLayout() {
        this.progressLayout.setVisibility(View.GONE);
        this.formScrollView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.emptyStateLayout.setVisibility(View.GONE);
    }

    /**
     * Slides the indicator so it is centred under the given view, measured from arrowView's screen
     * x. indicatorView and arrowView are not set here, so they must be non-null before this is
     * called.
     */
    protected final void showArrowAt(final View view) {
        this.indicatorView.setVisibility(View.VISIBLE);
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, a view at x 300 that is 100 wide, with a 20-wide indicator and arrowView at
        // x 40, gives 300 + 50 - 10 - 40 = 300.
        location[0] = location[0] + view.getWidth() / 2 - this.indicatorView.getWidth() / 2;
        final int[] arrowLocation = new int[2];
        this.arrowView.getLocationOnScreen(arrowLocation);
        location[0] -= arrowLocation[0];
        // The animation starts from the previous position, or from the target itself the first
        // time, so the first call places the indicator without sliding. fillAfter keeps it there
        // after the 200 ms run.
        final TranslateAnimation translateAnimation = new TranslateAnimation((float) ((this.arrowX == -1) ? location[0] : this.arrowX), (float) location[0], 0.0f, 0.0f);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200L);
        this.indicatorView.startAnimation(translateAnimation);
        this.arrowX = location[0];
    }

    /**
     * Recreates the list if it was set to null, then appends; duplicate URIs are kept.
     */
    public void addPhotoUri(final Uri uri) {
        if (this.photoUris == null) {
            this.photoUris = new ArrayList();
        }
        if (this.photoUris != null) {
            this.photoUris.add(uri);
        }
    }

    /**
     * Returns the field itself, so changes made by the caller affect this activity's list.
     */
    public final ArrayList getPhotoUris() {
        return this.photoUris;
    }

    public void setPhotoUris(final ArrayList photoUris) {
        this.photoUris = photoUris;
    }

    /**
     * Same list as getPhotoUris, returned without copying.
     */
    public ArrayList getPhotoUriList() {
        return this.photoUris;
    }

    /**
     * Stores the receiver before starting, so the next result bypasses the built-in photo
     * handling. A second call before that result replaces the first receiver.
     */
    public final void startActivityForResultWithReceiver(final Intent intent, final int requestCode, final TemplateActivity.ActivityResultReceiver activityResultReceiver) {
        this.activityResultReceiver = activityResultReceiver;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The receiver is cleared after one use, so later results fall back to the switch below.
        if (this.activityResultReceiver != null) {
            this.activityResultReceiver.onActivityResult(requestCode, resultCode, intent);
            this.activityResultReceiver = null;
        } else {
            // Collects the entries each case shows in the gallery strip.
            final Vector<GalleryEntity> vector = new Vector<GalleryEntity>();
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            switch (requestCode) {
                case 1000: {
                    if (intent == null) {
                        break;
                    }
                    final Bundle extras = intent.getExtras();
                    if (extras == null) {
                        break;
                    }
                    // Reads an ArrayList of URIs from the "photoUrisList" extra and appends each
                    // one to photoUris.
                    final ArrayList pickedUris = (ArrayList) extras.getSerializable("photoUrisList");
                    int i = 0;
                    for (final Uri uri : (ArrayList<Uri>) pickedUris) {
                        // URIs outside a "/cache/" path are broadcast to the media scanner so the
                        // system gallery indexes them; cache copies are not.
                        if (!uri.toString().toLowerCase().contains("/cache/")) {
                            final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(uri);
                            this.mContext.sendBroadcast(scanIntent);
                        }
                        this.addPhotoUri(uri);
                        i = 1;
                    }
                    if (i != 0) {
                        // Newest photos first, followed by the already uploaded images
                        final ArrayList<Uri> newestFirst = new ArrayList<Uri>();
                        for (int j = this.photoUris.size() - 1; j >= 0; --j) {
                            newestFirst.add((Uri) this.photoUris.get(j));
                        }
                        for (int k = 0; k < newestFirst.size(); ++k) {
                            final GalleryEntity galleryEntity = new GalleryEntity();
                            galleryEntity.uri = newestFirst.get(k);
                            String path;
                            // Prefers the file path from the content resolver and falls back to
                            // the URI's own path.
                            if ((path = this.resolveImagePath(galleryEntity.uri)) == null) {
                                path = galleryEntity.uri.getPath();
                            }
                            galleryEntity.path = path;
                            vector.add(galleryEntity);
                        }
                        for (final String imageUrl : (List<String>) this.imageUrls) {
                            final GalleryEntity remoteEntity = new GalleryEntity();
                            remoteEntity.imageUrl = imageUrl;
                            vector.add(remoteEntity);
                        }
                        // Only the URIs picked this time are queued for upload, not every entry in
                        // photoUris. uploadHelper must already exist, meaning a photo field was
                        // wired.
                        this.uploadHelper.addImages(pickedUris);
                    }
                    // Runs even when nothing was picked, passing the empty vector to the gallery
                    // view.
                    this.setPhotoGallery(vector);
                    break;
                }
                case 1003: {
                    // Activity.RESULT_CANCELED means the capture was cancelled, so nothing is cropped.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        break;
                    }
                    // getTempImageUri reuses cameraUri once it exists, so the file created for the
                    // capture is the one that gets scanned and cropped.
                    this.cameraUri = this.getTempImageUri();
                    if (this.cameraUri == null) {
                        break;
                    }
                    if (!this.cameraUri.toString().toLowerCase().contains("/cache/")) {
                        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(this.cameraUri);
                        this.mContext.sendBroadcast(scanIntent);
                    }
                    // The crop result returns under request code 1005.
                    this.cropImage(this.cameraUri);
                    break;
                }
                // Crops an image whose URI arrives in the result's data; a missing crop activity
                // gives a toast instead.
                case 1004: {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        break;
                    }
                    if (intent == null) {
                        break;
                    }
                    try {
                        this.cropImage(intent.getData());
                    }
                    catch (ActivityNotFoundException ex2) {
                        this.toast("\u6ca1\u627e\u5230\u76f8\u5173\u7f29\u653e\u8bbe\u5907");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 1005: {
                    // Result of the crop activity: the bitmap comes back in the "data" extra
                    if (resultCode == Activity.RESULT_CANCELED) {
                        break;
                    }
                    if (intent == null) {
                        break;
                    }
                    // The temp URI of the capture stays the identity of the cropped image only
                    // when the cropped file cannot be created.
                    this.cameraUri = this.getTempImageUri();
                    if (this.cameraUri == null) {
                        break;
                    }
                    final Bundle cropExtras = intent.getExtras();
                    if (cropExtras == null) {
                        break;
                    }
                    // cropImage asks for return-data, so the cropped bitmap comes back in the
                    // "data" extra, not as a file.
                    final Bitmap bitmap = (Bitmap) cropExtras.getParcelable("data");
                    if (bitmap == null) {
                        break;
                    }
                    Uri croppedUri = this.cameraUri;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        // Encodes losslessly as PNG, so the quality argument of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        final byte[] byteArray = byteArrayOutputStream.toByteArray();
                        try {
                            // croppedUri moves to the new file only after its stream opens; if
                            // that fails, the capture's temp URI is kept.
                            final File buildFile = StorageUtil.getTimestampedFile(StorageUtil.getStoragePath(this), FileType.image, "jpg");
                            fileOutputStream = new FileOutputStream(buildFile);
                            croppedUri = Uri.fromFile(buildFile);
                        }
                        catch (Exception ex4) {
                            ex4.printStackTrace();
                            fileOutputStream = null;
                        }
                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                        bufferedOutputStream.write(byteArray);
                        bufferedOutputStream.flush();
                    }
                    catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                    finally {
                        // Runs even when the write failed: photoUris is replaced by the single
                        // cropped image URI, which is queued for upload.
                        final ArrayList list = new ArrayList();
                        list.add(croppedUri);
                        final Uri cameraUri = croppedUri;
                        this.photoUris = new ArrayList();
                        this.photoUris.add(cameraUri);
                        this.uploadHelper.addImages(list);
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            }
                            catch (Exception ex6) {
                                ex6.printStackTrace();
                            }
                        }
                        if (bufferedOutputStream != null) {
                            try {
                                bufferedOutputStream.close();
                            }
                            catch (Exception ex7) {
                                ex7.printStackTrace();
                            }
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            }
                            catch (Exception ex9) {
                                ex9.printStackTrace();
                            }
                        }
                    }
                    final ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream2);
                    // Shows the cropped bitmap in the job photo view, if there is one.
                    this.setJobPhoto(bitmap);
                    break;
                }
                // Loads the first remote image as an 80x80 dp thumbnail into the job photo view's
                // loader callback. For example, at density 2 the request asks for a 160x160 px
                // version of that URL.
                case 1006: {
                    if (this.imageUrls == null || this.imageUrls.size() <= 0) {
                        break;
                    }
                    final String firstUrl = (String) this.imageUrls.get(0);
                    final ImageTask imageTask = new ImageTask();
                    if (firstUrl != null) {
                        imageTask.imageUrl = BitmapUtil.getSizedImageUrl(firstUrl, DisplayUtil.dipToPx(80.0f), DisplayUtil.dipToPx(80.0f), true);
                        imageTask.subDir = "postImage";
                        imageTask.callback = this.uploadListener;
                        ImageManager.getInstance().request(imageTask);
                    }
                    break;
                }
                // Rebuilds both lists from a gallery edit. The intent's "image_data" key names a
                // stored Vector of entries: remote entries rebuild imageUrls and are shown first,
                // and local entries become the new photoUris. Entries with neither a URL nor a URI
                // are dropped.
                case 1001: {
                    final String imagesKey = intent.getStringExtra("image_data");
                    if (imagesKey == null) {
                        break;
                    }
                    final Vector<GalleryEntity> entities = ((Vector<GalleryEntity>) AppPrefs.get(imagesKey, true));
                    this.imageUrls = new ArrayList();
                    final ArrayList<Uri> localUris = new ArrayList<Uri>();
                    for (final GalleryEntity entity : entities) {
                        if (entity.imageUrl != null) {
                            this.imageUrls.add(entity.imageUrl);
                            final GalleryEntity remoteEntity = new GalleryEntity();
                            remoteEntity.imageUrl = entity.imageUrl;
                            vector.add(remoteEntity);
                        } else {
                            if (entity.uri == null) {
                                continue;
                            }
                            localUris.add(entity.uri);
                        }
                    }
                    this.setPhotoUris(localUris);
                    // A "local_image_deleted" key names a list of local images to drop from the
                    // uploader's queue.
                    final String deletedKey = intent.getStringExtra("local_image_deleted");
                    if (deletedKey != null) {
                        final ArrayList list = (ArrayList) AppPrefs.get(deletedKey, true);
                        this.uploadHelper.removeImages(list);
                    }
                    // Local entries are added after the remote ones, so in this case remote images
                    // are listed first.
                    for (int i = 0; i < this.photoUris.size(); ++i) {
                        final GalleryEntity localEntity = new GalleryEntity();
                        localEntity.uri = (Uri) this.photoUris.get(i);
                        String path;
                        if ((path = this.resolveImagePath(localEntity.uri)) == null) {
                            path = localEntity.uri.getPath();
                        }
                        localEntity.path = path;
                        vector.add(localEntity);
                    }
                    this.setPhotoGallery(vector);
                    break;
                }
                // Shows only the remote images, with no upload work; initChildView uses this in
                // edit mode.
                case 1002: {
                    for (final String imageUrl : (List<String>) this.imageUrls) {
                        final GalleryEntity remoteEntity = new GalleryEntity();
                        remoteEntity.imageUrl = imageUrl;
                        vector.add(remoteEntity);
                    }
                    this.setPhotoGallery(vector);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Creates a timestamped image file in app storage only while cameraUri is null. On IOException
     * it returns null, and callers then stop handling the result.
     */
    private Uri getTempImageUri() {
        if (this.cameraUri == null) {
            try {
                this.cameraUri = Uri.fromFile(StorageUtil.getTimestampedFile(StorageUtil.getStoragePath(this), FileType.image, "jpg"));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return this.cameraUri;
    }

    private void setJobPhoto(final Bitmap data) {
        if (this.jobPhotoView != null) {
            this.jobPhotoView.initData(data);
        }
    }

    private void setPhotoGallery(final Vector initData) {
        if (this.horizontalPhotoView != null) {
            this.horizontalPhotoView.initData(initData);
        }
    }

    /**
     * Asks for a 1:1 crop scaled to 256x256, with the bitmap returned in the result extras. The
     * result comes back under request code 1005, and a failure to start the crop activity shows a
     * toast.
     */
    private void cropImage(final Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        try {
            this.startActivityForResult(intent, 1005);
        }
        catch (Exception ex) {
            this.toast("\u7cfb\u7edf\u4e0d\u80fd\u8fdb\u884c\u7f29\u653e");
        }
    }

    /**
     * Looks up the "_data" column for the URI. Returns null when the resolver gives no cursor. If
     * the query or read throws, for example on an empty cursor or a missing column, it returns the
     * URI's own path. The cursor is closed in every case.
     */
    private String resolveImagePath(final Uri uri) {
        Cursor cursor = null;
        String path = null;
        try {
            final String[] projection = {"_data"};
            cursor = this.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception ex) {
            path = uri.getPath();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    public final void onUploadResult(final boolean success, final String errorMessage) {
        this.errorMessage = errorMessage;
        if (!success) {
            this.runOnUiThread(new ToastRunnable(this, errorMessage));
        }
    }

    /**
     * For example, a 1080x1920 display gives 1080 here and 1920 from getLargerScreenSide, whatever
     * the orientation.
     */
    public final int getSmallerScreenSide() {
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        return (defaultDisplay.getWidth() > defaultDisplay.getHeight()) ? defaultDisplay.getHeight() : defaultDisplay.getWidth();
    }

    public final int getLargerScreenSide() {
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        return (defaultDisplay.getWidth() > defaultDisplay.getHeight()) ? defaultDisplay.getWidth() : defaultDisplay.getHeight();
    }

    public final float getScreenDensity() {
        return this.getResources().getDisplayMetrics().density;
    }

    /**
     * Keeps the picked class's key and tagId as the area id and name. A null pick leaves the
     * previous choice, and the key argument is not used.
     */
    @Override
    public void onPickData(final String key, final PublishClass publishClass) {
        if (publishClass != null) {
            this.pickedAreaId = publishClass.key;
            this.pickedAreaName = publishClass.tagId;
        }
    }

    /**
     * Builds dialog 1 as a cancelable progress dialog with the submitting message, so back can
     * close it; every other id goes to the base class.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog onCreateDialog = null;
        switch (id) {
            default: {
                onCreateDialog = super.onCreateDialog(id);
                break;
            }
            case 1: {
                onCreateDialog = new ProgressDialog(this);
                ((ProgressDialog) onCreateDialog).setMessage(this.getString(StringIds.submitting_message));
                ((ProgressDialog) onCreateDialog).setCancelable(true);
                break;
            }
        }
        return onCreateDialog;
    }

    /**
     * Replaces every literal "null" value with "" in the post's own field map, then copies all
     * fields into recoveryData. For example, {"title":"null","price":"300"} gives title "" and
     * price "300". Replacing values of keys that already exist does not change the map's
     * structure, so the key loop can continue.
     */
    private void fillRecoveryData(final PostData2 post) {
        final HashMap fields = post.getFields();
        for (final String key : (Set<String>) fields.keySet()) {
            if (((String) fields.get(key)).equals("null")) {
                fields.put(key, "");
            }
        }
        this.recoveryData.putAll(post.getFields());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the global verbose-log switch when the activity is destroyed.
        DebugSwitches.verboseLog = false;
    }

    /**
     * Closes at once while the progress layout shows or for entry types 4 and 11; otherwise it
     * asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        if (this.progressLayout.isShown()) {
            this.finish();
        } else if (this.fromType != 4 && this.fromType != 11) {
            // Removes managed dialog 1 so that a stale progress dialog is not restored on top of
            // the confirmation.
            this.removeDialog(1);
            this.confirmDiscard(1011);
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean handled = false;
        switch (keyCode) {
            // Back and home follow the same rule as onBackPressed. A confirmation consumes
            // the key, so false is returned without passing it on.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME: {
                if (!this.progressLayout.isShown()) {
                    if (this.fromType != 4 && this.fromType != 11) {
                        this.removeDialog(1);
                        this.confirmDiscard(1011);
                        break;
                    }
                    handled = super.onKeyDown(keyCode, keyEvent);
                    break;
                } else {
                    // While loading, the key closes any progress dialog and then takes the
                    // base-class action.
                    this.dismissProgressDialog();
                    handled = super.onKeyDown(keyCode, keyEvent);
                    break;
                }
            }
            default: {
                handled = super.onKeyDown(keyCode, keyEvent);
                break;
            }
        }
        return handled;
    }

    private void confirmDiscard(final int dialogId) {
        // The question depends on edit mode. Only the positive button has a listener, so the
        // negative one just closes the dialog.
        this.showConfirmDialog(this.getResources().getString(StringIds.dialog_title), (this.editingPost != null) ? "\u662f\u5426\u653e\u5f03\u4fee\u6539\uff1f" : "\u662f\u5426\u653e\u5f03\u53d1\u5e16\uff1f", new BaseQuitClickListener(this), null);
    }

    /**
     * Forwards district and street picks to the quick xiaoqu field; nothing happens when the form
     * has none.
     */
    @Override
    public void onPickAreaData(final int district, final int street) {
        if (this.xiaoquView != null) {
            this.xiaoquView.onPickAreaData(district, street);
        }
    }
}
