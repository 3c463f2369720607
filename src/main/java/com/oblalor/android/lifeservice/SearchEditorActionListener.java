/*
 * Handles the keyboard's search action the same way the search button does. An empty trimmed
 * keyword gets a prompt toast; otherwise the keyboard is hidden, the cache file is set to the
 * city's search file, and the search request is sent.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final XiaoQuListActivity activity;

	SearchEditorActionListener(final XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			final String keyword = this.activity.searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				this.activity.toast("请输入小区名");
			} else {
				this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(),
						0);
				this.activity.cacheFile = new File(this.activity.getDir("xiaoqu", 0), this.activity.cityCode
						+ "-XiaoquSearch");
				XiaoQuListActivity.requestXiaoquList(this.activity, false, false, keyword, true);
			}
			// The search action counts as handled even when the keyword was empty, so the
			// keyboard's default action does not run.
			return true;
		}
		// Any other action returns false and falls through to default handling.
		return false;
	}
}
