/*
 * Any click closes the dialog held by the given UIItem; the clicked view is not used.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissListener implements OnClickListener {
	final UIItem uiItem;

	DialogDismissListener(UIItem uIItem) {
		super();
		this.uiItem = uIItem;
	}

	@Override
	public void onClick(View arg0) {
		uiItem.dialog.dismiss();
	}
}
