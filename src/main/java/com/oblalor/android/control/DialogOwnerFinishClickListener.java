/*
 * Dialog button handler that finishes the subcategory callback's activity, the same action as the
 * exit listener, whatever button index is passed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class DialogOwnerFinishClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.activity.finish();
	}

	DialogOwnerFinishClickListener(SubCategoryCallback owner) {
		this.owner = owner;
	}

	final SubCategoryCallback owner;
}
