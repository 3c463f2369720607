/*
 * Sends the delete SMS for a post once the SMS number and the delete prefix are configured and the
 * SIM is ready. Otherwise it shows a toast naming the check that failed.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.lib.debug.Logger;

final class PostSmsClickListener implements View.OnClickListener {
	final MemberCenterPostContentActivity activity;

	PostSmsClickListener(MemberCenterPostContentActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public final void onClick(View inView) {
		String messagePhoneNum = AppDataUtil.getMessage(ClientApplication.getInstance());
		String deleteSMSPrefix = AppDataUtil.getDeleteSmsPrefix(ClientApplication.getInstance());
		Logger.info("tag", "messagePhoneNum=" + messagePhoneNum
				+ "deleteSMSPrefix=" + deleteSMSPrefix);
		// Null and empty count alike as not configured, and the SIM is checked only once both
		// values exist.
		if ((messagePhoneNum == null) || (messagePhoneNum.length() == 0)
				|| (deleteSMSPrefix == null)
				|| (deleteSMSPrefix.length() == 0)) {
			activity.showToast(activity.getString(StringIds.smsNotConfigured));
		} else {
			if (!activity.isSimReady()) {
				activity.showToast(activity
						.getString(StringIds.smsUnavailable));
				return;
			}

			// Reached only when both values are set and isSimReady is true.
			activity.sendDeleteSms();
		}
	}
}
