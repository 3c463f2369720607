/*
 * Dismisses the share helper's dialog when the dialog icon is clicked; a null dialog is ignored.
 */
package com.oblalor.android.ui;

import android.view.View;

final class ShareDialogDismissListener implements View.OnClickListener {
	final ShareHelper owner;

	ShareDialogDismissListener(ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}
}
