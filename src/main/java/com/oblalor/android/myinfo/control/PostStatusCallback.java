/*
 * Handles the reply to a status change for a post; status is the value that was requested. On
 * success that value becomes the activity's resumeStatus. Replies that pass the finishing check
 * close the progress dialog and post a PostEnable runnable, so actionLayout is clickable again.
 * The non-null paths also send message 261 carrying resumeStatus to the activity handler.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class PostStatusCallback extends RequestHandler {
	final int status;
	final MemberCenterPostContentActivity activity;

	PostStatusCallback(MemberCenterPostContentActivity inActivity, int inStatus) {
		super();

		activity = inActivity;
		status = inStatus;
	}

	@Override
	public final void onComplete(ServiceRequest inServiceRequest) {
		// While the activity is finishing nothing is done: the dialog stays and actionLayout is
		// not re-enabled.
		if (activity.isFinishing()) {
			return;
		}

		if (inServiceRequest == null) {
			activity.dismissProgressDialog();
			Runnable runnableTarget = new PostEnableRunnable(this);
			post(runnableTarget);
			return;
		}

		try {
			InputStream inputstream = (InputStream) inServiceRequest.responseStream;
			if ((inputstream == null) || inServiceRequest.resultCode != 0) {
				// Codes -2 and -3 bring a network-unreachable alert, and any other failure a
				// server-maintenance alert. Both send 261 with the unchanged resumeStatus, so the
				// handler sees the old status.
				if ((inServiceRequest.resultCode == -2)
						|| (inServiceRequest.resultCode == -3)) {
					if (!activity.isFinishing()) {
						Message msg = activity.handler
								.obtainMessage(
										261,
										activity.resumeStatus, 0, null);
						activity.handler.sendMessage(msg);

						activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
					}
				} else if (!activity.isFinishing()) {
					Message msg = activity.handler.obtainMessage(
							261, activity.resumeStatus,
							0, null);
					activity.handler.sendMessage(msg);

					activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
				}
			} else {
				// resumeStatus is updated before message 261 is built, so each success branch
				// reports the new status, even when the body is not valid JSON.
				activity.resumeStatus = status;
				Message msg = null;
				String resultString = StreamUtils.readString(inputstream);
				
				try {
					JSONObject jsonObj = new JSONObject(resultString);

					// A non-null Code carries a Message that is shown as a toast; the 261 message
					// is the same either way.
					if (!jsonObj.isNull("Code")) {
						String message = jsonObj.getString("Message");
						activity.showToast(message);
						msg = activity.handler.obtainMessage(
								261,
								activity.resumeStatus, 0, null);
						activity.handler.sendMessage(msg);
					} else {
						msg = activity.handler.obtainMessage(
								261,
								activity.resumeStatus, 0, null);
						activity.handler.sendMessage(msg);
					}
				} catch (Exception inExp) {
					msg = activity.handler.obtainMessage(261, activity.resumeStatus, 0, null);
					activity.handler.sendMessage(msg);
				}

			}

			// Failed responses fall through here too, so they also post PostEnableSuccessRunnable.
			activity.dismissProgressDialog();

			Runnable runnableTarget = new PostEnableSuccessRunnable(this);
			post(runnableTarget);
		} catch (Exception inExp) {
			inExp.printStackTrace();
			activity.dismissProgressDialog();
			Runnable runnableTarget = new PostEnableErrorRunnable(this);
			post(runnableTarget);
		}
	}
}
