/*
 * Screen that shows a fixed block of HTML-formatted text and wires the unfreeze action view to an
 * UnfrozenAccountClickListener.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

public class UnfrozenAccountActivity extends GJLifeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application stopped unexpectedly, the layout is never set, so no views are
        // looked up.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.activity_unfrozen_account);

        // set html list info
        TextView textView = (TextView) findViewById(ViewIds.unfreeze_info);
        // Html.fromHtml renders the embedded break and font color tags as line breaks and colored
        // spans in the TextView.
        textView.setText(Html.fromHtml("\u5982\u4f55\u63a5\u89e6\u9501\u5b9a:<br />\u3000\u7528\u7ed1\u5b9a\u5e10\u53f7\u7684\u624b\u673a\u53d1\u9001\u77ed\u4fe1\u5185\u5bb9<font color=\"#ff7e00\">\u201cJS\u201d</font>\u81f3\uff1a<br /><font color=\"#ff7e00\">1234 5678 9000</font>\u5373\u53ef\u63a5\u89e6\u9501\u5b9a\uff1b<br />\u3000\u53d1\u9001\u77ed\u4fe1\u540e\u8bf7\u7a0d\u540e\u91cd\u65b0\u767b\u5f55\u3002"));

        findViewById(ViewIds.unfreeze_action).setOnClickListener(
                new UnfrozenAccountClickListener(this));
    }

}
