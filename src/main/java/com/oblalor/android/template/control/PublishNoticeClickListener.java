/*
 * Click handler for the publish-notice link: it opens a web view page, using the text of the
 * right-hand title label as the page title, then records a user trace and a tracking event.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

class PublishNoticeClickListener implements View.OnClickListener {

	final TemplateActivity activity;

	PublishNoticeClickListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		intent.putExtra("URL",
				"http://static.example/src/html/mobile/wap2.0/post_readme.html");
		// The web view page's title is copied from whatever right_text shows at click time.
		intent.putExtra("title", activity.right_text.getText().toString());
		intent.setClass(activity, WebViewActivity.class);
		activity.startActivity(intent);

		ClientApplication.getErrorReporter()
				.recordUserTrace(856);

		DisplayUtil.trackEvent(activity.mContext, "house_publish_notice_click");
	}
}
