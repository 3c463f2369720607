/*
 * Shows a help page in an embedded WebView and swaps between a loading panel and the page while it
 * loads. A custom WebViewClient keeps http and https navigation inside the view and turns tel:
 * links into a confirmed phone call through requestCall and call. When a load reports an error, it
 * offers a dialog that either reloads the failing URL or closes the screen. call swaps a
 * customer-service placeholder for its configured number and checks the number before starting a
 * call intent. The back key always closes the activity.
 */
package com.oblalor.android.template.control;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayExplainActivity;
import com.oblalor.android.ui.MyWebView;

/**
 * 自助置顶说明
 */
public class TopConditionDes extends GJLifeActivity {

    /**
     * 说明页面的地址
     */
    public static final String TOP_URL = "http://wap.classifieds.example/media/html/stick_desc.html";

    /**
     * 标题
     */
    private TextView mTitleTextView;

    /**
     * 此页面所用的WebView
     */
    WebView mWebView;

    /**
     * 正在加载提示
     */
    LinearLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity flags an unexpected stop, setup ends here, and none of the views
        // below are looked up or loaded.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(LayoutIds.top_condition_des);
        mTitleTextView = (TextView) findViewById(ViewIds.title_text);
        mTitleTextView.setText("自助置顶说明");
        mProgressLayout = (LinearLayout) findViewById(ViewIds.progress_layout);
        // The layout's web_view must be a MyWebView, or this cast throws ClassCastException.
        mWebView = (MyWebView) findViewById(ViewIds.web_view);
        // The page stays hidden and the progress panel shows until onPageFinished sees a load
        // without an error.
        mWebView.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.loadUrl(TOP_URL);
        mWebView.setWebViewClient(new WebViewClient() {
            // Shared by the callbacks: onReceivedError sets it, and onPageFinished reads and
            // resets it, so each failed load produces one retry dialog.
            boolean isReceivedError = false;

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // Callbacks that arrive while the activity is finishing are ignored, so no views
                // are toggled and no dialogs are opened on a closing screen.
                if (!isFinishing()) {
                    isShowProgressLayout(true);
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, final String failingUrl) {
                if (!isFinishing()) {
                    isReceivedError = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The number is everything after the last colon, so "tel:5550100" gives "5550100".
                if (url.startsWith("tel:")) {
                    // 拨打电话
                    int lastIndex = url.lastIndexOf(":");
                    String phoneNumber = url.substring(lastIndex + 1);
                    requestCall(phoneNumber);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                if (!isFinishing()) {
                    super.onPageFinished(view, url);
                    // On error both the page and the spinner are hidden, leaving only the dialog
                    // on screen.
                    if (isReceivedError) {
                        mWebView.setVisibility(View.GONE);
                        mProgressLayout.setVisibility(View.GONE);
                        showConfirmDialog("提示", "网络连接失败，是否重试？",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mProgressLayout.setVisibility(View.VISIBLE);
                                        // Retrying reloads the URL that failed; onPageStarted then
                                        // shows the spinner again until the next finish.
                                        mWebView.loadUrl(url);
                                    }
                                }, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        finish();
                                    }
                                });
                        // The flag is cleared so that a later successful load shows the page
                        // instead of another dialog.
                        isReceivedError = false;
                    } else {
                        isShowProgressLayout(false);
                    }
                }
            }
        });

        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // When a tap is released, the WebView takes focus if it lacks it.
                        // Returning false still lets the WebView handle the touch itself.
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 标记是否显示加载对话框。
     */
    final void isShowProgressLayout(final boolean isShow) {
        // Callers may be WebView callbacks, so the visibility change is posted to the UI thread.
        // Each branch shows exactly one of the two views.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isShow) {
                    mWebView.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 请求拨打电话
     *
     * @param phoneNumber 号码
     */
    public void requestCall(final String phoneNumber) {
        // The number is shown as the dialog message, and only the positive button starts the call;
        // the negative listener is null.
        showConfirmDialog(getString(StringIds.call_confirm_title), phoneNumber,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TopConditionDes.this.call(phoneNumber);
                    }
                }, null);

    }

    /**
     * 拨打电话
     *
     * @param phoneNumber 号码
     */
    final void call(String phoneNumber) {
        String custom = getString(StringIds.customer_service);
        // If the number contains the customer-service text, that text is replaced with the
        // configured service number, and the format check below is skipped.
        boolean isCustomerService = phoneNumber.contains(custom);
        if (isCustomerService) {
            phoneNumber = phoneNumber.replace(custom,
                    getString(StringIds.customer_service_phone));
        }
        try {
            // Any other number must pass PayExplainActivity.isPhoneNumber, or the user only sees a
            // toast.
            if (isCustomerService || PayExplainActivity.isPhoneNumber(phoneNumber)) {
                Uri uri = Uri.parse("tel:" + phoneNumber);
                // ACTION_CALL dials without further confirmation and needs the CALL_PHONE
                // permission. A SecurityException raised here falls into the generic catch below
                // and is ignored.
                Intent intent = new Intent("android.intent.action.CALL", uri);
                startActivityForResult(intent, 0);
            } else {
                toast(getString(StringIds.invalid_phone_number));
            }
        } catch (ActivityNotFoundException e) {
            // Reached when no installed activity can handle a call intent.
            toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
            // ignores
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes and consumes the key. Other keys return false without calling
        // super, so the base activity never sees them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * JS交互实现类。
     */
    class JavaScript {
        /**
         * 上下文
         */
        Context mContext;

        /**
         * 构造器，初始化上下文
         *
         * @param context 上下文
         */
        JavaScript(final Context context) {
            mContext = context;
        }

        /**
         * 原生的拨打电话JS
         */
        public void openNativeTel(final String targetPhoneNumber,
                                  final String targetName) {
            // Once the activity is finishing, requests from the page are ignored.
            if (!isFinishing()) {
                requestCall(targetPhoneNumber);
            }
        }
    }
}
