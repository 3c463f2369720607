/*
 * Shows a paged list of companies for a city, location and search condition taken from the
 * starting intent, and lets the user call them. onCreate fills postInfo, binds GJPhoneService and
 * sends the first request with requestListener; later pages advance postInfo.pageIndex, and the
 * Runnables of ListInfoCallback either append results or roll the page back. Calls are started
 * with request code 100, and onActivityResult uses the bound service's timing to decide whether to
 * open the called-comment page. The service connection installs messageHandler on the service, and
 * onResume installs it again.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneServiceBinder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.ui.TextItemAdapter;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 *  生活服务精品商家主界面
 */
public class GoodCompanyActivity extends GJLifeActivity {
    LinearLayout loadingLayout;
    GJCustomListView listView;
    Vector items;
    CommentListAdapter adapter;
    /**
     * Serves as both the request parameters sent by RequestSender and the paging state; pageIndex
     * is zero-based.
     */
    LifeInfoPost postInfo;
    public CommentPost commentPost;
    public String categoryName, cityName;
    int listType;
    String keyword;
    /**
     * Set to the total page count by LoadResultUpdater after every successful response.
     */
    int pageCount = 0;
    /**
     * True only during the first full-screen load, which switches the failure path to a
     * retry/finish dialog instead of a toast.
     */
    boolean loading = false;
    CompletionListener dataListener = new PostDetailHttpCallback(this);
    CompletionListener pageListener = new GuaziDetailHttpCallback(this);
    RequestHandler callbackListener = new CommentInfoCallback(this);
    final CompletionListener requestListener = new ListInfoCallback(this);
    /**
     * Null until PhoneServiceConnection receives the binder; every use checks for null.
     */
    PhoneServiceBinder commentService;
    private ServiceConnection serviceConnection = new PhoneServiceConnection(this);

    /**
     * 消息处理
     */
    Handler messageHandler = new ActivityMessageHandler(this);

    /**
     * The post is handed over through AppDataUtil under a fresh key and not through the intent
     * itself; a null post opens nothing.
     */
    static void showCommentDetail(GoodCompanyActivity activity, CommentPost post) {
        if (post != null) {
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, post);
            Intent intent = new Intent(activity, CommentDetailActivity.class);
            intent.putExtra("key", key);
            activity.startActivity(intent);
        }
    }

    /**
     * The number is edited and checked before dialing; request code 100 is what onActivityResult
     * looks for when the call ends.
     */
    static void callPhone(GoodCompanyActivity activity, String phone, int chooseType) {
        final String marker = activity.getString(StringIds.phoneMarker);
        // A number containing the marker string is treated as a standby number: the marker is
        // replaced, and format validation is skipped.
        boolean isStandby = phone.contains(marker);
        if (isStandby) {
            phone = phone.replace(marker, activity.getString(StringIds.phoneMarkerReplacement));
        }

        try {
            // 非备用号码时先校验号码格式
            if (!isStandby && chooseType == 0) {
                // Accepts an 11-digit mobile number starting with 13, 14, 15 or 18 (such as
                // 13812345678), a landline of 7–8 digits starting 2–9 with an optional area code
                // and extension, or a 400/800 number; it is checked only when chooseType is 0.
                boolean isOK = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)").matcher(phone).matches();
                if (!isOK) {
                    activity.toast(activity.getString(StringIds.invalidPhoneNumber));
                    return;
                }
            }
            Uri uri = Uri.parse("tel:" + phone);
            activity.startActivityForResult(new Intent(Intent.ACTION_CALL, uri), 100);
            // The service is marked only after the call intent has been started, so a number that
            // fails validation or cannot be dialed does not mark it.
            if (activity.commentService != null) {
                activity.commentService.markUpdated();
            }
        } catch (ActivityNotFoundException e) {
            activity.toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
            // 忽略其他异常
        }
    }

    static void loadNextPage(GoodCompanyActivity activity) {
        // The page index is advanced before sending; LoadFailureHandler moves it back by one if
        // the request fails.
        activity.postInfo.pageIndex++;
        RequestSender.getInstance();
        RequestSender.sendLifeServiceRequest(activity.requestListener, activity.postInfo, null);
    }

    static void showNetworkErrorDialog(GoodCompanyActivity activity) {
        activity.showConfirmDialog("提示", "网络异常，请稍候重试！", new RetryClickListener(activity), new FinishClickListener(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application stopped unexpectedly, setup stops here and no view, request or
        // service binding is created.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.activityGoodCompany);

        TextView textView = (TextView) findViewById(ViewIds.titleText);
        textView.setText("精品商家");

        postInfo = new LifeInfoPost();
        postInfo.pageIndex = 0;
        // This page size is also the divisor LoadResultUpdater uses to compute pageCount.
        postInfo.pageSize = 15;
        postInfo.searchType = 1;

        postInfo.cityScriptIndex = getIntent().getIntExtra("cityScriptIndex", 0);
        postInfo.latlng = getIntent().getStringExtra("latlng");
        postInfo.searchConditionIndex = getIntent().getStringExtra("searchConditionIndex");
        listType = getIntent().getIntExtra("listType", 0);
        categoryName = getIntent().getStringExtra("categoryName");
        cityName = getIntent().getStringExtra("cityName");

        // Without a location or search condition, or with the placeholder location "0,0", there is
        // nothing to search, so the activity closes before any view or request is set up.
        if (TextUtils.isEmpty(postInfo.latlng) || TextUtils.isEmpty(postInfo.searchConditionIndex) || "0,0".equals(postInfo.latlng)) {
            finish();
            toast("没有更多公司信息了");
            return;
        }

        loadingLayout = (LinearLayout) findViewById(ViewIds.loadingLayout);
        listView = (GJCustomListView) findViewById(ViewIds.companyList);
        listView.initFooter();
        listView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
        listView.setFooterState(0);
        items = new Vector();
        adapter = new CommentListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setSelected(false);
        listView.setLoadingListener(new GoodCompanyRefreshListener(this));
        listView.setOnItemClickListener(new GoodCompanyItemClickListener(this));

        // The service connection later stores the binder in commentService; onDestroy unbinds only
        // if that has happened.
        bindService(new Intent(this, GJPhoneService.class), serviceConnection, BIND_AUTO_CREATE);

        // 启动加载
        loadingLayout.setVisibility(View.VISIBLE);
        // Setting loading here makes a failure of this first request show the retry/finish dialog
        // instead of a toast.
        loading = true;
        RequestSender.getInstance();
        RequestSender.sendLifeServiceRequest(requestListener, postInfo, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentService != null) {
            // The handler is installed again on every resume, so the service sends its messages to
            // this activity.
            commentService.setHandler(messageHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentService != null) {
            // Skipped when the connection never completed, because commentService is then still
            // null.
            unbindService(serviceConnection);
            commentService = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 100:
                // 拨号返回后，满足条件时打开回访页
                if (commentService != null && !commentService.isListening()
                        && (System.currentTimeMillis() - commentService.getLastUpdateTime()) / 1000L >= CommentPost.maxPageSize) {
                    openCalledComment();
                }
                break;
        }
    }

    /**
     * The spaces are removed from the caller's array in place before it is shown or dialed.
     */
    public final void showPhoneChooser(final String[] phones, final int chooseType) {
        if (phones.length > 1) {
            for (int i = 0; i < phones.length; i++) {
                phones[i] = phones[i].replaceAll(" ", "");
            }
            Dialog chooser = getCustomListDialog(this);
            ((TextView) chooser.findViewById(ViewIds.titleText)).setText(getString(StringIds.choosePhoneTitle));
            ListView list = (ListView) chooser.findViewById(ViewIds.dialogList);
            list.setAdapter(new TextItemAdapter(this, Arrays.asList(phones)));
            list.setOnItemClickListener(new DialogItemClickListener(this, chooser, phones, chooseType));
            chooser.show();
        } else if (phones.length == 1) {
            String phone = phones[0];
            phone = phone.replaceAll(" ", "");
            showConfirmDialog(getString(StringIds.callPhoneTitle), phone, new DialogChoiceListener(this, phone, chooseType), null);
        } else if (phones.length == 0) {
            toast("没有留电话号码");
        }
    }

    /**
     * 显示回访列表
     */
    final void openCalledComment() {
        // Opens only when a comment post is set and either its replyCount is 102 or its ownerId is
        // not -1; the post is handed over under an AppDataUtil key.
        if (commentPost != null && (commentPost.replyCount == 102 || commentPost.ownerId != -1)) {
            Intent intent = new Intent(this, CalledCommentActivity.class);
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, commentPost);
            intent.putExtra("key", key);
            startActivity(intent);
        }
    }
}
