/*
 * Dialog button handler that finishes the activity held by the subcategory callback, whatever
 * button was pressed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class DialogOwnerExitClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.activity.finish();
	}

	DialogOwnerExitClickListener(SubCategoryCallback owner) {
		this.owner = owner;
	}

	final SubCategoryCallback owner;
}
