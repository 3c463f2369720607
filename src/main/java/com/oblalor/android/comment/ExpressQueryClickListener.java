/*
 * Checks the number typed into the input field and opens a query page for it in WebViewActivity.
 * The page URL is built from a pattern stored in shared preferences.
 */
package com.oblalor.android.comment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StringChecker;

final class ExpressQueryClickListener implements View.OnClickListener {
	ExpressQueryClickListener(CommentDetailActivity activity, EditText editText, SharedPreferences sharedPreferences) {
		this.activity = activity;
		expressNumberInput = editText;
		preferences = sharedPreferences;
	}

    @Override
    public final void onClick(View view) {
    	ClientApplication.getErrorReporter().recordUserTrace(815);
        DisplayUtil.trackEvent(activity, "lv_express");
        // Input is trimmed first, so text made only of whitespace counts as empty and is rejected
        // with a toast.
        String content = expressNumberInput.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
        	activity.toast("请输入快递单号");
        	return;
        }
        // Text containing Chinese characters is rejected before any URL is built.
        if(StringChecker.containsChinese(content)){
        	activity.toast("单号不能包含中文字符");
        	return;
        }
		// The pattern comes from the expressQueryUrl preference. Without it, or without the
		// detail's ownerTitle, the query is refused with a toast.
		String urlPattern = preferences.getString("expressQueryUrl", null);
		if(urlPattern == null || activity.detail.ownerTitle == null){
			activity.toast("无法查询");
			return;
		}
		// String.format fills the pattern with ownerTitle first and the typed number second, so
		// the pattern's placeholders must follow that order; a bad format specifier makes it
		// throw.
		String url = String.format(urlPattern, activity.detail.ownerTitle, content);
		Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title","快递查询");
        intent.putExtra("PRESSED_BACKICON_IMMEDIATE_BACK",true);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

	private final CommentDetailActivity activity;
	private final EditText expressNumberInput;
	private final SharedPreferences preferences;
}
