/*
 * Shows the balance usage explanation with a bold title and an italic service phone number.
 * Tapping the number goes to PayExplainRetryClickListener. showCallDialog asks for confirmation
 * and hands the choice to CallConfirmListener. callPhone converts any extension text, checks the
 * number and starts a direct call.
 */
package com.oblalor.android.control;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;

/**
 * 余额使用说明
 */
public class PayExplainActivity extends GJLifeActivity {

    static void showCallDialog(PayExplainActivity activity) {
        // The same fixed number is shown on screen in onCreate.
        activity.showConfirmDialog(activity.getString(StringIds.call_dialog_title), "010-55550123", new CallConfirmListener(activity), null);
    }

    static void callPhone(PayExplainActivity activity, String number) {
        String extText = activity.getString(StringIds.phone_ext_text);
        // When the number contains the extension text, that text is swapped for the replacement
        // string and the format check below is skipped.
        boolean hasExt = number.contains(extText);
        if (hasExt) {
            number = number.replace(extText, activity.getString(StringIds.phone_ext_replacement));
        }
        try {
            // Only numbers without an extension are checked with isPhoneNumber; an invalid one
            // gets a toast and no call.
            if (!hasExt && !isPhoneNumber(number)) {
                activity.toast(activity.getString(StringIds.invalid_phone_number));
            } else {
                Uri uri = Uri.parse("tel:" + number);
                // ACTION_CALL dials at once without showing the dialer; any failure other than a
                // missing handler is swallowed.
                activity.startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
            }
        } catch (ActivityNotFoundException e) {
            activity.toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.pay_explain);
        TextView tv = (TextView) findViewById(ViewIds.title_text);
        tv.setText("余额使用说明");
        tv = (TextView) findViewById(ViewIds.explain_title);
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
        tv = (TextView) findViewById(ViewIds.phone_text);
        // Html.fromHtml turns the <i> tag into italic styling.
        tv.setText(Html.fromHtml("<i>010-55550123</i>"));
        tv.setOnClickListener(new PayExplainRetryClickListener(this));
    }

    /**
     * 验证手机号码
     */
    public static boolean isPhoneNumber(String number) {
        // Accepts a mobile number of 1 and 3, 4, 5 or 8 followed by nine digits, such as
        // "13812345678". It also accepts a landline with an optional area code and extension, such
        // as "010-55550123", where "010-" is the area code and "55550123" starts with 5. The last
        // form is a 400 or 800 number followed by 7 to 10 digits that may be hyphenated, such as
        // "4008001234"; the lookahead rejects strings that have three or more hyphen groups.
        Pattern p = Pattern
                .compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
        Matcher m = p.matcher(number);
        return m.matches();
    }

}
