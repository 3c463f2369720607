/*
 * Task that opens the account unfreezing screen from the update-check callback's activity context,
 * then logs the user out.
 */
package com.oblalor.android.control;

import android.content.Intent;

import com.oblalor.android.lib.login.LoginHelper;

final class UnfrozenAccountTask implements Runnable {
	public final void run() {
		Intent intent = new Intent(this.host.activity.mContext, UnfrozenAccountActivity.class);
		this.host.activity.startActivity(intent);
		LoginHelper.logout(this.host.activity.mContext);
	}

	UnfrozenAccountTask(GJLifeUpdateCheckCallback host) {
		this.host = host;
	}

	final GJLifeUpdateCheckCallback host;
}
