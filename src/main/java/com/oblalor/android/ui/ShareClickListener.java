/*
 * On click, creates a new ShareHelper for the owner's activity and post data and opens its share
 * menu.
 */
package com.oblalor.android.ui;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final DetailViewBinder owner;

	ShareClickListener(DetailViewBinder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		new ShareHelper(this.owner.activity, this.owner.postData).showShareMenu();
	}
}
