/*
 * Shows the help page for self-service top placement in a WebView, with a loading layout visible
 * at first. LocalWebViewClient and LoadingStateRunnable both receive this activity, and
 * postLoadingState moves loading-state changes onto the UI thread. callPhone and showCallDialog
 * let the user dial a number after confirming it. The Back key simply finishes the activity.
 */
package com.oblalor.android.publish.control;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayExplainActivity;
import com.oblalor.android.ui.MyWebView;

/**
 * 自助置顶说明页面
 */
public class TopConditionDes extends GJLifeActivity {

    WebView webView;

    LinearLayout loadingLayout;

    private TextView titleView;

    /**
     * 拨打电话; 含分机标记的号码先替换后直接拨打, 否则先校验号码
     */
    void callPhone(String number) {
        // A number that contains the extension mark has the mark replaced and skips the
        // isPhoneNumber check; any other number must pass that check, or a toast is shown and
        // nothing is dialed. The call is started with ACTION_CALL and request code 0.
        // ActivityNotFoundException shows a toast, and other exceptions are swallowed.
        String extensionMark = getString(StringRes.phoneExtensionMark);
        boolean hasExtension = number.contains(extensionMark);
        if (hasExtension) {
            number = number.replace(extensionMark, getString(StringRes.phoneExtensionReplacement));
        }
        try {
            if (!hasExtension && !PayExplainActivity.isPhoneNumber(number)) {
                toast(getString(StringRes.invalidPhoneNumber));
            } else {
                Uri uri = Uri.parse("tel:" + number);
                startActivityForResult(new Intent(Intent.ACTION_CALL, uri), 0);
            }
        } catch (ActivityNotFoundException e) {
            toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
        }
    }

    /**
     * Posting through runOnUiThread lets this be called from any thread; LoadingStateRunnable
     * receives the requested state.
     */
    void postLoadingState(boolean state) {
        runOnUiThread(new LoadingStateRunnable(this, state));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(LayoutIds.topConditionDes);

        titleView = (TextView) findViewById(IdIds.titleText);
        titleView.setText("自助置顶说明");

        loadingLayout = (LinearLayout) findViewById(IdIds.loadingLayout);
        webView = (MyWebView) findViewById(IdIds.webView);

        // The web view starts hidden with the loading layout shown; zoom is disabled for the page.
        webView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        webView.getSettings().setSupportZoom(false);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl("http://wap.listings.example/media/html/stick_desc.html");
        webView.setWebViewClient(new LocalWebViewClient(this));
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float xDown = 0.0f;
            private float yDown = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /*
                 * 拦截横向滚动事件
                 */
                int action = event.getAction();
                // On ACTION_DOWN the parent is told not to intercept, so the gesture stays in the
                // web view. On ACTION_MOVE the parent may intercept again only when the vertical
                // distance beats the horizontal one. For example, a move from (0,0) to (5,20)
                // hands the gesture to the parent, while (20,5) keeps it. Returning false still
                // lets the web view handle every event.
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    yDown = event.getY();
                    xDown = event.getX();
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();
                    float x = event.getX();
                    if (Math.abs(y - yDown) > Math.abs(x - xDown)) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    public final void showCallDialog(String num) {

        // The confirm dialog shows the number as its message; CallConfirmListener receives this
        // activity and the same number.
        showConfirmDialog(getString(StringRes.callDialogTitle), num, new CallConfirmListener(
                this, num), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}
