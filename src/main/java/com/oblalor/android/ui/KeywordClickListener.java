/*
 * On click, passes the keyword captured at construction to the owning binder's activity through
 * confirmCall.
 */
package com.oblalor.android.ui;

import android.view.View;

final class KeywordClickListener implements View.OnClickListener {
	final DetailViewBinder owner;
	final String keyword;

	KeywordClickListener(DetailViewBinder owner, String keyword) {
		this.owner = owner;
		this.keyword = keyword;
	}

	@Override
	public final void onClick(View view) {
		this.owner.activity.confirmCall(this.keyword);
	}
}
