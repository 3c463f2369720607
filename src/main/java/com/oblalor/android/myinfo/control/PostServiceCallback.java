/*
 * Handles a reply for the post detail screen that is read as a RefreshResult. A failed request
 * becomes a toast from a RefreshResult with flag -3. A reply for the service-shop entry is read as
 * JSON and only shown as a toast. Any other reply is parsed; flag 0 unhides the post and restyles
 * and disables the card, and the result's message is shown.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.RefreshResult;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class PostServiceCallback extends RequestHandler {
	final MemberCenterPostContentActivity activity;

	PostServiceCallback(MemberCenterPostContentActivity inActivity) {
		super();

		activity = inActivity;
	}

	@Override
	public final void onComplete(ServiceRequest inServiceRequest) {
		// The progress dialog is dismissed before any check, so it closes even when the activity
		// is finishing or the request is null.
		activity.dismissProgressDialog();

		if (activity.isFinishing()) {
			return;
		}

		if (inServiceRequest == null) {
			return;
		}

		if ((inServiceRequest == null) || (inServiceRequest.resultCode != 0)) {
			RefreshResult result = new RefreshResult();

			// Flag -3 makes RefreshResult give its message for a failed request, and the toast
			// shows that text.
			result.refreshFlag = -3;
			activity.showToast(result.getMessage());
			return;
		}
		ClientApplication.getErrorReporter().recordUserTrace(241);

		InputStream inputstream = (InputStream) inServiceRequest.responseStream;
		if ((activity.from != null)
				&& activity.from.equals("extra_from_service_shop")) {
			if (inputstream != null) {
				String resultString = StreamUtils.readString(inputstream);

				try {
					JSONObject jsonObj = new JSONObject(resultString);
					if (!jsonObj.isNull("Code")) {
						String message = jsonObj.getString("Message");
						activity.showToast(message);
					}
				} catch (Exception e) {
					return;
				}

			}

			return;
		}

		RefreshResult result = null;
		if (inputstream != null) {
			result = RefreshResult.parse(inputstream);
			if (result != null) {
				// Flag 0 with a loaded post: the post is unhidden, and the card gets the refreshed
				// text colour and background and is disabled.
				if ((result.refreshFlag == 0) && (activity.post != null)) {
					activity.post.hide(false);
					activity.cardButtonText.setTextColor(GJApplication
							.getInstance().getResources()
							.getColorStateList(ColorIds.refreshedButtonText));
					activity.cardBackground.setBackgroundDrawable(GJApplication
							.getInstance().getResources()
							.getDrawable(DrawableIds.refreshedCardBackground));
					activity.cardLayout.setEnabled(false);
				}

			}

			if (result != null) {
				// The message of any parsed result is shown, whatever its flag.
				activity.showToast(result.getMessage());
			}
		}
	}
}
