package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Runs on the UI thread when a xiaoqu request returns no items.
 */
final class EmptyXiaoQuResultTask implements Runnable {
	final XiaoQuHttpCallback parent;
	final ServiceRequest response;

	EmptyXiaoQuResultTask(final XiaoQuHttpCallback parent, final ServiceRequest response) {
		this.parent = parent;
		this.response = response;
	}

	@Override
	public final void run() {
		parent.activity.dismissProgressDialog();
		String infoKey = null;
		if (this.response.userData != null) {
			infoKey = this.response.userData.toString();
		}
		// The response belongs to a search if its userData matches cacheKey, and is dropped once
		// search mode was left; otherwise it is a browse result.
		if (parent.activity.searchMode == true && this.parent.activity.cacheKey.equals(infoKey)) {
			parent.activity.loadingLayout.setVisibility(View.VISIBLE);
		} else if (!this.parent.activity.cacheKey.equals(infoKey)) {
			parent.activity.toast("此区域没有小区信息");
		}
	}
}
