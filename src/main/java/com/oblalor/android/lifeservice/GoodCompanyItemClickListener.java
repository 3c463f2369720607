/*
 * Handles a tap on a list row by reading the tapped post's puid and owner type, then choosing one
 * of three detail requests: a third-party request for owner type 201, a pair request for list type
 * 102, or a typed request for anything else. Each path shows a loading dialog before it sends, and
 * a row with no puid gets a toast instead of a request.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.api.RequestSender;

final class GoodCompanyItemClickListener implements AdapterView.OnItemClickListener {
	final GoodCompanyActivity activity;

	GoodCompanyItemClickListener(final GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		String puid = null;
		int ownerType = 0;
		// An out-of-range position leaves puid null and ownerType 0, so it falls to the last
		// branch and ends in the no-details toast.
		if (position >= 0 && position < this.activity.items.size()) {
			puid = ((LifeInfoPost) this.activity.items.get(position)).puid;
			// ownerType stays 0 when the post has no commentPost.
			if (((LifeInfoPost) this.activity.items.get(position)).commentPost != null) {
				ownerType = ((LifeInfoPost) this.activity.items.get(position)).commentPost.ownerType;
			}
		}

		// Owner type 201 wins over list type, so a 201 post with list type 102 still takes the
		// third-party request.
		if (ownerType == 201) {
			boolean hasPuid = false;
			if (!TextUtils.isEmpty(puid)) {
				hasPuid = true;
			}
			if (hasPuid) {
				this.activity.showProgressDialog("加载中...");
				RequestSender.getInstance();
				RequestSender.sendThirdpartData(this.activity.pageListener, 201, puid);
			} else {
				// Any exception from dismissing the dialog is swallowed so the toast still shows.
				try {
					this.activity.dismissProgressDialog();
				} catch (Exception ex) {
				}
				this.activity.toast("此信息没有详情哦!");
			}
		} else if (position >= 0 && position < this.activity.items.size()
				&& ((LifeInfoPost) this.activity.items.get(position)).listType == 102) {
			boolean hasPuid = false;
			if (!TextUtils.isEmpty(puid)) {
				hasPuid = true;
			}
			if (hasPuid) {
				this.activity.showProgressDialog("加载中...");
				// The company name is saved as the activity's keyword before the request goes out.
				this.activity.keyword = ((LifeInfoPost) this.activity.items.get(position)).company;
				RequestSender.getInstance();
				RequestSender.sendRequestByPair(this.activity.callbackListener, puid, null);
			} else {
				try {
					this.activity.dismissProgressDialog();
				} catch (Exception ex2) {
				}
				this.activity.toast("此信息没有详情哦!");
			}
		} else {
			boolean hasPuid = false;
			if (!TextUtils.isEmpty(puid)) {
				hasPuid = true;
			}
			if (hasPuid) {
				this.activity.showProgressDialog("加载中...");
				RequestSender.getInstance();
				RequestSender.sendRequestWithType(this.activity, this.activity.dataListener, puid, ownerType);
			} else {
				try {
					this.activity.dismissProgressDialog();
				} catch (Exception ex3) {
				}
				this.activity.toast("此信息没有详情哦!");
			}
		}
	}
}
