/*
 * When the dialog is cancelled, sets the loading flag to true on the activity reached through the
 * click listener's fragment.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	DialogCancelListener(RecordItemClickListener holder) {
		this.holder = holder;
	}

    @Override
    public final void onCancel(DialogInterface dialog) {
    	holder.fragment.activity.loading = true;
    }

    private final RecordItemClickListener holder;
}
