/*
 * Handles a tap on the about screen's download entry: it records a trace event through
 * DisplayUtil.trackEvent, sends an analytics event named about_download with a single name
 * attribute, and then opens a fixed external address through ActionDispatcher.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.action.ActionDispatcher;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class AboutDownloadClickListener implements
		View.OnClickListener {
	final AboutActivity activity;

	AboutDownloadClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		DisplayUtil.trackEvent("UserCenter_bn_downloadganjiapp");
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("软件名称", "便民助手");
		MobclickAgent.onEvent(activity,
				"about_download",
				map);
		ActionDispatcher.openExternalUri(activity,
				"http://wap.appcenter.example/wdnow.php?ignoreUA=1&pl=android&ca_name=inner_android_app");
	}
}
