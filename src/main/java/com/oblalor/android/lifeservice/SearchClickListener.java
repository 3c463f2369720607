/*
 * Starts a xiaoqu search from the trimmed text in the search box, or toasts a prompt when that
 * text is empty. Before sending the request it hides the keyboard and points the cache file at the
 * city's search file.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;
import android.view.View;

import java.io.File;

final class SearchClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	SearchClickListener(final XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final String keyword = this.activity.searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			this.activity.toast("请输入小区名");
		} else {
			this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
			this.activity.cacheFile = new File(this.activity.getDir("xiaoqu", 0), this.activity.cityCode
					+ "-XiaoquSearch");
			XiaoQuListActivity.requestXiaoquList(this.activity, false, false, keyword, true);
		}
	}
}
