/*
 * Dialog button handler that retries by asking the subcategory callback's activity to load its
 * subcategory data again, whatever button index is passed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class DialogOwnerCancelClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.activity.loadSubCategoryData();
	}

	DialogOwnerCancelClickListener(SubCategoryCallback owner) {
		this.owner = owner;
	}

	final SubCategoryCallback owner;
}
