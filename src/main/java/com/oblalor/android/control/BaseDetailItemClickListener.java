/*
 * Handles a tap in a list of phone numbers shown in a dialog. Mode 0 calls the tapped number. Any
 * other mode texts that number a message built from a prefix string resource, the post's title
 * field and a suffix string resource. The dialog is closed after either action.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.StringIds;

final class BaseDetailItemClickListener implements AdapterView.OnItemClickListener {
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String item = this.items[position];
		// Example: mode 1 with items {"a","b"} and position 1 sends the SMS to "b".
		if (this.mode == 0) {
			this.activity.makePhoneCall(item);
		} else {
			this.activity.sendSmsTo(item, this.activity.getString(StringIds.smsContentPrefix) + this.activity.postData.getField("title") + this.activity.getString(StringIds.smsContentSuffix));
		}

		this.dialog.dismiss();
	}

	BaseDetailItemClickListener(BaseDetailActivity activity, String[] items, int mode, Dialog dialog) {
		this.activity = activity;
		this.items = items;
		this.mode = mode;
		this.dialog = dialog;
	}

	final BaseDetailActivity activity;
	final Dialog dialog;
	final String[] items;
	final int mode;
}
