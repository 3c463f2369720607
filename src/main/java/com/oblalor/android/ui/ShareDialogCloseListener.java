/*
 * Dismisses the share helper's dialog when the cancel label is clicked, and does nothing while no
 * dialog exists.
 */
package com.oblalor.android.ui;

import android.view.View;

final class ShareDialogCloseListener implements View.OnClickListener {
	final ShareHelper owner;

	ShareDialogCloseListener(ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}
}
