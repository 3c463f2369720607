/*
 * Shows one job post in two swipeable pages, job details and company details, and runs the actions
 * offered on them: collecting the post, calling its phone numbers, opening its location on a map,
 * applying with a resume and sending a text with a contact about the post. onCreate loads the post
 * from the intent, builds the pager, binds GJPhoneService and requests the full job detail;
 * onDestroy unbinds the service. Actions that need a login start LoginActivity with request code 1
 * or 2, and onActivityResult re-runs collectPost or loadResume on success; request code 3 carries
 * back a newly created resume and applies with it. Network replies go to separate callback objects
 * that are given this activity.
 */
package com.oblalor.android.jobs.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneServiceBinder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.loader.MapLauncher;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.detail.CompanyDetailFragment;
import com.oblalor.android.jobs.detail.JobPostInfoFragment;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.ui.NonCancelableDialog;
import com.oblalor.android.ui.TextItemAdapter;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 职位详情页
 */
public class PostDetailActivity extends GJLifeActivity implements
        View.OnClickListener {
    /**
     * Created once in onCreate for binding GJPhoneService and set back to null after unbinding in
     * onDestroy; a non-null value is what makes onDestroy unbind.
     */
    protected CommentServiceConnection phoneServiceConnection;

    /**
     * Not assigned in this class; dialPhone passes call details to it only when it is set, after
     * the call has been started.
     */
    protected PhoneServiceBinder commentHelper;

    Context                            appContext;

    private TextView                     titleText;

    private TextView                     collectButton;

    private RelativeLayout               jobTabLayout;

    private TextView                     jobTabText;

    private RelativeLayout               companyTabLayout;

    private TextView                     companyTabText;

    private LinearLayout                 tabLayout;

    private ViewPager                    contentPager;

    /**
     * Page index last passed to setTab; 0 selects the job tab and any other value the company tab.
     */
    public int                         currentTab               = 0;

    /**
     * Post loaded from the intent in onCreate; callPhone, showLocation, collectPost and
     * applyWithResume dereference it without a null check.
     */
    public PostData2          postData;

    /**
     * True hides the tab row and skips the collect button; in that mode the tab and collect fields
     * stay null and setTab must not be called.
     */
    public boolean                     isCompanyDetail;

    /**
     * Read from the "company_other_jobs" extra, false when missing.
     */
    public boolean                     fromCompanyOther         = false;

    JobPostInfoFragment   postFragment;

    CompanyDetailFragment companyFragment;

    /**
     * Created by startCreateResume; once set, onActivityResult offers each result to it first.
     */
    PostPublishController            publishHelper;

    /**
     * View holding the two feedback text fields; it must be set before submitVote runs, which
     * reads both fields from it.
     */
    View voteView;

    String voteContent;

    String voteContact;

    /**
     * Reset to false each time a feedback request is sent.
     */
    boolean                            voteDone                 = false;

    /**
     * True when the loaded resume list has newResume == 1; it shows the right-hand dialog button
     * instead of forcing the cancel button visible.
     */
    boolean                            showRightButton          = false;

    ProgressDialog progressDialog;

    /**
     * Index of the resume chosen in the resume dialog.
     */
    int                                pendingCount             = 0;

    Dialog                             dialog                   = null;

    /**
     * Request error code read by showNetworkErrorDialog: 1 and 3 choose the retry dialog, any
     * other value the plain alert.
     */
    int                                errorType;

    /**
     * Resume list result that createResumeDialog builds its choices from; null or empty yields no
     * dialog.
     */
    ActionResult 	                   jobList;

    /**
     * Shared reply handler for both resume submissions: a chosen existing resume and a newly
     * created one.
     */
    RequestHandler pushListener = new ResumeSubmitCallback(this);

    /**
     * Receives the message with what 3 posted by submitVote before the feedback request.
     */
    Handler                            messageHandler           = new ProgressHandler(this);

    public Handler                       uiHandler                = new PhoneCallStatHandler(this);

    /**
     * Applies to this post with an existing resume: the resume supplies its id, type and city
     * code, and the post supplies its id, city index and an industry value chosen from its
     * category.
     */
    void applyWithResume(ResumeItem resume) {
        String resumePostId = resume.id;
        String resumeType = resume.postType;
        int resumeCityId = resume.cityCode;
        final String employID = postData.getId();
        final int applyCity = postData.getCityIndex();
        postData.getMajorCategory();
        // Category 2 maps to 4; every other category id, for example 1, maps to 12.
        // onActivityResult uses the same mapping.
        final int applyIndustry = (postData.getCategoryId() == 2) ? 4 : 12;
        CommentService.getInstance().sendResume(appContext, resumePostId, resumeType,
                resumeCityId, employID, applyCity, applyIndustry, pushListener);
    }

    void dialPhone(String phone) {
        // The call record is saved before the number is altered or dialed.
        CallRecord.saveRecord(appContext, postData);
        // “转”表示分机号，拨号时换成停顿
        if (phone.contains("转")) {
            // For example "010-1234转56" becomes "010-1234", then the pause string, then "56".
            phone = phone.replace("转", getString(R.string.twosecondspause));
        }
        Uri uri = Uri.parse("tel:" + phone);
        // ACTION_CALL dials directly rather than opening the dialer.
        startActivity(new Intent(Intent.ACTION_CALL, uri));
        // The service helper gets the already rewritten number as its tag and the post as its
        // listener.
        if (commentHelper != null) {
            commentHelper.markUpdated();
            commentHelper.setTag(phone);
            commentHelper.setListener(postData);
        }
    }

    /**
     * Builds the resume picker from jobList, or returns null when jobList or its resume vector is
     * null or that vector is empty.
     */
    Dialog createResumeDialog() {
        NonCancelableDialog resumeDialog;
        if (jobList != null && jobList.resumes != null && !jobList.resumes.isEmpty()) {
            Vector resumes = jobList.resumes;
            if (jobList.newResume == 1) {
                showRightButton = true;
            } else {
                showRightButton = false;
            }
            // 简历标题
            Vector<CharSequence> titles = new Vector<CharSequence>(resumes.size());
            for (int i = 0; i < resumes.size(); i++) {
                ResumeItem resume = (ResumeItem) resumes.get(i);
                // ActionResult keeps only titled resumes, so each title has its resume's position.
                if (!TextUtils.isEmpty(resume.title)) {
                    titles.add(resume.title);
                }
            }
            // requestFeature is called before setContentView, as the platform requires, and the
            // width is widened to the full screen after the content is set.
            resumeDialog = new NonCancelableDialog(this, R.style.CustomDialogStyle);
            Window window = resumeDialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            View contentView = LayoutInflater.from(appContext).inflate(R.layout.job_item_push_dialog, null);
            resumeDialog.setContentView(contentView);
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT; // 占满屏幕宽度
            resumeDialog.setCancelable(true);
            RadioButton radio0 = (RadioButton) contentView.findViewById(R.id.jobs_item_push_radio0);
            LinearLayout row0 = (LinearLayout) contentView.findViewById(R.id.jobs_item_push_layout0);
            TextView label0 = (TextView) contentView.findViewById(R.id.jobs_item_push_textview0);
            // All five rows start hidden; the loop below reveals one row per title.
            radio0.setVisibility(View.GONE);
            label0.setVisibility(View.GONE);
            RadioButton radio1 = (RadioButton) contentView.findViewById(R.id.jobs_item_push_radio1);
            LinearLayout row1 = (LinearLayout) contentView.findViewById(R.id.jobs_item_push_layout1);
            TextView label1 = (TextView) contentView.findViewById(R.id.jobs_item_push_textview1);
            radio1.setVisibility(View.GONE);
            label1.setVisibility(View.GONE);
            RadioButton radio2 = (RadioButton) contentView.findViewById(R.id.jobs_item_push_radio2);
            LinearLayout row2 = (LinearLayout) contentView.findViewById(R.id.jobs_item_push_layout2);
            TextView label2 = (TextView) contentView.findViewById(R.id.jobs_item_push_textview2);
            radio2.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
            RadioButton radio3 = (RadioButton) contentView.findViewById(R.id.jobs_item_push_radio3);
            LinearLayout row3 = (LinearLayout) contentView.findViewById(R.id.jobs_item_push_layout3);
            TextView label3 = (TextView) contentView.findViewById(R.id.jobs_item_push_textview3);
            radio3.setVisibility(View.GONE);
            label3.setVisibility(View.GONE);
            RadioButton radio4 = (RadioButton) contentView.findViewById(R.id.jobs_item_push_radio4);
            LinearLayout row4 = (LinearLayout) contentView.findViewById(R.id.jobs_item_push_layout4);
            TextView label4 = (TextView) contentView.findViewById(R.id.jobs_item_push_textview4);
            radio4.setVisibility(View.GONE);
            label4.setVisibility(View.GONE);
            // Each radio or row gets a listener holding the other radios, so choosing one can
            // clear the rest; the row listeners receive all five radios.
            radio0.setOnClickListener(new PostDetailClearOptionListener(this, radio1, radio2, radio3, radio4));
            row0.setOnClickListener(new PostDetailSelectOptionListener(this, radio0, radio1, radio2, radio3, radio4));
            radio1.setOnClickListener(new PostDetailSetOptionListener(this, radio0, radio2, radio3, radio4));
            row1.setOnClickListener(new ChoiceOneSelectedListener(this, radio0, radio1, radio2, radio3, radio4));
            radio2.setOnClickListener(new ChoiceTwoNoneListener(this, radio0, radio1, radio3, radio4));
            row2.setOnClickListener(new ChoiceTwoSelectedListener(this, radio0, radio1, radio2, radio3, radio4));
            radio3.setOnClickListener(new ChoiceThreeNoneListener(this, radio0, radio1, radio2, radio4));
            row3.setOnClickListener(new ChoiceThreeSelectedListener(this, radio0, radio1, radio2, radio3, radio4));
            radio4.setOnClickListener(new ChoiceFourNoneListener(this, radio0, radio1, radio2, radio3));
            row4.setOnClickListener(new ChoiceFourSelectedListener(this, radio0, radio1, radio2, radio3, radio4));
            // 最多显示五份简历
            for (int i = 0; i < titles.size(); i++) {
                // Titles past the fifth match no branch and are dropped; seven titles fill rows 0
                // to 4 and the last two are not offered.
                if (i == 0) {
                    label0.setText(titles.get(i));
                    radio0.setVisibility(View.VISIBLE);
                    label0.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    label1.setText(titles.get(i));
                    radio1.setVisibility(View.VISIBLE);
                    label1.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    label2.setText(titles.get(i));
                    radio2.setVisibility(View.VISIBLE);
                    label2.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    label3.setText(titles.get(i));
                    radio3.setVisibility(View.VISIBLE);
                    label3.setVisibility(View.VISIBLE);
                } else if (i == 4) {
                    label4.setText(titles.get(i));
                    radio4.setVisibility(View.VISIBLE);
                    label4.setVisibility(View.VISIBLE);
                }
            }
            Button cancelButton = (Button) contentView.findViewById(R.id.button_cancel);
            Button leftButton = (Button) contentView.findViewById(R.id.button_2normal_left);
            Button rightButton = (Button) contentView.findViewById(R.id.button_2normal_right);
            // Cancel only dismisses the dialog.
            cancelButton.setOnClickListener(new DismissDialogListener(this, resumeDialog));
            // Gets the resume list; the chosen title's index is the resume's index in it.
            leftButton.setOnClickListener(new DeliverResumeListener(this, resumeDialog, resumes));
            // Without the right button the cancel button is forced visible; with it, the cancel
            // button keeps the visibility the layout gives it.
            if (showRightButton) {
                rightButton.setOnClickListener(new DismissAndRetryListener(this, resumeDialog));
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            resumeDialog = null;
        }
        return resumeDialog;
    }

    /**
     * Starts resume creation through PostPublishController; the request code 3 set here is the
     * branch in onActivityResult that applies with the new resume.
     */
    void startCreateResume() {
        postData.getCategoryId();
        publishHelper = new PostPublishController(this, 11, 0, 4);
        publishHelper.setResultRequestCode(3);
        publishHelper.startPublish();
    }

    /**
     * Picks the dialog from errorType: codes 1 and 3 get the no-response text with retry and
     * cancel buttons wired to VoteRetryListener and PostDetailNoopClickListener; any other code
     * gets the network-error text in a single alert handled by PostDetailFeedbackClickListener.
     * For example errorType 2 gives the alert and errorType 3 the retry dialog.
     */
    void showNetworkErrorDialog() {
        String message;
        if (errorType != 3 && errorType != 1) {
            message = getString(R.string.networkerror);
        } else {
            message = getString(R.string.networknoresponse);
        }
        if (errorType != 3 && errorType != 1) {
            showAlertDialog(getString(R.string.dialog_title_prompt), message, new PostDetailFeedbackClickListener(this));
        } else {
            showConfirmDialog(getString(R.string.dialog_title_prompt), message, new VoteRetryListener(this),
                    new PostDetailNoopClickListener(this));
            setDialogRightButtonText("重试");
            setDialogLeftButtonText("取消");
        }
    }

    /**
     * Checks the feedback text, then the contact, toasting the first failure; only when both pass
     * does it send the text with the post's unique id and the device id to VoteResultCallback.
     */
    void submitVote() {
        Context applicationContext = getApplicationContext();
        voteContent = ((EditText) voteView.findViewById(R.id.votepostedittextissue)).getText().toString();
        voteContact = ((EditText) voteView.findViewById(R.id.votepostedittextnumber)).getText().toString();
        // Content must be 5 to 200 characters: "abcd" fails, "abcde" passes.
        if (voteContent != null && voteContent.length() >= 5 && voteContent.length() <= 200) {
            if (voteContact != null && voteContact.length() != 0) {
                String contact = voteContact;
                // Accepts an 11-digit mobile number starting 1 then 3, 4, 5 or 8; a landline of 7
                // or 8 digits starting 2 to 9 with optional area code and extension, such as
                // "010-62345678"; or a 400 or 800 number followed by 7 to 10 more digits with
                // optional hyphens.
                Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
                // Numeric id: five or more digits with no leading zero, so "12345" passes and
                // "01234" fails.
                Pattern qqPattern = Pattern.compile("^[1-9][0-9]{4,}$");
                Pattern mailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
                // 联系方式须为电话、邮箱或QQ号
                boolean invalid;
                // Any "@" sends the contact to the mail check alone, capped at 100 characters;
                // otherwise the phone pattern is tried first and the numeric id second.
                if (contact == null || contact.length() == 0) {
                    invalid = true;
                } else if (contact.indexOf("@") >= 0) {
                    invalid = contact.length() > 100 || !mailPattern.matcher(contact).matches();
                } else if (phonePattern.matcher(contact).matches()) {
                    invalid = false;
                } else {
                    invalid = !qqPattern.matcher(contact).matches();
                }
                if (invalid) {
                    AppDataUtil.showToast(applicationContext,
                            getString(R.string.postContent_phone_or_mail_or_QQ_not_format));
                } else {
                    String deviceId = DeviceUtil.getDeviceId(applicationContext);
                    VoteResultCallback callback = new VoteResultCallback(this, applicationContext);
                    voteDone = false;
                    Message message = messageHandler.obtainMessage(3);
                    message.arg1 = 0;
                    messageHandler.sendMessage(message);
                    RequestSender.sendUriRequest(applicationContext, postData.getUniqueId(),
                            voteContact, voteContent, deviceId, callback);
                }
            } else {
                AppDataUtil.showToast(applicationContext,
                        getString(R.string.postContent_phone_or_mail_or_QQ_cannot_null));
            }
        } else {
            AppDataUtil.showToast(applicationContext, getString(R.string.postContent_vote_prompt));
        }
    }

    void logFeedback() {
        DisplayUtil.trackEvent("feedback", "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After an unexpected application stop the method returns before setContentView, leaving
        // every view field null.
        if (mApplicationStopedUnexpectedly) {
        	return;
        }
        appContext = getApplicationContext();
        setContentView(R.layout.job_activity_post_detail);
        final Intent intent = getIntent();
        fromCompanyOther = intent.getBooleanExtra("company_other_jobs", false);
        // 获取帖子
        String dataStr = intent.getStringExtra("extra_post");
        // A cache miss finishes the activity without building the screen.
        if (dataStr != null) {
            postData = (PostData2) AppDataUtil.get(dataStr, false);
            if (postData == null) {
                finish();
                return;
            } else {
                isCompanyDetail = intent.getBooleanExtra("is_company_detail",
                        false); // 根据forCompanyDetail字段得到活动要显示的类型
            }
        } else {
            // With no "extra_post" extra, postData stays null: the screen is still built, but the
            // service bind and the detail request below are skipped.
            isCompanyDetail = intent.getBooleanExtra("is_company_detail",
                    false);
        }

        // initiate title
        titleText = (TextView) findViewById(R.id.center_text);
        if (isCompanyDetail) {// 如果显示页为公司详情，则显示“公司介绍”
            titleText.setText("公司介绍");
        } else {
            titleText.setText("职位详情");
        }

        // Company mode skips finding the tabs and the collect button, leaving those fields null.
        if (isCompanyDetail) {// 不显示tab
            tabLayout = (LinearLayout) findViewById(R.id.jobs_item_tab);
            tabLayout.setVisibility(View.GONE);
        } else {// 显示tab
            collectButton = (TextView) findViewById(R.id.right_text_btn);
            collectButton.setVisibility(View.VISIBLE);
            collectButton.setText("收藏");
            collectButton.setOnClickListener(this);
            
            jobTabLayout = (RelativeLayout) findViewById(R.id.jobsTabLinearLayout01);
            jobTabText = (TextView) findViewById(R.id.jobsTabTextView01);
            jobTabText.setText("职位信息");

            jobTabLayout.setOnClickListener(this);
            
            companyTabLayout = (RelativeLayout) findViewById(R.id.jobsTabLinearLayout02);
            companyTabText = (TextView) findViewById(R.id.jobsTabTextView02);
            companyTabText.setText("公司信息");
            companyTabLayout.setOnClickListener(this);
        }

        contentPager = (ViewPager) findViewById(R.id.job_content_view_pager);
        // The adapter is given this activity with the fragment manager; page changes go to
        // PostDetailPageChangeListener.
        DetailPagerAdapter adapter = new DetailPagerAdapter(
                this, getSupportFragmentManager());

        contentPager.setAdapter(adapter);
        contentPager.setOnPageChangeListener(new PostDetailPageChangeListener(this));

        // setTab runs only outside company mode, because it uses both tab layouts.
        if (!isCompanyDetail) {
            setTab(0);
        }

        if (postData != null) {
            // Any failure while binding is swallowed, so the page still opens without the phone
            // service.
            try {
                Intent phoneService = new Intent(this,
                        GJPhoneService.class);

                // An existing connection is reused, so onDestroy unbinds the same object that was
                // bound.
                if (phoneServiceConnection == null) {
                    phoneServiceConnection = new CommentServiceConnection(
                            this);
                }

                bindService(phoneService, phoneServiceConnection,
                        Context.BIND_AUTO_CREATE);
            } catch (Throwable ignored) {
            }

            // The full job detail is requested only on the job view and only when the post has a
            // non-empty puid; the "d_sign" field is sent with it.
            if (!isCompanyDetail) {
                final String puid = postData.getPuid();
                if (!TextUtils.isEmpty(puid)) {
                    RequestSender.getInstance().sendRequestByPair(
                            new JobDetailLoadCallback(this), puid, 
                            postData.getField("d_sign"));
                }
            }
        }
    }

    /**
     * Marks the chosen tab selected and the other unselected; tab 0 selects the job tab, and any
     * other value selects the company tab and logs a tracking event. Both tab layouts must exist,
     * so callers must not be in company mode.
     */
    final void setTab(int tab) {
        currentTab = tab;
        if (tab == 0) {
            jobTabLayout.setSelected(true);
            companyTabLayout.setSelected(false);
        } else {
            DisplayUtil.trackEvent("detail_bn_company");
            jobTabLayout.setSelected(false);
            companyTabLayout.setSelected(true);
        }
    }

    public final PostData2 getPostData() {
        return postData;
    }

    /**
     * Views are compared by identity; in company mode the collect and tab fields are null, so no
     * click matches them.
     */
    public void onClick(View v) {
        if (v == collectButton) {
        	DisplayUtil.trackEvent("detail_bn_collect");
            // Without a login, LoginActivity is started with request code 1, and onActivityResult
            // calls collectPost on RESULT_OK.
            if (!LoginHelper.isLoggedIn(this)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 1);
            } else {
                collectPost();
            }
        } else if (v == jobTabLayout) {// 点击职位tab
            // Tab clicks only move the pager: the job tab shows page 0 and the company tab page 1.
            contentPager.setCurrentItem(0);
        } else if (v == companyTabLayout) {// 点击公司
            contentPager.setCurrentItem(1);
        }
    }

    /**
     * Sends 1, the login id and the post's puid through RequestSender, with the reply going to
     * CollectResultCallback; callers reach it only after a login check or a successful login
     * result.
     */
    final void collectPost() {
    	CollectResultCallback collectHandler = new CollectResultCallback(this);
    	final Context context = getApplicationContext();
    	final String userId = LoginHelper.getLoginId();
    	RequestSender.sendRequestWithStrings(
                appContext, collectHandler, 1,
                userId, postData.getPuid(), null);
    }

    /**
     * No numbers toasts a message, one number asks for confirmation before dialing, and several
     * numbers open a pick list.
     */
    public final void callPhone() {
    	DisplayUtil.trackEvent("detail_bn_phone");
    	String[] list = postData.getPhones();
        if (list != null && list.length > 0) {
            if (list.length > 1) {// 多个电话
                int size = list.length;
                for (int i = 0; i < size; i++) {
                    // Spaces are removed in place in the returned array before it backs the list,
                    // so a picked entry is already cleaned.
                    list[i] = list[i].replaceAll(" ", "");
                }
                // 弹出对话框选择
                Dialog dialog = getCustomListDialog(this);
                TextView titleText = (TextView) dialog
                        .findViewById(R.id.center_text);
                titleText.setText(getString(R.string.pick_number));

                ListView listView = (ListView) dialog
                        .findViewById(R.id.listView);
                listView.setAdapter(new TextItemAdapter(this, Arrays
                        .asList(list)));
                listView
                        .setOnItemClickListener(new PhonePickItemClickListener(
                                this, list, dialog));

                dialog.show();
            } else {
                final String phoneNumber = list[0].replaceAll(" ", "");// 去空格
                String message = getString(R.string.postContent_is_call);
                // ConfirmDialListener gets the cleaned number; no cancel listener is passed.
                showConfirmDialog(message, phoneNumber, new ConfirmDialListener(
                        this, phoneNumber), null);
            }
        } else {
            toast("没有留电话号码");
        }
    }

    /**
     * Expects latlng as "lat,lng": "39.9,116.4" gives lat 39.9 and lng 116.4.
     */
    public final void showLocation() {
        final String latlng = postData.getLatLng();
        if (latlng != null && latlng.length() > 0) {
            try {
                String[] temp = latlng.split(",");
                final double lat = Double.valueOf(temp[0]);
                final double lng = Double.valueOf(temp[1]);

                // The map opens only when AppDataUtil.needsUpdate() returns true, passing the
                // company name and address fields; otherwise the not-supported toast is shown.
                if (AppDataUtil.needsUpdate()) {
                    MapLauncher.openMap(lat, lng, 
                    		postData.getField("CompanyNameText"), 
                    		postData.getField("CompanyAddress"), this);
                }  else {
                    // 不支持地图时提示
                    toast(getString(R.string.postContent_earth_not_used));
                }
                return;
            } catch (Exception e) {
                // A missing comma or a non-numeric part throws above; "39.9" alone fails at
                // temp[1], and the user sees the same not-supported toast.
                toast(getString(R.string.postContent_earth_not_used));
            }
        } else {
            toast(getString(R.string.postContent_earth_not_used));
        }
    }

    /**
     * Without a login it starts LoginActivity with request code 2, which onActivityResult turns
     * back into this call; when logged in it shows a progress dialog and requests the user's
     * resume list for ResumeLoadCallback.
     */
    public final void loadResume() {
    	if (!LoginHelper.isLoggedIn(appContext)) {
			Intent intent = new Intent(this, LoginActivity.class);
	        startActivityForResult(intent, 2);
		} else {
			DisplayUtil.trackEvent("detail_bn_apply");
            showProgressDialog("正在加载简历...");
    		RequestSender.getInstance().sendUserJobList(
                    appContext, new ResumeLoadCallback(this)); 
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The publish controller sees every result first; when it handles one, none of the
        // branches below run.
        if (publishHelper != null
                && publishHelper.onActivityResult(requestCode, resultCode)) {
            return;
        }

        // Only RESULT_OK continues, so a cancelled login leaves the collect or apply step undone.
        if (resultCode != RESULT_OK) {
        	return;
        }

        if (RESULT_OK == resultCode) {
            // Codes 1 and 2 come from the login requests in onClick and loadResume; code 3 comes
            // from startCreateResume.
            if (requestCode == 1) {
                collectPost();
            } else if (requestCode == 2) {
                loadResume();
            } else if (requestCode == 3) {
                final Intent intent = data;
                if (intent != null) {
                    final String postId = intent
                            .getStringExtra("post_id");
                    if (postId != null) {
                    	CityInfo cityInfo = AppPrefs.getCityInfo(appContext);
                        // City id packs province and order: province 11 and order 3 give 1103.
                        // Unlike applyWithResume, the city comes from the saved preferences, not
                        // from the resume.
                        final int cityId = cityInfo.provinceId * 100
                                + cityInfo.displayOrder;
                        
                        final String employID = postData.getId();
                        final int applyCity = postData.getCityIndex();
                        final int applyIndustry = 
                        		(postData.getCategoryId() == 2) ? 4 : 12;

                        // The new resume is sent with type "0".
                        CommentService.getInstance().sendResume(appContext, postId, "0", 
                        		cityId, employID, applyCity, applyIndustry,  // 配送信息到服务器
								pushListener);
                    } else {
                        // A missing intent and a missing post_id both toast the same failure
                        // message.
                        toast("投递失败");
                    }
                } else {
                    toast("投递失败");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding happens before super.onDestroy, and any error from it is swallowed so
        // super.onDestroy still runs.
        try {
            if (phoneServiceConnection != null) {
                unbindService(phoneServiceConnection);
                commentHelper = null;
                phoneServiceConnection = null;
            }
        } catch (Throwable ignored) {
        }

        super.onDestroy();
    }
}
