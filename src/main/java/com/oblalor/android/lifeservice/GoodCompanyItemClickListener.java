package com.oblalor.android.lifeservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.api.RequestSender;

/**
 * Opens the detail of a tapped company item, picking the request by ownerType and listType.
 */
final class GoodCompanyItemClickListener implements AdapterView.OnItemClickListener {
	final GoodCompanyActivity activity;

	GoodCompanyItemClickListener(final GoodCompanyActivity context) {
		this.activity = context;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		String s = null;
		int ownerType = 0;
		// Out-of-range positions leave puid null, so the branches below only show the no-details
		// toast.
		if (position >= 0 && position < this.activity.items.size()) {
			s = ((LifeInfoPost) this.activity.items.get(position)).puid;
			if (((LifeInfoPost) this.activity.items.get(position)).commentPost != null) {
				ownerType = ((LifeInfoPost) this.activity.items.get(position)).commentPost.ownerType;
			}
		}

		if (ownerType == 201) {
			boolean b = false;
			if (!TextUtils.isEmpty(s)) {
				b = true;
			}
			if (b) {
				this.activity.showProgressDialog("加载中...");
				RequestSender.getInstance();
				RequestSender.sendThirdpartData(this.activity.pageListener, 201, s);
			} else {
				try {
					this.activity.dismissProgressDialog();
				} catch (Exception ex) {
				}
				this.activity.toast("此信息没有详情哦!");
			}
		} else if (position >= 0 && position < this.activity.items.size()
				&& ((LifeInfoPost) this.activity.items.get(position)).listType == 102) {
			boolean b2 = false;
			if (!TextUtils.isEmpty(s)) {
				b2 = true;
			}
			if (b2) {
				this.activity.showProgressDialog("加载中...");
				this.activity.keyword = ((LifeInfoPost) this.activity.items.get(position)).company;
				RequestSender.getInstance();
				RequestSender.sendRequestByPair(this.activity.callbackListener, s, null);
			} else {
				try {
					this.activity.dismissProgressDialog();
				} catch (Exception ex2) {
				}
				this.activity.toast("此信息没有详情哦!");
			}
		} else {
			boolean b3 = false;
			if (!TextUtils.isEmpty(s)) {
				b3 = true;
			}
			if (b3) {
				this.activity.showProgressDialog("加载中...");
				RequestSender.getInstance();
				RequestSender.sendRequestWithType(this.activity, this.activity.dataListener, s, ownerType);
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
