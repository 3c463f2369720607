/*
 * Screen explaining how to unlock a locked account: it shows HTML-formatted instructions, with two
 * fragments coloured through font tags, and wires the frozenBtn button to a
 * FrozenButtonClickListener, but only when the application did not stop unexpectedly.
 */
package com.oblalor.android.jobs.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;

public class UnfrozenAccountActivity extends GJLifeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!mApplicationStopedUnexpectedly) {
			setContentView(R.layout.activity_unfrozen_account);

			((TextView) this.findViewById(R.id.styledText)).setText(Html
					.fromHtml("如何接触锁定:<br />\u3000用绑定帐号的手机发送短信内容<font color=\"#ff7e00\">“JS”</font>至：<br /><font color=\"#ff7e00\">1069 0000 0000</font>即可接触锁定；<br />\u3000发送短信后请稍后重新登录。"));

			findViewById(R.id.frozenBtn).setOnClickListener(new FrozenButtonClickListener(this));
		}
	}
}
