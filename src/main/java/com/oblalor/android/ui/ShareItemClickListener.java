/*
 * Routes a tap in the share menu to the share method that matches its position, after dismissing
 * the dialog. It passes the phone text, image URL and title text that showShareMenu stored on the
 * helper; positions beyond 2 do nothing.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareHelper owner;

	ShareItemClickListener(ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}

		if (position == 0) {
			// 微信分享
			owner.shareToWeixin(owner.phoneText, owner.imageUrl, owner.shareUrl);
		} else if (position == 1) {
			// 新浪微博分享
			owner.shareToWeibo(owner.phoneText, owner.imageUrl, owner.shareUrl);
		} else if (position == 2) {
			owner.shareBySystem(owner.phoneText, owner.imageUrl, owner.shareUrl);
		}
	}
}
