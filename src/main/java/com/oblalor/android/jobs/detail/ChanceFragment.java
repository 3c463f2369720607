/*
 * Drives a job-recommendation screen that lists cached recommended posts under a header
 * summarising the saved job preferences. From that list the user can open a post, call one of its
 * numbers or send it a resume. onActivityCreated stores the host activity, binds the phone service
 * and fills the list, and most other members read that state; the static helpers take the fragment
 * as an argument and read or write its fields. Sending a resume runs deliverResume, then login on
 * request 10 if needed, then sendResume, and may go through a resume-creation page on request 20,
 * with results handled in onActivityResult and pushCallback. A preference change (request 1) or a
 * city change redraws the summary, clears cached recommendations and requests a new list.
 */
package com.oblalor.android.jobs.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneServiceBinder;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.CityActivity;
import com.oblalor.android.jobs.activity.JobRequirementActivity;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.intension.IntensionFilterRequest;
import com.oblalor.android.jobs.intension.IntensionRecommendRequest;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.jobs.model.RecommendDbHelper;
import com.oblalor.android.jobs.response.FilterItem;
import com.oblalor.android.jobs.response.FiltersResponse;
import com.oblalor.android.jobs.response.PostsResponse;
import com.oblalor.android.jobs.ui.RecommendAdapter;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.FlowLayout;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.NonCancelableDialog;
import com.oblalor.android.ui.TextItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the title area, the empty-state container and the header's
 * set-preference button, and is also handed to the adapter through setListener.
 */
public class ChanceFragment extends BaseFragment implements View.OnClickListener {
    int unusedCount;
    /**
     * Created once in onActivityCreated and reused on any later bind; onDestroy unbinds with it
     * and then sets it to null, so a second unbind is never attempted.
     */
    protected ServiceBindingListener serviceConnection;
    /**
     * Never assigned a value in this class and only cleared in onDestroy; dialPhone skips it while
     * it is null.
     */
    protected PhoneServiceBinder phoneHelper;// 拨打电话辅助类
    MainActivity mainActivity;// 对宿主Activity的引用
    private View rootView;
    private View demandItemView;
    LinearLayout onlyDemandLayout;
    private TextView centerText;        //“每日高薪”
    private TextView centerTextRight;   //当前城市名
    TextView recommendText;
    private TextView positionText;  //职位
    TextView noJobText;
    private Button setDemandButton; //"设置求职意向"按钮
    LinearLayout setDemandContainer;
    private GJCustomListView chanceListView;
    RelativeLayout noDataLayout;    //“当前还没有求职意向”
    private FlowLayout requirementContainer;    //求职意向结果展示
    // 数据组件
    RecommendDbHelper jobManager;
    ArrayList jobList;  //job列表
    /**
     * Set by deliverResume before any login so that request 10 can repeat the send and request 20
     * can read the post's id, city index and category; it is never cleared here.
     */
    private PostData2 pendingResume;        // 正在投递简历的目标帖
    // 列表组件
    ActionResult jobDataSource;
    RecommendAdapter jobListAdapter;
    LayoutInflater layoutInflater;
    /**
     * Holds the latest push dialog, or null when showPushDialog found no resumes to offer.
     */
    Dialog dialog = null;
    boolean allowMultiChoice = false;
    int selectedPushIndex = 0;
    int unusedIndex = 0;
    /**
     * Shared completion listener for both resume-comment paths: sendPushComment and the request-20
     * branch of onActivityResult.
     */
    CompletionListener pushCallback = new DeliverResponseListener(this);
    Dialog resumeDialog = null;

    public Handler handler = new CallLogHandler(this);

    /**
     * 显示推送选择对话框
     */
    static void showPushDialog(ChanceFragment fragment, PostData2 post) {
        NonCancelableDialog pushDialog;
        // With no data source, or a null or empty resume list, no dialog is built; fragment.dialog
        // is still overwritten with null below, so any earlier reference is dropped.
        if (fragment.jobDataSource != null && fragment.jobDataSource.resumes != null && !fragment.jobDataSource.resumes.isEmpty()) {
            Vector items = fragment.jobDataSource.resumes;
            if (fragment.jobDataSource.newResume == 1) {
                fragment.allowMultiChoice = true;
            } else {
                fragment.allowMultiChoice = false;
            }
            // Titles are kept in the same order as items, so option index i refers to resume i in
            // the vector passed to the submit listener.
            Vector titles = new Vector<>(items.size());
            for (int i = 0; i < items.size(); i++) {
                titles.add(((ResumeItem) items.get(i)).title);
            }
            pushDialog = new NonCancelableDialog(fragment.mainActivity, R.style.CustomDialogStyle);
            Window window = pushDialog.getWindow();
            // requestFeature must be called before setContentView, or Android throws, which is why
            // the title is removed before the layout is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            View view = fragment.layoutInflater.inflate(R.layout.job_item_push_dialog, null);
            pushDialog.setContentView(view);
            // -1 is MATCH_PARENT, so the dialog window is asked to span the full screen width.
            window.getAttributes().width = -1;
            pushDialog.setCancelable(true);
            RadioButton radio0 = (RadioButton) view.findViewById(R.id.jobs_item_push_radio0);
            LinearLayout layout0 = (LinearLayout) view.findViewById(R.id.jobs_item_push_layout0);
            TextView text0 = (TextView) view.findViewById(R.id.jobs_item_push_textview0);
            // All five rows start hidden; the loop below reveals one radio and label per title.
            radio0.setVisibility(View.GONE);
            text0.setVisibility(View.GONE);
            RadioButton radio1 = (RadioButton) view.findViewById(R.id.jobs_item_push_radio1);
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.jobs_item_push_layout1);
            TextView text1 = (TextView) view.findViewById(R.id.jobs_item_push_textview1);
            radio1.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            RadioButton radio2 = (RadioButton) view.findViewById(R.id.jobs_item_push_radio2);
            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.jobs_item_push_layout2);
            TextView text2 = (TextView) view.findViewById(R.id.jobs_item_push_textview2);
            radio2.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            RadioButton radio3 = (RadioButton) view.findViewById(R.id.jobs_item_push_radio3);
            LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.jobs_item_push_layout3);
            TextView text3 = (TextView) view.findViewById(R.id.jobs_item_push_textview3);
            radio3.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);
            RadioButton radio4 = (RadioButton) view.findViewById(R.id.jobs_item_push_radio4);
            LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.jobs_item_push_layout4);
            TextView text4 = (TextView) view.findViewById(R.id.jobs_item_push_textview4);
            radio4.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            // Each radio gets the other four radios and each row layout gets all five, so a click
            // on either can uncheck the rest; listeners are attached even to rows that stay
            // hidden.
            radio0.setOnClickListener(new SelectOption0Listener(fragment, radio1, radio2, radio3, radio4));
            layout0.setOnClickListener(new SelectOption0bListener(fragment, radio0, radio1, radio2, radio3, radio4));
            radio1.setOnClickListener(new SelectOption1Listener(fragment, radio0, radio2, radio3, radio4));
            layout1.setOnClickListener(new SelectOption1RowListener(fragment, radio0, radio1, radio2, radio3, radio4));
            radio2.setOnClickListener(new SelectOption2RadioListener(fragment, radio0, radio1, radio3, radio4));
            layout2.setOnClickListener(new SelectOption2Listener(fragment, radio0, radio1, radio2, radio3, radio4));
            radio3.setOnClickListener(new SelectOption3Listener(fragment, radio0, radio1, radio2, radio4));
            layout3.setOnClickListener(new SelectOption3bListener(fragment, radio0, radio1, radio2, radio3, radio4));
            radio4.setOnClickListener(new SelectOption4Listener(fragment, radio0, radio1, radio2, radio3));
            layout4.setOnClickListener(new SelectOption4bListener(fragment, radio0, radio1, radio2, radio3, radio4));
            // 最多显示五个推送选项
            for (int i = 0; i < titles.size(); i++) {
                if (i == 0) {
                    text0.setText((CharSequence) titles.get(i));
                    radio0.setVisibility(View.VISIBLE);
                    text0.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    text1.setText((CharSequence) titles.get(i));
                    radio1.setVisibility(View.VISIBLE);
                    text1.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    text2.setText((CharSequence) titles.get(i));
                    radio2.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    text3.setText((CharSequence) titles.get(i));
                    radio3.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.VISIBLE);
                } else if (i == 4) {
                    text4.setText((CharSequence) titles.get(i));
                    radio4.setVisibility(View.VISIBLE);
                    text4.setVisibility(View.VISIBLE);
                }
            }
            Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
            Button leftButton = (Button) view.findViewById(R.id.button_2normal_left);
            Button rightButton = (Button) view.findViewById(R.id.button_2normal_right);
            cancelButton.setOnClickListener(new DismissClickListener(fragment, pushDialog));
            // The submit button receives the whole resume vector and the post, so the chosen
            // option can be mapped back to a ResumeItem.
            leftButton.setOnClickListener(new SubmitDeliverClickListener(fragment, pushDialog, items, post));
            // The right button is only wired and shown when newResume was 1; otherwise it is
            // hidden and the cancel button is made visible instead.
            if (fragment.allowMultiChoice) {
                rightButton.setOnClickListener(new DeliverClickListener(fragment, pushDialog, post));
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            pushDialog = null;
        }
        fragment.dialog = pushDialog;
        if (fragment.dialog != null) {
            fragment.dialog.show();
        }
    }

    /**
     * 提交所选推送项
     */
    static void sendPushComment(ChanceFragment fragment, ResumeItem item, PostData2 post) {
        // The resume id, type and city come from the chosen item, while the target id and city
        // index come from the post.
        String postId = item.id;
        String extra = item.postType;
        int cityId = item.cityCode;
        String userId = post.getId();
        int cityIndex = post.getCityIndex();
        // Category 2 maps to 4 and any other category maps to 12, the same mapping the request-20
        // branch of onActivityResult uses.
        int categoryId = post.getCategoryId() == 2 ? 4 : 12;
        CommentService.getInstance().sendResume(fragment.mainActivity, postId, extra, cityId, userId, cityIndex, categoryId, fragment.pushCallback);
    }

    /**
     * 校验号码格式后拨打电话
     */
    static void dialPhone(ChanceFragment fragment, String phone, PostData2 post) {
        // The call is recorded before the number is checked, so a number rejected below still
        // produces a record.
        CallRecord.saveRecord(fragment.mainActivity, post);
        String transfer = fragment.getString(R.string.zhuan);
        // A number containing the transfer marker skips the pattern check; the marker is replaced
        // with the pause string before dialing.
        boolean contains = phone.contains(transfer);
        if (contains) {
            phone = phone.replace(transfer, fragment.getString(R.string.twosecondspause));
        }
        try {
            // Accepts three shapes: 11 digits starting with 1 then 3, 4, 5 or 8; an optional area
            // code of 0 plus 2 to 4 digits and an optional hyphen, then 7 or 8 digits starting 2
            // to 9, with an optional hyphen and 2 to 5 digit extension; or 400 or 800 followed by
            // 7 to 10 digits with optional hyphens, unless the lookahead sees digits followed by
            // three or more hyphen groups. For example 13812345678 and 010-23456789 pass, while
            // 12345 shows the toast.
            if (!contains
                    && !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
                    .matcher(phone).matches()) {
                fragment.mainActivity.toast("电话格式不符");
            } else {
                Uri uri = Uri.parse("tel:" + phone);
                // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
                // permission; any exception thrown here or below lands in the empty catch.
                fragment.startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
                // The helper is only given the dialed number and post after the call activity has
                // been started.
                if (fragment.phoneHelper != null) {
                    fragment.phoneHelper.markUpdated();
                    fragment.phoneHelper.setTag(phone);
                    fragment.phoneHelper.setListener(post);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Keeps the returned dialog in resumeDialog; confirming hands the post to
     * ConfirmDeliverDialogListener, declining goes to DismissDialogListener.
     */
    static void showCreateResumeDialog(ChanceFragment fragment, PostData2 post) {
        fragment.resumeDialog = fragment.mainActivity.showConfirmDialog("免费创建简历",
                "您还没有任何简历，快去创建吧", new ConfirmDeliverDialogListener(fragment, post),
                new DismissDialogListener(fragment));
    }

    static void showRetryDialog(ChanceFragment fragment, PostData2 post) {
        // The retry button is bound to the same post through DeliverDialogConfirmListener; cancel
        // gets a listener holding only the fragment.
        new AlertDialog.Builder(fragment.mainActivity).setTitle("提示")
                .setMessage(R.string.networknoresponse)
                .setPositiveButton("重试", new DeliverDialogConfirmListener(fragment, post)).setNegativeButton("取消", new NoopCancelListener(fragment))
                .create().show();
    }

    /**
     * 打开简历创建页面
     */
    static void openResumeTemplate(ChanceFragment fragment, PostData2 post) {
        // jobContentId is 11 for category 2 and 8 otherwise, while categoryid is always 11;
        // request code 20 brings the created resume's post_id back into onActivityResult.
        int jobContentId = post.getCategoryId() == 2 ? 11 : 8;
        Intent intent = new Intent(fragment.mainActivity, TemplateActivity.class);
        intent.putExtra("categoryid", 11);
        intent.putExtra("jobContentId", jobContentId);
        intent.putExtra("fromType", 4);
        fragment.startActivityForResult(intent, 20);
    }

    static void showNetworkErrorDialog(ChanceFragment fragment) {
        new AlertDialog.Builder(fragment.mainActivity).setTitle("提示").setMessage(R.string.networkerror)
                .setNegativeButton("确定", new NoopDialogListener(fragment)).create().show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Only the views are built here. mainActivity is still null until onActivityCreated.
        rootView = inflater.inflate(R.layout.chance_main_fragment, container, false);
        //初始化title栏
        centerText = (TextView) rootView.findViewById(R.id.center_text);
        centerText.setText("每日高薪- ");
        centerTextRight = (TextView) rootView.findViewById(R.id.center_text_right);
        // Read once here from stored preferences; onResume rewrites both title texts, so a city
        // picked in CityActivity shows on return.
        centerTextRight.setText(AppPrefs.getCityInfo(getActivity()).cityName);
        rootView.findViewById(R.id.center_text_container).setOnClickListener(this);
        View rightDrawable = rootView.findViewById(R.id.title_right_drawable);
        rightDrawable.setVisibility(View.VISIBLE);
        //初始化设置求职意向
        setDemandContainer = (LinearLayout) rootView.findViewById(R.id.set_demand_container);
        setDemandContainer.setOnClickListener(this);
        //"当前还没有求职意向"
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        chanceListView = (GJCustomListView) rootView.findViewById(R.id.chance_listview);
        chanceListView.setVisibility(View.VISIBLE);
        //建议求职意向展示部分
        demandItemView = LayoutInflater.from(getActivity()).inflate(R.layout.chance_job_demand_item, null);
        onlyDemandLayout = (LinearLayout) demandItemView.findViewById(R.id.chance_only_set_demand_view);
        positionText = (TextView) demandItemView.findViewById(R.id.position);
        setDemandButton = (Button) demandItemView.findViewById(R.id.bt_set_demand);
        setDemandButton.setOnClickListener(this);
        requirementContainer = (FlowLayout) demandItemView.findViewById(R.id.requirement_container);
        noJobText = (TextView) demandItemView.findViewById(R.id.no_job_text);
        recommendText = (TextView) demandItemView.findViewById(R.id.text_recommend);
        // The header is added before onActivityCreated calls setAdapter, which older Android
        // versions require; false makes the header row unselectable.
        chanceListView.addHeaderView(demandItemView, null, false);
        chanceListView.setOnItemClickListener(new JobItemClickListener(this));
        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化对宿主对象的引用
        mainActivity = (MainActivity) getActivity();
        // Returns before binding or list setup when the host is gone or finishing, leaving
        // jobManager, the adapter and the inflater null.
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        //启动电话服务
        try {
            Intent intent = new Intent(mainActivity, GJPhoneService.class);
            // Reuses an existing listener so a repeated onActivityCreated binds with the same
            // object that onDestroy later unbinds.
            if (null == serviceConnection) {
                serviceConnection = new ServiceBindingListener(this);
            }
            // BIND_AUTO_CREATE starts the service if it is not running; any failure is swallowed
            // and the fragment keeps working without a phone helper.
            mainActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
            // ignore
        }

        jobManager = RecommendDbHelper.getInstance();
        layoutInflater = LayoutInflater.from(mainActivity);

        // The adapter is created once and then cleared and refilled, so a recreated view shows the
        // current cached list without duplicate rows.
        jobList = jobManager.loadRecommends();
        if (jobListAdapter == null) {
            jobListAdapter = new RecommendAdapter(mainActivity);
            jobListAdapter.setListener(this);
        }
        jobListAdapter.removeAll();
        jobListAdapter.addContents(jobList);
        chanceListView.setAdapter(jobListAdapter);

        // A non-empty cache shows the summary header; when the preference flag below is false, the
        // else branch hides it again.
        if (jobList.size() != 0) {
            onlyDemandLayout.setVisibility(View.VISIBLE);
            setDemandContainer.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }
        SharedPreferences prefs = mainActivity.getSharedPreferences("job-business", Context.MODE_PRIVATE);
        // The job_requirement_setted flag in the job-business preferences chooses between summary
        // mode and the welcome state.
        if (prefs.getBoolean("job_requirement_setted", false)) {
            // 读取求职意向
            if (JobApplication.config != null) {
                showDemandSummary(JobApplication.config.filters);
            } else {
                // 从网络取得求职意向查询结果
                IntensionFilterRequest request = new IntensionFilterRequest();
                request.action = 2;
                request.listener = new JobDetailCallback(this, FiltersResponse.class);
                RequestQueue.getInstance().enqueue(request);
            }
            onlyDemandLayout.setVisibility(View.VISIBLE);
            setDemandContainer.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            // Queries the helper again instead of reusing jobList; an empty result shows noJobText
            // in place of the recommendation label.
            int jobCount = jobManager.loadRecommends().size();
            if (jobCount == 0) {
                recommendText.setVisibility(View.GONE);
                noJobText.setVisibility(View.VISIBLE);
            } else {
                recommendText.setVisibility(View.VISIBLE);
                noJobText.setVisibility(View.GONE);
            }
        } else {// 如果还没有设置过求职意向
            // 显示欢迎界面
            onlyDemandLayout.setVisibility(View.GONE);
            noJobText.setVisibility(View.GONE);
            setDemandContainer.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        centerText.setText("每日高薪 - ");
        centerTextRight.setText(AppPrefs.getCityInfo(getActivity()).cityName);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Both the header button and the empty-state container open the preference editor with
            // request code 1; only the tracked event name differs.
            case R.id.bt_set_demand:
            case R.id.set_demand_container:
                Intent intent = new Intent(mainActivity, JobRequirementActivity.class);
                startActivityForResult(intent, 1);
                if (v.getId() == R.id.bt_set_demand) {
                    DisplayUtil.trackEvent("chance_bn_set");
                } else {
                    DisplayUtil.trackEvent("chance_bn_setstart");
                }
                break;
            case R.id.center_text_container:
                // Started without a request code, so no city result reaches onActivityResult;
                // onCityChanged handles the refresh when it is called.
                Intent cityIntent = new Intent(mainActivity, CityActivity.class);
                cityIntent.putExtra("extra_show_back", true);
                cityIntent.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
                startActivity(cityIntent);
            default:
                break;
        }
    }

    /**
     * Expects FilterItem values keyed by filter name; a missing major or tag entry throws and the
     * catch shows the unrestricted label. With major A and an empty tag name the text ends in A;
     * with tag B it ends in A/B.
     */
    void showDemandSummary(LinkedHashMap demandMap) {
        try {
            if (((FilterItem)demandMap.get("major")).name != null) {
                FilterItem item = (FilterItem)demandMap.get("tag");
                if (TextUtils.isEmpty(((FilterItem) demandMap.get("tag")).name)) {
                    positionText.setText("职位：" + " " + ((FilterItem)demandMap.get("major")).name);
                } else {
                    positionText.setText("职位：" + " " + ((FilterItem)demandMap.get("major")).name + "/" + item.name);
                }
            } else {
                positionText.setText("职位：" + " " + "不限");
            }
        }catch(Exception ex) {
            positionText.setText("职位：" + " " + "不限");
        }
        // The chips are rebuilt from scratch on every call, so repeated refreshes do not stack
        // views.
        requirementContainer.removeAllViews();
        TextView tv;
        Set<Map.Entry> entrySet = (Set<Map.Entry>) demandMap.entrySet();
        FlowLayout.LayoutParams params;
        for (Map.Entry entry : entrySet) {
            // A FilterItem with a null name is skipped here. The try block above covers only the
            // position text, not this loop.
            if (((FilterItem)entry.getValue()).name != null && !((FilterItem)entry.getValue()).name.equals("不限")) {
                // major and tag already appear in the position line, so they get no chip; entries
                // named with the unrestricted value are filtered out by the check above.
                if (((FilterItem)entry.getValue()).key.equals("major") || ((FilterItem)entry.getValue()).key.equals("tag")) {
                    continue;
                }
                tv = new TextView(mainActivity);
                tv.setBackgroundResource(R.drawable.chance_job_demand_item);
                tv.setTextColor(Color.WHITE);
                params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                // Spacing is converted from 10dp to pixels, while the side padding of 8 is passed
                // as raw pixels.
                params.horizontalSpacing = DisplayUtil.dipToPx(10F);
                params.verticalSpacing = DisplayUtil.dipToPx(10F);
                tv.setLayoutParams(params);
                tv.setPadding(8, 0, 8, 0);
                tv.setText(((FilterItem)entry.getValue()).name);
                requirementContainer.addView(tv);
            }
        }
    }

    public final void onCityChanged() {
        // Does nothing until the config is loaded; otherwise it performs the same summary redraw,
        // cache clear and reload as request 1, plus a toast and a tracked event.
        if (JobApplication.config != null) {
            showDemandSummary(JobApplication.config.filters);
            jobManager.clearRecommends();
            loadDemandList();
            AppDataUtil.showToast(mainActivity, "城市已经切换");
            DisplayUtil.trackEvent("chance_bn_ChangeCity");
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Relies on JobApplication.config being non-null here; the summary is redrawn before
            // the cache is cleared and a new list requested.
            showDemandSummary(JobApplication.config.filters);
            jobManager.clearRecommends();
            loadDemandList();
        }
        if (requestCode == 10) {//如果是投简历操作中需要登陆
            // After a successful login the saved post goes through deliverResume again, which
            // re-checks the login id, so a still-empty id starts another login.
            if (pendingResume != null) {
                deliverResume(pendingResume);
            }
        }
        if (requestCode == 20) {// 如果是投简历需要推送评论
            if (data != null) {
                // The post_id returned by the template page is sent as the resume id; a missing
                // intent or extra shows the failure toast instead.
                String cid = data.getStringExtra("post_id");
                if (cid != null) {
                    CityInfo cityInfo = AppPrefs.getCityInfo(mainActivity);
                    int cityId = 0;
                    if (cityInfo != null) {
                        // Encodes the city as provinceId * 100 + displayOrder, so province 12 with
                        // order 3 gives 1203; without stored city info it stays 0.
                        cityId = cityInfo.provinceId * 100 + cityInfo.displayOrder;
                    }
                    // pendingResume was set by deliverResume when this flow began, so the comment
                    // targets the post the user chose.
                    PostData2 post = pendingResume;
                    String userId = post.getId();
                    int cityIndex = post.getCityIndex();
                    int categoryId = 12;
                    if (post.getCategoryId() == 2) {
                        categoryId = 4;
                    }
                    // Sends type "0" and the city id derived above rather than values from a
                    // ResumeItem, with the same 4/12 category mapping as sendPushComment.
                    CommentService.getInstance().sendResume(mainActivity, cid, "0", cityId, userId, cityIndex, categoryId, pushCallback);
                } else {
                    mainActivity.toast("投递失败");
                }
            } else {
                mainActivity.toast("投递失败");
            }
        }
    }

    private void loadDemandList() {
        // Only enqueues the request; the PostsResponse goes to JobListCallback, and nothing here
        // updates the adapter directly.
        IntensionRecommendRequest request = new IntensionRecommendRequest();
        request.listener = new JobListCallback(this, PostsResponse.class);
        RequestQueue.getInstance().enqueue(request);
    }


    public final void callPhone(final PostData2 post) {
        DisplayUtil.trackEvent("chance_bn_phone");
        // More than one number opens a picker, exactly one asks for confirmation, and none shows a
        // toast.
        if (post.getPhones().length > 1) {//多个电话号码点时弹出列表选择
            String[] phones = post.getPhones();
            for (int i = 0; i < phones.length; i++) {
                // Spaces are stripped inside the array obtained here, so the picker and
                // ItemPickListener both work with the cleaned numbers.
                phones[i] = phones[i].replaceAll(" ", "");
            }
            Dialog dialog = GJLifeActivity.getCustomListDialog(mainActivity);
            TextView centertext = (TextView) dialog.findViewById(R.id.center_text);
            centertext.setText(getString(R.string.pick_number));

            ListView listView = (ListView) dialog.findViewById(R.id.listView);
            TextItemAdapter adapter = new TextItemAdapter(mainActivity, Arrays.asList(phones));
            listView.setAdapter(adapter);
            // The listener gets the cleaned array and the post so a tapped row can be turned into
            // the number to dial.
            listView.setOnItemClickListener(new ItemPickListener(this, phones, 0, post));

            dialog.show();
        } else if (post.getPhones().length == 1) {//一个电话号码直接弹出是否拨号确认框
            String phone = post.getPhones()[0].replaceAll(" ", "");
            // The cleaned number and the post go to DialogItemClickListener; no listener is set
            // for declining.
            mainActivity.showConfirmDialog(getString(R.string.postContent_is_call), phone, new DialogItemClickListener(this, phone, post), null);
        } else if (post.getPhones().length == 0) {
            mainActivity.toast("没有留电话号码");
        }
    }

    /**
     * 投简历入口
     *
     * @param post 待投递职位
     */
    public final void deliverResume(PostData2 post) {
        pendingResume = post;// 记下投递帖，以便登录完成后继续投递
        // An empty login id means nobody is logged in; login starts with request code 10 so
        // onActivityResult can continue with pendingResume.
        if (LoginHelper.getLoginId().equals("")) {// 如果还没有登录，先去登录
            Intent intent = null;
            // GJApplication.initialized chooses the screen: a login activity named by class string
            // when true, GJLifeLoginActivity otherwise.
            if (GJApplication.initialized) {
                intent = new Intent();
                intent.setClassName(mainActivity, "com.oblalor.android.jobs.activity.LoginActivity");
            } else {
                intent = new Intent(mainActivity, GJLifeLoginActivity.class);
            }
            startActivityForResult(intent, 10);
        } else {// 如果已经登录，直接投递
            sendResume(post);
        }
    }

    /**
     * 加载用户简历后继续投递
     */
    void sendResume(PostData2 post) {
        // The progress dialog is shown before the resume-list request; CompanyInfoCallback is
        // given the post so the next step knows where to deliver.
        mainActivity.showProgressDialog("正在加载简历...");
        RequestSender.getInstance().sendUserJobList(mainActivity, new CompanyInfoCallback(this, post));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDestroy() {
        try {
            // Unbinds only when a connection listener exists, then clears both references; any
            // unbinding failure is swallowed so super.onDestroy always runs.
            if (serviceConnection != null) {
                mainActivity.unbindService(serviceConnection);
                phoneHelper = null;
                serviceConnection = null;
            }
        } catch (Throwable t) {
            // ignore
        }
        super.onDestroy();
    }
}
