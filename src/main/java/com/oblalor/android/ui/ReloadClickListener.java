/*
 * On click, calls showMap on the owning binder's activity; it holds no other state.
 */
package com.oblalor.android.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final DetailViewBinder owner;

	ReloadClickListener(DetailViewBinder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.activity.showMap();
	}
}
