/*
 * Click handler that calls the xiaoqu detail activity's openCalledComment, whatever view was
 * clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class XiaoquDetailClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		this.activity.openCalledComment();
	}

	XiaoquDetailClickListener(XiaoquDetailActivity activity) {
		this.activity = activity;
	}

	final XiaoquDetailActivity activity;
}
