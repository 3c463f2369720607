/*
 * Runs a payment page in a JavaScript-enabled WebView. For pay types 0 and 1 it first asks the
 * server for a third-party pay URL; the request callback turns the reply into handler messages 1,
 * 2 or 3, and the handler loads the URL or shows an error and finishes. Any other type loads the
 * URL passed in the intent. A WebViewClient switches between the spinner and the page and offers a
 * retry after a load error. The page calls back through the JavaScriptInterface registered as
 * "Android": it can show a toast, close this screen or report success.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

public class PayWebActivity extends GJLifeActivity {
    /**
     * Static so other screens can read it; set to true by JavaScriptInterface.success and never
     * reset in this class.
     */
    public static boolean paySuccess = false;
    WebView webView = null;
    LinearLayout progressLayout;
    String payUrl;
    private JavaScriptInterface jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.pay_web);
        TextView tv = (TextView) findViewById(ViewIds.title_text);
        webView = (WebView) findViewById(ViewIds.web_view);
        webView.requestFocus();
        WebSettings filter = webView.getSettings();
        filter.setJavaScriptEnabled(true);
        filter.setDomStorageEnabled(true);

        // Passwords are not saved, but form data is.
        filter.setSavePassword(false); //在WebView中是否保存密码
        filter.setSaveFormData(true);//在WebView中是否保存表单数据

        progressLayout = (LinearLayout) findViewById(ViewIds.progress_layout);
        jsInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(jsInterface, "Android");
        webView.setWebViewClient(new WebViewClient() {

            // Set by onReceivedError, and read and reset by onPageFinished, so each load reports
            // an error at most once.
            boolean isReceivedError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The isFinishing checks stop UI changes once the activity is closing.
                if (!isFinishing()) {
                    super.onPageStarted(view, url, favicon);
                    showLoading(true);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (!isFinishing())
                    super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!isFinishing())
                    isReceivedError = true;
            }


            @Override
            public void onPageFinished(WebView view, final String url) {
                if (!isFinishing()) {
                    super.onPageFinished(view, url);
                    // After an error both the page and the spinner are hidden. Retry shows the
                    // spinner and reloads the finished URL, and cancel finishes the activity.
                    if (isReceivedError) {
                        webView.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        showConfirmDialog("提示", "网络连接失败，是否重试？", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressLayout.setVisibility(View.VISIBLE);
                                webView.loadUrl(url);
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        isReceivedError = false;
                    } else
                        showLoading(false);
                }
            }
        });
        Intent intent = getIntent();
        // A missing extra gives -1, which takes the direct-URL branch.
        int type = intent.getIntExtra("pay_type_key",-1);
        payUrl = intent.getStringExtra("pay_rul_key");
        // Type 0 requests an alipay URL and type 1 a unionpay URL.
        if (type == 0 || type == 1){
            tv.setText("充值");
            //第三方支付
            showLoading(true);
            String payMoney = intent.getStringExtra("pay_money_key");

            String payType = (type == 0 ? "alipay" : "unionpay");

            RequestSender.getInstance();
            String loginId = LoginHelper.getLoginId();
            Map<String, String> params = new HashMap<>();
            params.put("loginId", loginId);
            params.put("amount", payMoney);
            params.put("type", payType);
            HttpUriRequest request = HttpRequestBuilder.createRequest(this, params, "json2", "GetThridpartPayUrl", false);
            request.setHeader("Accept-Encoding", "gzip");
            ServiceRequest pRequest = new ServiceRequest(0, request);
            pRequest.setListener(new CompletionListener() {

                @Override
                public void onHttpComplete(ServiceRequest request) {
                    // Result codes map to handler messages: 1 carries direct_url when status is 0,
                    // 3 carries errDetail for any other status, and 2 covers a failed request, an
                    // empty body or unparseable JSON.
                    if (request.resultCode == 0) {
                        InputStream is = (InputStream) request.responseStream;
                        String jsonData = StreamUtils.readString(is);
                        if (!TextUtils.isEmpty(jsonData)) {
                            JSONObject result;
                            try {
                                result = new JSONObject(jsonData);
                                int status = (Integer) result.opt("status");
                                if (status == 0) {
                                    String direct_url = (String) result.opt("direct_url");
                                    // The handler was created on the main thread, so the result is
                                    // handled there whatever thread this callback runs on.
                                    Message msg = handler.obtainMessage(1, status, 0, direct_url);
                                    handler.sendMessage(msg);
                                } else {
                                    String msgStr = (String) result.opt("errDetail");
                                    Message msg = handler.obtainMessage(3, status, 0, msgStr);
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Message msg = handler.obtainMessage(2, 0, 0, null);
                                handler.sendMessage(msg);
                            }

                        } else {
                            Message msg = handler.obtainMessage(2, 0, 0, null);
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = handler.obtainMessage(2, 0, 0, null);
                        handler.sendMessage(msg);
                    }
                }
            });
            RequestQueue.getInstance().enqueue(pRequest);
        }else{
            tv.setText("置顶支付 ");
            // A missing or empty URL closes the screen at once.
            if (payUrl != null && payUrl .length() > 0){
                webView.loadUrl(payUrl);
            }else{
                finish();
            }
        }
    }

    /**
     * Posts through runOnUiThread so it can be called from any thread, including the request
     * callback path.
     */
    final void showLoading(final boolean isLoading) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isLoading) {
                    webView.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creating this handler while the activity is constructed ties it to the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    payUrl = (String) msg.obj;
                    // When direct_url is empty nothing happens and the spinner stays visible.
                    if (payUrl != null && payUrl.length() > 0) {
                        webView.loadUrl(payUrl);
                        Intent intent = new Intent("com.oblalor.android.intent.action.PAY_WEB_KEY");
                        // Announces that the pay page has started loading.
                        sendBroadcast(intent);
                        showLoading(false);
                    }
                    break;
                case 2:
                    showLoading(false);
                    toast("请求网络错误！");
                    // Cases 2 and 3 both close the screen after the toast; case 3 shows the
                    // server's errDetail text.
                    finish();
                    break;
                case 3:
                    String errorMsg = (String) msg.obj;
                    showLoading(false);
                    toast(errorMsg);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Exposed to page scripts as window.Android.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }

        public void close() {
            finish();
        }

        /**
         * Closes PayActivity through its static reference, sets paySuccess and opens MainActivity
         * with from_type 2; this activity itself stays open.
         */
        public void success() {
            PayActivity.finishPayActivity();
            paySuccess = true;

            Class<?> namecls = null;
            try {
                namecls = Class.forName("com.oblalor.android.control.MainActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(PayWebActivity.this, namecls);
            intent.putExtra("from_type", 2);
            startActivity(intent);
        }
    }
}
