/*
 * Screen for buying refreshes of a posting. onCreate reads the posting, category, city and user
 * ids from the launching Intent and binds the views. It then requests "SelfRefreshOptions" while a
 * loading panel is shown, and the response goes to an OptionsCallback. createRefreshOrder shows
 * progress dialog 1 and sends "SelfCreateRefreshOrder" with JSON from buildRefreshParams, and that
 * response goes to an OrderCallback. A RESULT_OK for request code 100 is passed back to the caller
 * and closes the screen.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.response.ApiResponse;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.debug.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 购买刷新
 *
 */
public class BuyRefreshActivity extends GJLifeActivity {

    private String puid;
    private String categoryId;
    private String cityId;
    private String userId;
    LinearLayout headerLayout;

    private LinearLayout bottomBar;
    private ScrollView contentScrollView;

    /**
     * Must be set before buildRefreshParams runs for a logged-in user, because its count field is
     * read there.
     */
    BalanceInfo refreshCount;
    TextView countTextView;
    TextView amountTextView;
    private LinearLayout loadingLayout;

    /**
     * 提交刷新订单
     */
    static void createRefreshOrder(BuyRefreshActivity activity) {
        // Id 1 is built by onCreateDialog as a cancelable progress dialog.
        activity.showDialog(1);
        ApiRequest req = new ApiRequest();
        req.apiName = "SelfCreateRefreshOrder";
        // The JSON text is URL-encoded before it becomes the jsonArgs form field.
        req.addFormField("jsonArgs", URLEncoder.encode(activity.buildRefreshParams()));
        req.listener = new OrderCallback(activity, ApiResponse.class);
        RequestQueue.getInstance().enqueue(req);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_buy_refresh);

        Intent intent = getIntent();
        // Returning here skips binding the views and the options request, so the view fields stay
        // null.
        if (intent == null) {
            return;
        }

        puid = intent.getStringExtra("puid");
        categoryId = intent.getStringExtra("categoryid");
        cityId = intent.getStringExtra("cityid");
        userId = intent.getStringExtra("userid");
    	headerLayout = (LinearLayout) findViewById(IdIds.header_layout);
        loadingLayout = (LinearLayout) findViewById(IdIds.loading_layout);
        ((TextView) findViewById(IdIds.title_text)).setText("购买刷新");
        bottomBar = (LinearLayout) findViewById(IdIds.bottom_bar);
        Button lBtn = (Button) bottomBar.findViewById(IdIds.pay_button);
        lBtn.setText("确认，去支付");
        contentScrollView = (ScrollView) findViewById(IdIds.content_scroll);
        countTextView = (TextView) findViewById(IdIds.count_text);
        amountTextView = (TextView) findViewById(IdIds.amount_text);

        lBtn.setOnClickListener(new RefreshOrderClickListener(this));

		requestRefreshOptions();
		ClientApplication.getErrorReporter().recordUserTrace(900);
    }

    /**
     * 获取自刷新配置选项
     */
    final void requestRefreshOptions() {
        // Content and the pay bar stay hidden until showContentView reveals them.
        loadingLayout.setVisibility(View.VISIBLE);
        contentScrollView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

        ApiRequest req = new ApiRequest();
        req.apiName = "SelfRefreshOptions";
        req.addFormField("puid", puid);
        req.listener = new OptionsCallback(this, ApiResponse.class);
        RequestQueue.getInstance().enqueue(req);
    }

    protected final void showMessageDialog(String message, boolean isConfirmDialog) {
        // This hides all three panels, including the loading one, before the dialog opens.
        showLoadingView();
        if (isConfirmDialog) {
            // The confirm dialog gets a confirm listener, an alert listener and a key listener.
            // The plain alert gets only the alert listener.
            showConfirmDialog(getResources().getString(StringRes.dialog_title), message,
                    new MessageConfirmListener(this), new MessageAlertListener(this))
                    .setOnKeyListener(new MessageKeyListener(this));
        } else {
            showAlertDialog(getResources().getString(StringRes.dialog_title), message, new MessageAlertListener(this));
        }
    }

    protected final void showResultDialog(String message, boolean isConfirmDialog) {
        if (isConfirmDialog) {
            showConfirmDialog(getResources().getString(StringRes.dialog_title), message,
                    new ResultConfirmListener(this), new ResultAlertListener(this))
                    .setOnKeyListener(new ResultKeyListener(this));
        } else {
            showAlertDialog(getResources().getString(StringRes.dialog_title), message, new ResultAlertListener(this));
        }
    }

    final String buildRefreshParams() {
        JSONObject params = new JSONObject();
        // If no user is logged in, no keys are added and the result is "{}".
        if (LoginHelper.isLoggedIn(mContext)) {
            try {
                params.put("puid", puid);
                params.put("cityid", cityId);
                params.put("userid", userId);
                params.put("categoryid", categoryId);
                params.put("count", refreshCount.count);
            } catch (Exception e) {
                Logger.logException("common", e);
            }
        }
        return params.toString();
    }

    /*
     * 显示数据
     */
    protected final void showContentView() {
        loadingLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    protected final void showLoadingView() {
        // Unlike showContentView, this hides the loading layout as well, leaving every panel
        // hidden.
        loadingLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * 将价格中单位之前的数字部分设为20dp字号
     * */
    public static SpannableString formatPriceText(String price) {
        // Example: "2.5万元" has 万 at index 3 and 元 at index 4. The earlier index, 3, becomes end,
        // so "2.5" is enlarged. Text with none of the three units leaves end at 0, giving an empty
        // span.
        SpannableString spanStr = new SpannableString(Html.fromHtml(price));
        int wan = 0;
        int yuan = 0;
        int end = 0;
        if (spanStr.toString().contains("元") && spanStr.toString().contains("万")) {
            wan = spanStr.toString().indexOf("万");
            yuan = spanStr.toString().indexOf("元");
            if (wan == -1 || yuan == -1) {
                end = 0;
            } else {
                // Takes the earlier of the two unit positions, so the span stops at the first
                // unit.
                end = wan > yuan ? yuan : wan;
            }

        } else if (spanStr.toString().contains("元") && spanStr.toString().contains("亿")) {
            wan = spanStr.toString().indexOf("亿");
            yuan = spanStr.toString().indexOf("元");
            if (wan == -1 || yuan == -1) {
                end = 0;
            } else {
                end = wan > yuan ? yuan : wan;
            }
        } else if (spanStr.toString().contains("元")) {
            // Checked only after the combined branches, so 元 alone ends the span at its own index.
            end = spanStr.toString().indexOf("元");
        } else if (spanStr.toString().contains("万")) {
            end = spanStr.toString().indexOf("万");
        } else if (spanStr.toString().contains("亿")) {
            end = spanStr.toString().indexOf("亿");
        }
        // The true flag makes 20 a size in dip.
        spanStr.setSpan(new AbsoluteSizeSpan(20, true), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                ProgressDialog indigo = new ProgressDialog(this);
                indigo.setMessage(getString(StringRes.progress_message));
                // Lets the back key dismiss the progress dialog while the order request runs.
                indigo.setCancelable(true);
                dialog = indigo;
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 returning OK ends this screen with RESULT_OK, and super still runs
		// in every case.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
