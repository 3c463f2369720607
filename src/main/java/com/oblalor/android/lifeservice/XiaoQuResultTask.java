package com.oblalor.android.lifeservice;

import com.oblalor.android.data.model2.XiaoquList;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Shows the parsed xiaoqu items as search results or as the town's list.
 */
final class XiaoQuResultTask implements Runnable {
	final XiaoQuHttpCallback parent;
	final ServiceRequest response;
	final XiaoquList result;

	XiaoQuResultTask(final XiaoQuHttpCallback parent, final ServiceRequest response, final XiaoquList result) {
		this.parent = parent;
		this.response = response;
		this.result = result;
	}

	@Override
	public final void run() {
		this.parent.activity.dismissProgressDialog();
		String infoKey = null;
		if (this.response.userData != null) {
			infoKey = this.response.userData.toString();
		}
		// A response without the search key is shown as browse results on tab 2; a search response
		// that arrives after search mode was left is dropped.
		if (this.parent.activity.searchMode == true && this.parent.activity.cacheKey.equals(infoKey)) {
			this.parent.activity.searchItems = this.result.items;
			this.parent.activity.showTab(true, this.parent.activity.currentTab);
		} else if (!this.parent.activity.cacheKey.equals(infoKey)) {
			this.parent.activity.streetItems = this.result.items;
			this.parent.activity.showTab(false, 2);
		}
	}
}
