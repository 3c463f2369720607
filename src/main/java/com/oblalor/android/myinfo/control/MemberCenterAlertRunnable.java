/*
 * UI-thread task that shows an alert dialog titled with the alert_title string, with the
 * activity's defaultMessage as its text.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.StringIds;

final class MemberCenterAlertRunnable implements Runnable {

	final PostContentHttpListener owner;

	MemberCenterAlertRunnable(PostContentHttpListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.showAlertDialog(owner.activity.getResources()
				.getString(StringIds.alert_title), owner.activity.defaultMessage, null);
	}
}
