/*
 * Shows one job post, or a company page when the isCompany extra is set, and hosts calling the
 * poster, favoriting, feedback reports and resume submission. onCreate reads the post and category
 * from the intent, binds the job and company tabs to a ViewPager, and binds GJPhoneService; after
 * a call, onActivityResult may open a comment screen. Resume submission runs checkLoginThenSubmit,
 * then a login screen when no login id is stored, then submitResume, which shows the loading
 * dialog and requests the user's resumes. Static helpers take the activity as an argument and act
 * on its package-visible fields, which listener and handler classes share with it.
 */
package com.oblalor.android.jobs.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneServiceBinder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.detail.InterviewFragment;
import com.oblalor.android.jobs.detail.JobPostFragment;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.sina.WeiboShare;
import com.oblalor.android.ui.NonCancelableDialog;
import com.oblalor.android.ui.TextItemAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

public class JobsPostContentActivity extends GJLifeActivity {
    /**
     * Dialog ids passed to showDialog and removeDialog and switched on in onCreateDialog; ids
     * without a case there fall through to the superclass.
     */
    public static final int DIALOG_NO_RESUME = 2000;
    public static final int DIALOG_CONFIRM_CALL = 1000;
    public static final int DIALOG_CONFIRM_CALL2 = 5000;
    public static final int DIALOG_FEEDBACK = 4;
    public static final int DIALOG_NOT_FOUND_TELNUM = 4000;
    public static final int DIALOG_POST_STATUS = 3000;
    private static final int DIALOG_LOADING_RESUME = 6000;
    static final int DIALOG_RESUME_CHOICE = 7000;
    private static final int DIALOG_SHARE_BY_WEB = 8000;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. REQ_CODE_CALLCOMMENT
     * is 0, the code callPhone uses for the dialer. REQ_CODE_SHOW_RESUME_LIST equals the 20 that
     * openResumeCreator gives the publish popup.
     */
    static final int REQ_CODE_LOGIN = 765;
    private static final int REQ_CODE_CALLCOMMENT = 0;
    private static final int REQ_CODE_FAVORITE_LOGIN = 2;
    private static final int REQ_CODE_RESUME_LOGIN = 10;
    private static final int REQ_CODE_SHOW_RESUME_LIST = 20;

    public int selectedTab = 0; // 0: job tab, 1: company tab

    PostPublishController publishPopup;
    private TextView titleView;
    private TextView favoriteButton;
    /**
     * Set in onCreate to the application context, not the activity; dialogs that need a window are
     * built with this instead.
     */
    Context context;
    private LayoutInflater inflater;
    ViewPager viewPager;
    /**
     * May be null, so each use is null-checked; unbindPhoneService clears it after unbinding,
     * which also stops callPhone and onResume from using it.
     */
    PhoneServiceBinder callTracker;
    private CityInfo cityInfo;
    /**
     * Comment data handed on by callComment() and openCommentDetail(); both return without doing
     * anything while it is null.
     */
    private CommentPost callComment;
    private boolean commentSent = false;
    /**
     * Read from the extra_from extra in onCreate; the value 1 sends the category-detail analytics
     * event when both category names are known.
     */
    int fromSource;
    FilterNode jobCategory;
    public String categoryName;
    public String subcategoryName;
    public boolean otherJobsOnly = false;
    /**
     * The same connection instance is passed to bindService in onCreate and to unbindService in
     * unbindPhoneService, as Android requires for unbinding.
     */
    private ServiceConnection serviceConnection = new JobsPostContentServiceConnection(this);
    boolean isCompany;
    int categoryId;

    public PostData2 jobPost;

    JobPostFragment jobInfo;
    InterviewFragment companyInfo;
    private RelativeLayout jobTab;
    private TextView jobTabLabel;
    private RelativeLayout companyTab;
    private TextView companyTabLabel;
    // 1 or 3 lets the user retry, anything else only shows the message
    int requestStatus;
    /**
     * onResume hands this handler to callTracker, and submitFeedback posts message 3 to it before
     * sending a report.
     */
    Handler uiHandler = new JobsPostContentHandler(this);

    /**
     * Replaces the draft stored under the "feedback" key, which DIALOG_FEEDBACK loads into its two
     * fields when it is created.
     */
    static void clearFeedbackDraft(JobsPostContentActivity activity) {
        AppDataUtil.savePhoneContent("", "", "feedback");
    }

    static void selectTab(JobsPostContentActivity activity, int tab) {
        activity.selectTab(tab);
    }

    /**
     * Uses the resume's own id, type and city code. The subcategory sent depends on the post:
     * category id 2 gives 4 and any other id gives 12, so a post in category 7 sends 12. The
     * result goes to submitCallback, the same listener the resume-list path in onActivityResult
     * uses.
     */
    static void sendResume(JobsPostContentActivity activity, ResumeItem resume) {
        String resumeId = resume.id;
        String resumeType = resume.postType;
        int cityCode = resume.cityCode;
        String companyId = activity.jobPost.getId();
        int majorCategory = activity.jobPost.getMajorCategory();
        activity.jobPost.getMajorCategory();
        int tempSubcateId = activity.jobPost.getCategoryId() == 2 ? 4 : 12;
        CommentService.getInstance().sendResume(activity.context, resumeId, resumeType, cityCode, companyId,
                majorCategory, tempSubcateId, activity.submitCallback);
    }

    /**
     * The call is recorded before the number is checked, so a number that fails the format check
     * is still recorded.
     */
    static void callPhone(JobsPostContentActivity activity, String phone) {
        CallRecord.saveRecord(activity.context, activity.jobPost);
        String extension = activity.getString(StringIds.phone_extension);
        boolean hasExtension = phone.contains(extension);
        // When the number contains the extension marker string, the marker is replaced, and the
        // format check below is skipped for that number.
        if (hasExtension) {
            phone = phone.replace(extension, activity.getString(StringIds.phone_extension_replacement));
        }
        try {
            // Accepts three forms: an 11-digit mobile number starting 13, 14, 15 or 18, such as
            // 13812345678; a landline of 7 or 8 digits starting 2-9, with an optional area code of
            // 0 plus 2-4 digits, an optional hyphen and an optional 2-5 digit extension, such as
            // 010-62345678 or 01062345678; or a 400/800 number followed by 7-10 digits, optionally
            // hyphenated, such as 400-123-4567. The lookahead rejects strings with four or more
            // hyphen-separated digit groups.
            if (!hasExtension
                    && !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
                            .matcher(phone).matches()) {
                activity.toast("\u7535\u8bdd\u683c\u5f0f\u4e0d\u7b26");
            } else {
                Uri uri = Uri.parse("tel:" + phone);
                // Request code 0 makes the return from the dialer land in the REQ_CODE_CALLCOMMENT
                // branch of onActivityResult; the tracker is registered only after the dialer has
                // been started.
                activity.startActivityForResult(new Intent("android.intent.action.CALL", uri), REQ_CODE_CALLCOMMENT);
                if (activity.callTracker != null) {
                    activity.callTracker.register();
                }
            }
        } catch (Exception e) {
            activity.toast("\u7535\u8bdd\u683c\u5f0f\u4e0d\u7b26");
        }
    }

    static boolean setFeedbackSent(JobsPostContentActivity activity, boolean sent) {
        activity.feedbackSent = true;
        return true;
    }

    static void openResumeCreator(JobsPostContentActivity activity) {
        // Category id 2 opens the creator with 11 and any other id with 8. Result code 20 routes
        // the popup's result to the REQ_CODE_SHOW_RESUME_LIST branch whenever publishPopup does
        // not consume it first.
        int publishCategoryId = activity.jobPost.getCategoryId() == 2 ? 11 : 8;
        activity.publishPopup = new PostPublishController(activity, -5, -1, 4);
        activity.publishPopup.setJobContentId(publishCategoryId);
        activity.publishPopup.setResultRequestCode(20);
        activity.publishPopup.startPublish();
    }

    static void showLoadError(JobsPostContentActivity activity) {
        String message;
        // requestStatus 1 or 3 shows the expired text in a retry/cancel confirm dialog; any other
        // value, including the default 0, shows the not-found text in a one-button alert.
        if (activity.requestStatus != 3 && activity.requestStatus != 1) {
            message = activity.getString(StringIds.dialog_not_found_tel);
        } else {
            message = activity.getString(StringIds.expired_dialog_content);
        }
        if (activity.requestStatus != 3 && activity.requestStatus != 1) {
            activity.showAlertDialog(activity.getString(StringIds.dialog_title_prompt), message,
                    new JobsPostContentEmptyClickListener(activity));
        } else {
            activity.showConfirmDialog(activity.getString(StringIds.dialog_title_prompt), message,
                    new JobsPostContentRetryListener(activity), new JobsPostContentEmptyClickListener(activity));
            activity.setDialogRightButtonText("\u91cd\u8bd5");
            activity.setDialogLeftButtonText("\u53d6\u6d88");
        }
    }

    /**
     * Checks in order: content length from 5 to 200 inclusive (4 characters fail, 200 pass), then
     * a non-empty contact, then the contact's format. Each failure shows its own toast and leaves
     * the dialog open; only a valid report sends the request and closes the dialog.
     */
    static void submitFeedback(JobsPostContentActivity activity) {
        Context applicationContext = activity.getApplicationContext();
        activity.feedbackContent = ((EditText) activity.feedbackView.findViewById(ViewIds.contact_content)).getText()
                .toString();
        activity.feedbackContact = ((EditText) activity.feedbackView.findViewById(ViewIds.phone_number_content))
                .getText().toString();
        if (activity.feedbackContent != null && activity.feedbackContent.length() >= 5
                && activity.feedbackContent.length() <= 200) {
            if (activity.feedbackContact != null && activity.feedbackContact.length() != 0) {
                String contact = activity.feedbackContact;
                // Unlike the call pattern, a hyphen is required after an area code here, so
                // 01062345678 without the hyphen is not accepted.
                Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
                // A number of at least five digits that does not start with 0: 12345 passes, and
                // 01234 fails.
                Pattern qqPattern = Pattern.compile("^[1-9][0-9]{4,}$");
                Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
                // a contact is an e-mail address, a phone number or a QQ number
                boolean invalidContact;
                // A contact containing "@" is judged only as an e-mail address of at most 100
                // characters. Anything else must match the phone or the QQ pattern, so 01234 fails
                // both and is rejected.
                if (contact == null || contact.length() == 0) {
                    invalidContact = true;
                } else if (contact.indexOf("@") >= 0) {
                    invalidContact = contact.length() > 100 || !emailPattern.matcher(contact).matches();
                } else {
                    invalidContact = !phonePattern.matcher(contact).matches() && !qqPattern.matcher(contact).matches();
                }
                if (invalidContact) {
                    AppDataUtil.showToast(applicationContext, activity.getString(StringIds.feedback_contact_invalid));
                } else {
                    String deviceId = DeviceUtil.getDeviceId(applicationContext);
                    RequestSender.getInstance();
                    FeedbackSendListener listener = new FeedbackSendListener(activity, applicationContext);
                    // Cleared before each send; setFeedbackSent sets it to true again.
                    activity.feedbackSent = false;
                    // Message 3 with arg1 0 reaches uiHandler before the network request is
                    // started.
                    Message message = activity.uiHandler.obtainMessage(3);
                    message.arg1 = 0;
                    activity.uiHandler.sendMessage(message);
                    RequestSender.sendUriRequest(applicationContext, activity.jobPost.getPuid(),
                            activity.feedbackContact, activity.feedbackContent, deviceId, listener);
                    // removeDialog drops the managed dialog, so the next
                    // showDialog(DIALOG_FEEDBACK) inflates a new view and loads the stored draft
                    // again.
                    activity.removeDialog(DIALOG_FEEDBACK);
                }
            } else {
                AppDataUtil.showToast(applicationContext, activity.getString(StringIds.feedback_contact_empty));
            }
        } else {
            AppDataUtil.showToast(applicationContext, activity.getString(StringIds.feedback_content_length));
        }
    }

    public final void setCallComment(CommentPost commentPost) {
        callComment = commentPost;
    }

    public final CommentPost getCallComment() {
        return callComment;
    }

    public final void setCommentSent(boolean sent) {
        commentSent = true;
    }

    /**
     * 还没有发帖人的评价汇总时，重新取一次帖子详情(含评价信息)，只取一次
     */
    public final void requestCommentSummary() {
        // When jobInfo is still null, the flag stays false, so a later call can still issue the
        // request.
        if (!summaryRequested && jobInfo != null) {
            summaryRequested = true;
            jobInfo.requestDetail();
        }
    }

    public final boolean isCommentSent() {
        return commentSent;
    }

    /**
     * jobTab and companyTab are bound only when isCompany is false, so this may only be called in
     * job mode; 0 selects the job tab and any other value selects the company tab.
     */
    void selectTab(int currentActive) {
        this.selectedTab = currentActive;
        if (currentActive == 0) {
            jobTab.setSelected(true);
            companyTab.setSelected(false);
        } else {
            jobTab.setSelected(false);
            companyTab.setSelected(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        }
        return false;
    }

    public final PostData2 getJobPost() {
        return jobPost;
    }

    public final FilterNode getJobCategory() {
        return jobCategory;
    }

    public final boolean isCompany() {
        return isCompany;
    }

    public final String getSubcategoryName() {
        return subcategoryName;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag comes from GJLifeActivity; when it is set, nothing below runs, including the
        // service bind, so callTracker stays null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getErrorReporter().recordUserTrace(602);

        this.context = getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        setContentView(LayoutIds.qmp_jobs_post_content);
        try {
            Intent intent = getIntent();
            this.fromSource = intent.getIntExtra("extra_from", 0);
            puid = intent.getStringExtra("puid");
            otherJobsOnly = intent.getBooleanExtra("company_other_jobs", false);
            String s = intent.getStringExtra("extra_post");
            // extra_post holds a key into AppDataUtil, not the post itself. When the key resolves
            // to nothing, finish() is called and the break leaves this block; finish does not
            // return, so the view setup after the block still runs. When the extra is absent,
            // jobPost keeps its current value.
            readExtras: {
                if (s != null) {
                    jobPost = (PostData2) AppDataUtil.get(s, false);
                    if (jobPost == null) {
                        finish();
                        break readExtras;
                    }
                }

                String category = intent.getStringExtra("key1");
                if (category != null) {
                    jobCategory = (FilterNode) AppDataUtil.get(category, false);
                }
                isCompany = intent.getBooleanExtra("isCompany", false);

                // Browse history is trimmed only for a job post, never for a company page.
                if (!isCompany) {
                    jobPost.trimHistory(context, "browsehistory");
                }

                // Without the extra, the id is -1; categoryName stays null when no category in the
                // list has that id.
                categoryId = intent.getIntExtra("extra_category_id", -1);
                FilterNode categoryNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(),
                        categoryId);
                if (categoryNode != null) {
                    categoryName = categoryNode.getDisplayName();
                }

                subcategoryName = intent.getStringExtra("extra_subcategory_name");

                if (fromSource == 1) {
                    // The analytics event is sent only when both names are non-null and non-empty.
                    if (categoryName != null && !categoryName.equals("") && subcategoryName != null
                            && !subcategoryName.equals("")) {
                        HashMap<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("\u5927\u7c7b\u540d\u79f0", categoryName);
                        eventMap.put("\u5c0f\u7c7b\u540d\u79f0", subcategoryName);
                        DisplayUtil.trackEvent(this, "classify_details_show", eventMap);
                    }
                }
            }

            titleView = (TextView) findViewById(ViewIds.title);
            if (isCompany) {
                titleView.setText("\u516c\u53f8\u4ecb\u7ecd");
            } else {
                titleView.setText("\u4fe1\u606f\u8be6\u60c5");
            }

            // Company mode hides the share button and never binds the favorite button or the tab
            // views, so refreshFavoriteLabel and selectTab must not run in that mode.
            if (isCompany) {
                View v = findViewById(ViewIds.webShareBtn);
                v.setVisibility(View.GONE);
            } else {
                this.favoriteButton = (TextView) findViewById(ViewIds.edit);
                favoriteButton.setVisibility(View.VISIBLE);
                refreshFavoriteLabel();
                favoriteButton.setOnClickListener(new PostContentContactClickListener(this));

                jobTab = (RelativeLayout) findViewById(ViewIds.jobTab);
                jobTabLabel = (TextView) findViewById(ViewIds.jobTabLabel);
                jobTabLabel.setText("\u804c\u4f4d\u4fe1\u606f");
                jobTab.setOnClickListener(new JobsPostContentPostListener(this));
                companyTab = (RelativeLayout) findViewById(ViewIds.companyTab);
                companyTabLabel = (TextView) findViewById(ViewIds.companyTabLabel);
                companyTabLabel.setText("\u516c\u53f8\u4fe1\u606f");
                companyTab.setOnClickListener(new JobsPostContentCompanyListener(this));
            }

            viewPager = (ViewPager) findViewById(ViewIds.viewPager);
            PostContentPagerAdapter adapter = new PostContentPagerAdapter(this,
                    getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new JobsPostContentPageChangeListener(this));

            if (!isCompany) {
                this.selectTab(0);
            }

            if (GJApplication.initialized) {
                MobclickAgent.onEvent(this, "FullTimeDetail_DetailShow");
            }

            // binds service for phone monitoring
            intent = new Intent(this, GJPhoneService.class);
            // BIND_AUTO_CREATE starts the service if it is not running; the connection must later
            // be passed to unbindService.
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * The label follows FavoriteStore membership, so it needs to be called again after each change
     * to the favorites; favoriteButton exists only in job mode.
     */
    final void refreshFavoriteLabel() {
        favoriteButton.setText(FavoriteStore.contains(jobPost) ? "\u53d6\u6d88\u6536\u85cf" : "\u3000\u6536\u85cf\u3000");
    }

    /**
     * Fills the comment's category fields from jobPost and the names read in onCreate. City info
     * is loaded once and cached in cityInfo; without it, cityName becomes the literal text "null".
     * The comment is stored in AppDataUtil under a new key, and only the key goes into the intent.
     */
    final void callComment() {
        if (callComment != null) {
            if (cityInfo == null) {
                cityInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
            }

            callComment.categoryId = jobPost.getCategoryId();
            callComment.subCategoryId = jobPost.getMajorCategory();
            callComment.categoryName = categoryName;
            callComment.subCategoryName = subcategoryName;
            callComment.cityName = cityInfo != null ? cityInfo.cityName : "null";

            Intent intent = new Intent(this, CalledCommentActivity.class);

            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, callComment);
            intent.putExtra("key", key);

            startActivity(intent);
        }
    }

    /**
     * Fills the same fields as callComment(), then records trace 739 with the three names joined
     * by commas, such as "A,B,C", before opening the detail screen through an AppDataUtil key.
     */
    public final void openCommentDetail() {
        if (callComment == null) {
            return;
        }
        if (cityInfo == null) {
            cityInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
        }

        callComment.categoryId = jobPost.getCategoryId();
        callComment.subCategoryId = jobPost.getMajorCategory();
        callComment.categoryName = categoryName;
        callComment.subCategoryName = subcategoryName;
        callComment.cityName = cityInfo != null ? cityInfo.cityName : "null";

        GJApplication.getErrorReporter().recordUserTraceWithInfo(739,
                callComment.categoryName + "," + callComment.subCategoryName + "," + callComment.cityName);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("\u5927\u7c7b\u540d", callComment.categoryName);
        map.put("\u5c0f\u7c7b\u540d", callComment.subCategoryName);
        map.put("\u5730\u533a\u540d", callComment.cityName);

        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, callComment);

        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("key", key);

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the tracker this activity's handler again each time the activity resumes.
        if (callTracker != null) {
            callTracker.setHandler(uiHandler);
        }
    }

    /**
     * Unbinds only while callTracker is set and then clears it, so a second call does nothing.
     */
    public final void unbindPhoneService() {
        if (callTracker != null) {
            unbindService(serviceConnection);
            callTracker = null;
        }
    }

    @Override
    protected void onDestroy() {
        // unbind phone service
        unbindPhoneService();
        super.onDestroy();
    }

    /**
     * Both branches call ManageUserFavorite with the current login id. act 2 removes the post by
     * its stored favorite id, and act 1 adds it by its FavoriteStore key. The callback gets the
     * post captured when the request was made.
     */
    final void toggleFavorite() {
        if (FavoriteStore.contains(jobPost)) { // remove
            String favoriteId = FavoriteStore.getFavoriteId(jobPost);
            PostData2 jobPostRef = jobPost;

            ApiRequest request = new ApiRequest();
            request.apiName = "ManageUserFavorite";
            request.addFormField("act", "2");
            request.addFormField("loginId", LoginHelper.getLoginId());
            request.addFormField("favoriteIds", favoriteId);
            request.listener = new JobsPostContentUncollectCallback(this, jobPostRef);
            RequestQueue.getInstance().enqueue(request);
        } else { // add
            PostData2 jobPostRef = jobPost;

            ApiRequest request = new ApiRequest();
            request.apiName = "ManageUserFavorite";
            request.addFormField("act", "1");
            request.addFormField("loginId", LoginHelper.getLoginId());
            request.addFormField("puid", FavoriteStore.getKey(jobPostRef));
            request.listener = new JobsPostContentCollectCallback(this, jobPostRef);

            RequestQueue.getInstance().enqueue(request);
        }
    }

    /**
     * More than one number opens a list with spaces removed, exactly one opens the call confirm
     * dialog, and none shows a toast.
     */
    public final void showPhoneDialog() {
        if (jobPost.getPhones().length > 1) {
            String phs[] = jobPost.getPhones();

            for (int i = 0; i < phs.length; i++) {
                phs[i] = phs[i].replaceAll(" ", "");
            }

            Dialog dialog = getCustomListDialog(this);
            TextView tv = (TextView) dialog.findViewById(ViewIds.title);
            tv.setText(getString(StringIds.dialog_select_contact));
            ListView listView = (ListView) dialog.findViewById(ViewIds.item_list);
            listView.setAdapter(new TextItemAdapter(this, Arrays.asList(phs)));
            PostContentItemClickListener listener = new PostContentItemClickListener(this, phs, 0);
            listView.setOnItemClickListener(listener);
            dialog.show();
        } else if (jobPost.getPhones().length == 1) {
            // Managed dialogs are cached by id, so removing first makes onCreateDialog build the
            // dialog again from the current post.
            removeDialog(DIALOG_CONFIRM_CALL2);
            showDialog(DIALOG_CONFIRM_CALL2);
        } else if (jobPost.getPhones().length == 0) {
            toast("\u6ca1\u6709\u7559\u7535\u8bdd\u53f7\u7801");
        }
    }

    ProgressDialog progressDialog;

    @Override
    protected Dialog onCreateDialog(final int id) {
        final Dialog dialog;
        switch (id) {
            case DIALOG_FEEDBACK:
                final NonCancelableDialog fbDialog = new NonCancelableDialog(this,
                        StyleIds.dialog_style_part_transparent_enter_exit);
                fbDialog.setCancelable(true);
                feedbackView = LayoutInflater.from(getApplicationContext()).inflate(
                        LayoutIds.qm_dialog_feedback, null);
                fbDialog.setContentView(feedbackView);
                fbDialog.getWindow().getAttributes().width = LayoutParams.FILL_PARENT;

                final EditText et_contact = (EditText) feedbackView
                        .findViewById(ViewIds.contact_content);
                final EditText et_phone = (EditText) feedbackView
                        .findViewById(ViewIds.phone_number_content);

                // The stored draft holds the phone in slot 0 and the content in slot 1.
                String[] sa = AppDataUtil.loadPhoneContent("feedback");
                et_phone.setText(sa[0]);
                et_contact.setText(sa[1]);
                final Button bt_submit = (Button) feedbackView.findViewById(ViewIds.btn_submit_inform);
                bt_submit.setOnClickListener(new PostContentClickListener(this));
                feedbackDialog = fbDialog;
                dialog = feedbackDialog;
                break;
            case DIALOG_CONFIRM_CALL:
            case DIALOG_CONFIRM_CALL2:

                // Needs at least one phone; showPhoneDialog reaches this case only when there is
                // exactly one.
                String phone = jobPost.getPhones()[0].replaceAll(" ", "");

                String content = phone;
                removeDialog(DIALOG_NO_RESUME);
                removeDialog(DIALOG_CONFIRM_CALL2);

                dialog = showConfirmDialog(getString(StringIds.dialog_confirm_call_content), content,
                        new PostContentOptionListener(this, phone), null);
                break;
            case DIALOG_NO_RESUME:

                removeDialog(DIALOG_NO_RESUME);
                removeDialog(DIALOG_CONFIRM_CALL2);
                noResumeDialog = showConfirmDialog("\u514d\u8d39\u521b\u5efa\u7b80\u5386",
                        "\u60a8\u8fd8\u6ca1\u6709\u7b80\u5386\u4e0d\u80fd\u6295\u9012:( \n\u5feb\u53bb\u521b\u5efa\u5c5e\u4e8e\u81ea\u5df1\u7684\u7b80\u5386\u5427",
                        new PostContentDismissListener(this), new PostContentCancelListener(this));
                dialog = noResumeDialog;
                break;
            case DIALOG_POST_STATUS:
                AlertDialog.Builder statusBuilder = new AlertDialog.Builder(this);
                statusBuilder.setTitle("\u63d0\u793a");
                // The int overload takes a string resource id.
                statusBuilder.setMessage(StringIds.expired_dialog_content);
                statusBuilder.setPositiveButton("\u91cd\u8bd5", new PostContentRefreshListener(this));
                statusBuilder.setNegativeButton("\u53d6\u6d88", new PostContentEmptyListener(this));
                dialog = statusBuilder.create();
                break;
            case DIALOG_NOT_FOUND_TELNUM:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("\u63d0\u793a");
                builder.setMessage(StringIds.dialog_not_found_tel);
                builder.setNegativeButton("\u786e\u5b9a", new PostContentNoOpListener(this));
                dialog = builder.create();
                break;
            case DIALOG_LOADING_RESUME:
                // Kept in loadingDialog; cancelling it with back and dismissing it each run their
                // own listener.
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u7b80\u5386...");
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(true);
                loadingDialog.setOnCancelListener(new JobsPostContentCancelListener(this));
                loadingDialog.setOnDismissListener(new JobsPostContentDismissListener(this));
                dialog = loadingDialog;
                break;
            case DIALOG_RESUME_CHOICE:
                // Null when there is no resume list or it is empty.
                resumeChoiceDialog = buildResumeChoiceDialog();
                dialog = resumeChoiceDialog;
                break;
            case DIALOG_SHARE_BY_WEB:
                final Dialog submitDialog = new Dialog(this);
                final Window w = submitDialog.getWindow();
                // Window features must be requested before setContentView, or Android throws.
                w.requestFeature(Window.FEATURE_NO_TITLE);
                w.setBackgroundDrawableResource(android.R.color.transparent);
                View view = LayoutInflater.from(this).inflate(LayoutIds.dialog_submit_resume, null);
                submitDialog.setContentView(view);
                w.getAttributes().width = LayoutParams.FILL_PARENT;

                TextView title = (TextView) view.findViewById(ViewIds.dialog_title);
                title.setText("\u8bf7\u9009\u62e9\u6295\u9012\u65b9\u5f0f");

                TextView login = (TextView) view.findViewById(ViewIds.login_text);
                login.setText("\u767b\u5f55\u6295\u9012");

                TextView anonymousLogin = (TextView) view.findViewById(ViewIds.anonymous_login_text);
                anonymousLogin.setText("\u533f\u540d\u6295\u9012");

                final LinearLayout loginLayout = (LinearLayout) view.findViewById(ViewIds.login_layout);
                final LinearLayout anonymousLayout = (LinearLayout) view
                        .findViewById(ViewIds.anonymous_login_layout);

                PostContentLoginListener postContentLoginListener = new PostContentLoginListener(
                        this, submitDialog);
                PostContentIncognitoListener incognitoListener = new PostContentIncognitoListener(
                        this, submitDialog);
                loginLayout.setOnClickListener(postContentLoginListener);
                anonymousLayout.setOnClickListener(incognitoListener);

                submitMethodDialog = submitDialog;
                dialog = submitMethodDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (publishPopup != null
                && publishPopup.onActivityResult(requestCode, resultCode)) {
            return;
        }

        switch (requestCode) {
            case REQ_CODE_CALLCOMMENT: // when come back from calling page
                // The comment screen opens only when the tracker has stopped listening, a comment
                // exists, and the elapsed whole seconds reach CommentPost.maxPageSize. For
                // example, a last update 20,500 ms ago counts as 20 seconds.
                if (callTracker != null && !callTracker.isListening() && callComment != null
                        && (System.currentTimeMillis() - callTracker.getLastUpdateTime()) / 1000L >= CommentPost.maxPageSize) {
                    callComment();
                }
                break;
            case REQ_CODE_FAVORITE_LOGIN: // when come back from login
                // page during favoriting
                if (data != null) {
                    // Data from the login screen means the user logged in, so the favorite toggle
                    // is tried again.
                    toggleFavorite();
                }
                break;

            case REQ_CODE_RESUME_LOGIN: // when come back from login
                if (resultCode == 0) {
                    // do nothing
                } else if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Runs the check again; now that a login id exists, it goes straight to
                        // submitResume. A cancelled login with result 0 does nothing.
                        checkLoginThenSubmit();
                    }
                }
                break;
            case REQ_CODE_SHOW_RESUME_LIST: // when come back from the resume list
                if (resultCode == 0) {
                    // do nothing
                } else if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String resumeId = data.getStringExtra("post_id");
                        if (resumeId != null) {
                            CityInfo cityInfo = AppPrefs.getCityInfo(this.context);
                            int cityId = 0;
                            if (cityInfo != null) {
                                // The city id is provinceId * 100 + displayOrder, so province 12
                                // with display order 3 gives 1203; without city info it stays 0.
                                cityId = cityInfo.provinceId * 100 + cityInfo.displayOrder;
                            }
                            String companyId = jobPost.getId();
                            int majorCategory = jobPost.getMajorCategory();
                            int tempSubcateId;
                            if (jobPost.getCategoryId() == 2) {
                                tempSubcateId = 4;
                            } else {
                                tempSubcateId = 12;
                            }
                            // Unlike sendResume, this path always sends resume type "0" and the
                            // city from preferences, not from the resume.
                            CommentService.getInstance().sendResume(context, resumeId, "0",
                                    cityId, companyId, majorCategory, tempSubcateId, submitCallback);
                            toast("\u7b80\u5386\u5df2\u6295\u9012");
                        } else {
                            toast("\u6295\u9012\u5931\u8d25");
                        }
                    } else {
                        toast("\u6295\u9012\u5931\u8d25");
                    }
                }
                break;

            case REQ_CODE_LOGIN:
                // Non-null extras are cleared, then the Weibo main screen is opened; any failure
                // to start it, such as the app not being installed, is ignored. Without extras, a
                // cancelled login registers the app with Weibo again.
                if (WeiboShare.extras != null) {
                    WeiboShare.extras = null;
                    ComponentName component = new ComponentName("com.sina.weibo",
                            "com.sina.weibo.MainTabActivity");
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(component);
                        startActivity(intent);
                    } catch (Exception e) {
                        // ignored
                    }
                } else {
                    if (resultCode == RESULT_CANCELED) {
                        WeiboShare.registerApp(getApplicationContext());
                    }
                }
                break;
            default:
                // do nothing
        }
    }

    public final void checkLoginThenSubmit() {
        // An empty login id opens the login screen for REQ_CODE_RESUME_LOGIN. The screen is chosen
        // by GJApplication.initialized: LoginActivity is started by class name, otherwise
        // GJLifeLoginActivity.
        if (LoginHelper.getLoginId().equals("")) {
            Intent loginIntent;
            if (GJApplication.initialized) {
                loginIntent = new Intent();
                loginIntent.setClassName(JobsPostContentActivity.this,
                        "com.oblalor.android.jobs.activity.LoginActivity");
            } else {
                loginIntent = new Intent(this, GJLifeLoginActivity.class);
            }
            startActivityForResult(loginIntent, REQ_CODE_RESUME_LOGIN);
        } else {
            this.submitResume();
        }
    }

    private Dialog feedbackDialog;
    Dialog noResumeDialog = null;
    ProgressDialog loadingDialog;
    /**
     * Receives the job list requested by submitResume.
     */
    private CompletionListener loginCallback = new JobsPostContentHttpCallback(this);
    ActionResult resumeList;
    private boolean defaultResume = false;
    Dialog resumeChoiceDialog = null;
    int resumeIndex = 0;
    int pendingCount = 0;
    private Dialog submitMethodDialog = null;
    CompletionListener submitCallback = new PostContentHttpListener(this);
    boolean feedbackSent = false;
    int postResult;
    /** 评价汇总只补取一次 */
    private boolean summaryRequested = false;

    /**
     * The loading dialog is shown before the request, so it is visible while loginCallback waits
     * for the list.
     */
    final void submitResume() {
        showDialog(DIALOG_LOADING_RESUME);

        // resume list
        RequestSender.getInstance().sendUserJobList(context, loginCallback);
    }

    private Dialog buildResumeChoiceDialog() {
        NonCancelableDialog builder = null;

        // Returns null when there is nothing to choose, so the caller gets no dialog.
        if (resumeList == null || resumeList.resumes == null || resumeList.resumes.isEmpty()) {
            return builder;
        }

        Vector<ResumeItem> resumes = resumeList.resumes;
        // newResume == 1 sets defaultResume, which shows the cancel button below.
        if (resumeList.newResume == 1) {
            defaultResume = true;
        } else {
            defaultResume = false;
        }

        Vector<String> choices = new Vector<String>(resumes.size());
        for (int i = 0; i < resumes.size(); i++) {
            choices.add(resumes.get(i).title);
        }

        builder = new NonCancelableDialog(this, StyleIds.dialog_style_part_transparent_enter_exit);
        Window w = builder.getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        View mv = inflater.inflate(LayoutIds.file_list_dialog, null);
        builder.setContentView(mv);
        w.getAttributes().width = LayoutParams.FILL_PARENT;

        builder.setCancelable(true);

        // initiate all items
        final RadioButton RadioButton1 = (RadioButton) mv
                .findViewById(ViewIds.RadioButton1);
        final TextView textView1 = (TextView) mv.findViewById(ViewIds.textView1);
        RadioButton1.setVisibility(View.GONE);
        textView1.setVisibility(View.GONE);

        final RadioButton RadioButton2 = (RadioButton) mv
                .findViewById(ViewIds.RadioButton2);
        final TextView textView2 = (TextView) mv.findViewById(ViewIds.textView2);
        RadioButton2.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);

        final RadioButton RadioButton3 = (RadioButton) mv
                .findViewById(ViewIds.RadioButton3);
        final TextView textView3 = (TextView) mv.findViewById(ViewIds.textView3);
        RadioButton3.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);

        // each option gets the other two buttons
        RadioButton1
                .setOnClickListener(new JobsPostContentFirstOptionListener(this, RadioButton2,
                        RadioButton3));
        RadioButton2.setOnClickListener(new JobsPostContentSecondOptionListener(this, RadioButton1,
                RadioButton3));
        RadioButton3
                .setOnClickListener(new JobsPostContentThirdOptionListener(this, RadioButton1,
                        RadioButton2));

        // Only the first three titles get a row; a fourth resume and any after it get no row.
        for (int i = 0; i < choices.size(); i++) {
            if (i == 0) {
                textView1.setText(choices.get(0));
                RadioButton1.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                textView2.setText(choices.get(1));
                RadioButton2.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                textView3.setText(choices.get(2));
                RadioButton3.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }
        }

        Button submitButton = (Button) mv.findViewById(ViewIds.submit_resume);
        Button cancelButton = (Button) mv.findViewById(ViewIds.cancel);

        JobsPostContentSubmitResumeListener okListener = new JobsPostContentSubmitResumeListener(this,
                builder, resumes);
        submitButton.setOnClickListener(okListener);
        // Without defaultResume the cancel button is hidden, and the dialog can be closed only by
        // submitting or by back, since it is cancelable.
        if (defaultResume) {
            cancelButton.setOnClickListener(new DialogConfirmClickListener(this, builder));
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        return builder;
    }

    /**
     * Set when DIALOG_FEEDBACK is created; submitFeedback reads its two fields, so that dialog
     * must exist before a submit.
     */
    View feedbackView;

    String feedbackContent;

    String feedbackContact;

    /**
     * Read from the puid extra in onCreate.
     */
    String puid;
}
