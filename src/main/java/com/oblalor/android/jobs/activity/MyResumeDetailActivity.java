/*
 * Displays the user's own resume and lets them refresh it, edit it, or switch it between public
 * and confidential. onCreate binds every view and shows the progress layout in place of the detail
 * layout. It then reads the resume id, status, browse count and a post item from the launching
 * intent, and requests the resume detail by that id. showResumeDetail and showDetailLayout are
 * static and take the activity: the first fills the views from resumeData, the second swaps the
 * progress layout for the detail one. Button taps send requests whose callbacks, like the handler,
 * are built with this activity.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.publish.control.PostPublishController;

/**
 * 我的简历详情
 */
public class MyResumeDetailActivity extends GJLifeActivity implements View.OnClickListener {
    ImageView iconImage = null;
    TextView titleText = null;
    TextView publishTimeText = null;
    LinearLayout refreshButton = null;
    ImageView refreshImage = null;
    TextView refreshText = null;
    LinearLayout changeButton = null;
    LinearLayout onOffButton = null;
    TextView onOffText = null;
    ImageView browseImage = null;
    TextView browseCountText = null;
    TextView stateText = null;
    /**
     * Each resume field has a row layout and a value text; showResumeDetail fills the text, or
     * hides the whole row when the field is empty.
     */
    LinearLayout nameLayout = null;
    TextView nameText = null;
    LinearLayout sexLayout = null;
    TextView sexText = null;
    LinearLayout birthLayout = null;
    TextView birthText = null;
    LinearLayout workYearLayout = null;
    TextView workYearText = null;
    LinearLayout phoneLayout = null;
    TextView phoneText = null;
    LinearLayout recordLayout = null;
    TextView recordText = null;
    LinearLayout salaryLayout = null;
    TextView salaryText = null;
    LinearLayout areaLayout = null;
    TextView areaText = null;
    LinearLayout categoryLayout = null;
    TextView categoryText = null;
    LinearLayout jobLayout = null;
    TextView jobText = null;
    LinearLayout describeLayout = null;
    TextView describeText = null;

    /**
     * These two are shown alternately: onCreate shows progress and hides detail, and
     * showDetailLayout reverses that.
     */
    LinearLayout progressLayout = null;
    RelativeLayout detailLayout = null;
    private TextView centerText = null;

    /**
     * Resume id from the intent extra "puid"; used for both the detail request and the status
     * change request.
     */
    private String puid = null;
    /**
     * -- 简历详情
     */
    public PostData2 resumeData = null;
    /**
     * Post item looked up through AppDataUtil with the key from the intent's "extra_post_info"
     * extra. It may be null, which disables the refresh button and makes an edit tap send message
     * 260 instead of a request.
     */
    private FilterItem postInfo = null;
    private Context context = null;

    /**
     * Placeholder bitmaps decoded in showResumeDetail, kept on the activity and handed to
     * ImageManager together with the thumbnail view.
     */
    Bitmap loadingBitmap = null;
    Bitmap failedBitmap = null;

    /**
     * 1 means public and 2 confidential, as the texts set in onCreate and showResumeDetail show;
     * any other value leaves those texts unchanged.
     */
    int resumeStatus = 1; // 简历状态
    int browseCount = 0; // 简历浏览量

    /**
     * The callback and the handler are each built once, at field initialization, with this
     * activity. The refresh request always reuses this callback, while the other requests create
     * fresh ones.
     */
    private RequestHandler responseCallback = new ResumeRefreshCallback(this);

    protected Handler handler = new ResumeDetailHandler(this);

    PostPublishController publishResultHandler;

    /**
     * Reads activity.resumeData without a null check, so it must already be set. Each text field
     * is shown when non-empty and its row is hidden otherwise. Rows hidden here are never made
     * visible again, so a second call with fuller data would not bring them back.
     */
    static void showResumeDetail(MyResumeDetailActivity activity) {
        String[] imageUrls = activity.resumeData.getThumbUrls();
        String imageUrl = null;
        if (imageUrls != null && imageUrls.length > 0) {
            imageUrl = imageUrls[0];
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // relative image paths are served from the image host
            if (!imageUrl.startsWith("http://")) {
                // The prefix host is chosen by the application-wide useAlternateImageHost flag; a
                // path such as "a/b.jpg" becomes that host's base followed by "a/b.jpg".
                if (GJApplication.useAlternateImageHost) {
                    imageUrl = "http://image3.static.example/" + imageUrl;
                } else {
                    imageUrl = "http://image1.static.example/" + imageUrl;
                }
            }
            ImageTask imageTask = new ImageTask();
            // The thumbnail URL is passed through BitmapUtil for a 120 by 120 variant before it is
            // given to ImageManager with the two placeholders.
            imageTask.imageUrl = BitmapUtil.getSizedImageUrl(imageUrl, 120, 120, true);
            imageTask.subDir = "postImage";
            activity.loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.icon_thumb_loading);
            activity.failedBitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.icon_thumb_failed);
            ImageManager.getInstance().display(imageTask, activity.iconImage, activity.loadingBitmap,
                    activity.failedBitmap);
        } else {
            // With no usable URL the icon view is removed from the layout rather than left blank.
            activity.iconImage.setVisibility(View.GONE);
        }
        String title = activity.resumeData.getField("title");
        if (!TextUtils.isEmpty(title)) {
            activity.titleText.setText(title);
        }
        String postTime = activity.resumeData.getField("postunixtime");
        if (!TextUtils.isEmpty(postTime)) {
            // Multiplying by 1000 turns the seconds value into the milliseconds DateUtils.format
            // receives, so 1700000000 becomes 1700000000000. Long.parseLong throws on a
            // non-numeric value, and nothing here catches it.
            String publishTime = DateUtils.format(Long.parseLong(postTime) * 1000L, "yyyy-MM-dd");
            activity.publishTimeText.setText(publishTime);
        } else {
            activity.publishTimeText.setVisibility(View.GONE);
        }
        // A count of zero or below, including the default when the intent had no extra, hides both
        // the browse icon and the number.
        if (activity.browseCount > 0) {
            activity.browseCountText.setText("" + activity.browseCount);
        } else {
            activity.browseImage.setVisibility(View.GONE);
            activity.browseCountText.setVisibility(View.GONE);
        }
        // Only 1 and 2 set a text; any other status leaves whatever the layout provides.
        if (activity.resumeStatus == 1) {
            activity.stateText.setText("您的简历已公开");
        } else if (activity.resumeStatus == 2) {
            activity.stateText.setText("您的简历已保密");
        }
        String name = activity.resumeData.getField("person");
        if (!TextUtils.isEmpty(name)) {
            activity.nameText.setText(name);
        } else {
            activity.nameLayout.setVisibility(View.GONE);
        }
        String sex = activity.resumeData.getField("findjob_sex");
        if (!TextUtils.isEmpty(sex)) {
            activity.sexText.setText(sex);
        } else {
            activity.sexLayout.setVisibility(View.GONE);
        }
        String birth = activity.resumeData.getField("birthdate");
        if (!TextUtils.isEmpty(birth)) {
            activity.birthText.setText(birth);
        } else {
            activity.birthLayout.setVisibility(View.GONE);
        }
        String workYear = activity.resumeData.getField("findjob_period");
        if (!TextUtils.isEmpty(workYear)) {
            activity.workYearText.setText(workYear);
        } else {
            activity.workYearLayout.setVisibility(View.GONE);
        }
        String phone = activity.resumeData.getField("phone");
        if (!TextUtils.isEmpty(phone)) {
            activity.phoneText.setText(phone);
        } else {
            activity.phoneLayout.setVisibility(View.GONE);
        }
        String degree = activity.resumeData.getField("findjob_degree");
        if (!TextUtils.isEmpty(degree)) {
            activity.recordText.setText(degree);
        } else {
            activity.recordLayout.setVisibility(View.GONE);
        }
        String salary = activity.resumeData.getField("findjob_salary");
        if (!TextUtils.isEmpty(salary)) {
            activity.salaryText.setText(salary);
        } else {
            activity.salaryLayout.setVisibility(View.GONE);
        }
        String area = activity.resumeData.getField("city");
        String district = activity.resumeData.getField("district_name");
        String street = activity.resumeData.getField("street_name");
        // Location is built as city + district + "-" + street, skipping each empty part.
        // "A","B","C" gives "AB-C", no district gives "A-C", and a street alone gives "-C". The
        // row is hidden only when all three are empty.
        if (TextUtils.isEmpty(area)) {
            area = "";
        }
        if (!TextUtils.isEmpty(district)) {
            area = area + district;
        }
        if (!TextUtils.isEmpty(street)) {
            area = area + "-" + street;
        }
        if (!TextUtils.isEmpty(area)) {
            activity.areaText.setText(area);
        } else {
            activity.areaLayout.setVisibility(View.GONE);
        }
        // "category|job" pair
        String job = activity.resumeData.getField("TargetPositions");
        String category;
        if (!TextUtils.isEmpty(job)) {
            // Splits at the first "|": "Sales|Cashier" gives category "Sales" and job "Cashier",
            // and "a|b|c" gives "a" and "b|c". A value with no "|" is kept whole as the job with
            // an empty category, which hides the category row.
            int indexOf = job.indexOf("|");
            if (indexOf >= 0) {
                category = job.substring(0, indexOf);
                job = job.substring(indexOf + 1, job.length());
            } else {
                category = "";
            }
        } else {
            job = "";
            category = "";
        }
        if (!TextUtils.isEmpty(category)) {
            activity.categoryText.setText(category);
        } else {
            activity.categoryLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(job)) {
            activity.jobText.setText(job);
        } else {
            activity.jobLayout.setVisibility(View.GONE);
        }
        String description = activity.resumeData.getField("description");
        if (!TextUtils.isEmpty(description)) {
            activity.describeText.setText(description);
        } else {
            activity.describeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * showResumeDetail does not change these two layouts, so this must also run before the filled
     * views can be seen.
     */
    static void showDetailLayout(MyResumeDetailActivity activity) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.detailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context, not the activity, is kept here and later passed to the refresh
        // request in onClick.
        context = getApplicationContext();

        setContentView(R.layout.activity_my_resume_detail);

        centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText("我的简历");
        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        detailLayout = (RelativeLayout) findViewById(R.id.detail_all_layout);
        iconImage = (ImageView) findViewById(R.id.my_resume_icon_image);
        titleText = (TextView) findViewById(R.id.my_resume_title);
        publishTimeText = (TextView) findViewById(R.id.my_resume_publish_time);
        browseImage = (ImageView) findViewById(R.id.my_resume_browse_image);

        browseCountText = (TextView) findViewById(R.id.my_resume_browse_count);
        stateText = (TextView) findViewById(R.id.my_resume_state);

        nameLayout = (LinearLayout) findViewById(R.id.my_resume_name_layout);
        nameText = (TextView) findViewById(R.id.my_resume_name);
        sexLayout = (LinearLayout) findViewById(R.id.my_resume_sex_layout);
        sexText = (TextView) findViewById(R.id.my_resume_sex);
        birthLayout = (LinearLayout) findViewById(R.id.my_resume_birth_layout);
        birthText = (TextView) findViewById(R.id.my_resume_birth);
        workYearLayout = (LinearLayout) findViewById(R.id.my_resume_work_year_layout);
        workYearText = (TextView) findViewById(R.id.my_resume_work_year);
        phoneLayout = (LinearLayout) findViewById(R.id.my_resume_phone_layout);
        phoneText = (TextView) findViewById(R.id.my_resume_phone);
        recordLayout = (LinearLayout) findViewById(R.id.my_resume_record_layout);
        recordText = (TextView) findViewById(R.id.my_resume_record);
        salaryLayout = (LinearLayout) findViewById(R.id.my_resume_salary_layout);
        salaryText = (TextView) findViewById(R.id.my_resume_salary);
        areaLayout = (LinearLayout) findViewById(R.id.my_resume_area_layout);
        areaText = (TextView) findViewById(R.id.my_resume_area);
        categoryLayout = (LinearLayout) findViewById(R.id.my_resume_category_layout);
        categoryText = (TextView) findViewById(R.id.my_resume_category);
        jobLayout = (LinearLayout) findViewById(R.id.my_resume_job_layout);
        jobText = (TextView) findViewById(R.id.my_resume_job);
        describeLayout = (LinearLayout) findViewById(R.id.my_resume_describe_layout);
        describeText = (TextView) findViewById(R.id.my_resume_describe);

        refreshButton = (LinearLayout) findViewById(R.id.expand_refresh_button);
        refreshButton.setOnClickListener(this);
        refreshImage = (ImageView) findViewById(R.id.expand_refresh_imageview);
        refreshText = (TextView) findViewById(R.id.expand_refresh_textview);
        changeButton = (LinearLayout) findViewById(R.id.expand_change_button);
        changeButton.setOnClickListener(this);
        onOffButton = (LinearLayout) findViewById(R.id.expand_onoff_button);
        onOffButton.setOnClickListener(this);
        onOffText = (TextView) findViewById(R.id.resume_onoff_btn_text);

        // The detail stays hidden behind the progress layout until showDetailLayout runs.
        progressLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);

        // get extra data
        Intent intent = getIntent();

        puid = intent.getStringExtra("puid");
        // A missing status extra counts as 1 (public), and a missing browse count as 0.
        resumeStatus = intent.getIntExtra("resumeStatus", 1);
        browseCount = intent.getIntExtra("extra_browse_count", 0);
        postInfo = (FilterItem) AppDataUtil.get(intent.getStringExtra("extra_post_info"), true);
        // The detail request is sent with a callback built around this activity, before the button
        // states below are set.
        RequestSender.getInstance().sendRequestWithId(getApplicationContext(), new ResumeDetailLoadCallback(this),
                puid);

        // Refresh is allowed only for a post item that exists and reports visible. Otherwise the
        // button is disabled, unfocusable and drawn with the pressed icon and gray text.
        if (postInfo != null && postInfo.isVisible()) {
            refreshButton.setEnabled(true);
            refreshButton.setFocusable(true);
            refreshImage.setImageResource(R.drawable.ic_expand_menu_refresh);
            refreshText.setTextColor(getResources().getColorStateList(R.color.high_gray));
        } else {
            refreshButton.setEnabled(false);
            refreshButton.setFocusable(false);
            refreshImage.setImageResource(R.drawable.ic_expand_menu_refresh_pressed);
            refreshText.setTextColor(getResources().getColorStateList(R.color.refresh_gray));
        }

        // The toggle label names the state a tap switches to: a public resume (1) shows "保密", a
        // confidential one (2) shows "公开".
        if (resumeStatus == 1) {
            onOffText.setText("保密");
        } else if (resumeStatus == 2) {
            onOffText.setText("公开");
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields, so only the three registered
        // buttons do anything.
        if (v == refreshButton) {
            DisplayUtil.trackEvent("UserCenter_bn_refreshResume");

            showProgressDialog("正在刷新...", true);
            // Sends postInfo with the shared callback; this relies on onCreate enabling the button
            // only when postInfo was non-null and visible.
            RequestSender.getInstance().sendParamRequest(context, responseCallback, postInfo);

        } else if (v == changeButton) { // 改版简历
            DisplayUtil.trackEvent("UserCenter_bn_Resumeedit");
            FilterItem postInfo = this.postInfo;
            RequestSender requestSender = RequestSender.getInstance();
            ResumeDetailThumbCallback requestCallback = new ResumeDetailThumbCallback(this);
            // With no post item, or if building and sending the request throws, message 260 goes
            // to the handler. Only the exception path dismisses a dialog, because only that path
            // showed one.
            if (postInfo != null) {
                try {
                    showProgressDialog("请稍等...", true);
                    // The post item's type, category, level, sort order and sequence are sent as
                    // strings, together with a new UUID from DeviceUtil.
                    RequestSender.sendPostRequest(getApplicationContext(), requestCallback,
                            postInfo.getTypeId(), postInfo.getCategoryId(), postInfo.getLevel(),
                            String.valueOf(postInfo.getSortOrder()), String.valueOf(postInfo.getSequence()),
                            DeviceUtil.generateUuid());
                } catch (Exception e) {
                    handler.sendEmptyMessage(260);
                    dismissProgressDialog();
                }
            } else {
                handler.sendEmptyMessage(260);
            }
        } else if (v == onOffButton) {
            DisplayUtil.trackEvent("UserCenter_bn_Resumeoff");
            // The button is made unclickable before the request so repeated taps cannot send more
            // status changes; toggleResumeStatus makes it clickable again only when sending
            // throws.
            onOffButton.setClickable(false);
            if (resumeStatus == 1) { // open
                toggleResumeStatus(2);
            } else if (resumeStatus == 2) {
                toggleResumeStatus(1);
            }
        }
    }

    /**
     * Shows a progress dialog and sends a request setting puid's resume status to the given value,
     * with a callback that carries that target status. If sending throws, the stack trace is
     * printed and the on/off button is made clickable again.
     */
    private void toggleResumeStatus(int status) {
        showProgressDialog("提交中...", true);
        RequestSender requestSender = RequestSender.getInstance();
        ResumePrivacyCallback callback = new ResumePrivacyCallback(this, status);
        try {
            requestSender.sendSetResumeStatus(this, callback, puid, status);
        } catch (Exception e) {
            e.printStackTrace();
            onOffButton.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A set publishResultHandler gets the result first; when it reports the result handled,
        // neither the check below nor super runs.
        if (publishResultHandler != null && publishResultHandler.onActivityResult(requestCode, resultCode)) {
            return;
        }
        // Request code 102 with RESULT_OK passes the same code and data on to this activity's
        // caller and closes it. Other results fall through to super.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
