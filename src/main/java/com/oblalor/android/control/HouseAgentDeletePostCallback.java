/*
 * Handles the reply to a delete-post request from the house agent post list. On success it removes
 * the post from the adapter, closes the popup, shows the empty view or refreshes the list, then
 * copies the new live and premiered counts into the cached privilege object and reloads it. On an
 * error code it shows the server message or a default one.
 */
package com.oblalor.android.control;

import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.UserPrivilege;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class HouseAgentDeletePostCallback extends RequestHandler {
	final HouseAgentPostListActivity activity;
	final PostData2 postItem;

	HouseAgentDeletePostCallback(final HouseAgentPostListActivity activity,
			final PostData2 postItem) {
		super();
		this.activity = activity;
		this.postItem = postItem;
	}

	@Override
	public final void onComplete(final ServiceRequest request) {
		// The progress dialog is closed first so it goes away on every outcome, including a
		// non-zero resultCode, which shows nothing else.
		activity.dismissProgressDialog();
		final int resultCode = request.resultCode;
		try {
			if (resultCode == 0) {
				JSONObject json = new JSONObject(
						StreamUtils.readString((InputStream) (request.responseStream)));
				// Accepts either errCode or Code, and a reply with neither reads as -1 and takes
				// the failure path.
				int code = -1;
				if (json.has("errCode")) {
					code = json.optInt("errCode", -1);
				} else {
					code = json.optInt("Code", -1);
				}
				if (code == 0) {
					activity.toast(json.optString("msg", "操作成功"));
					activity.postAdapter.getItems().remove(postItem);
					activity.menuHelper
							.dismissPopup();
					// When the last post is removed, the list views are hidden and the empty view
					// is shown instead of notifying the adapter.
					if (activity.postAdapter.getCount() == 0) {
						activity.hideListViews();
						activity.emptyView.setVisibility(View.VISIBLE);
					} else {
						activity.postAdapter.notifyDataSetChanged();
					}
					JSONObject currentInfo = json.optJSONObject("currentInfo");
					if (currentInfo != null) {
						int popularCount = currentInfo
								.optInt("liveCount");
						int alreadyPopularCount = currentInfo
								.optInt("premieredCount");
						UserPrivilege authority = (UserPrivilege) AppDataUtil
								.get(
										"house_agent_authority",
										false);
						if (authority != null
								&& authority.premierPrivilege != null) {
							authority.premierPrivilege.liveCount = popularCount;
							authority.premierPrivilege.premieredCount = alreadyPopularCount;
							// startTime is reset to the elapsed-realtime clock along with the
							// counts it now describes.
							authority.startTime = SystemClock
									.elapsedRealtime();
						}
						// loadAuthority runs whenever currentInfo is present, even if no cached
						// privilege was found.
						activity.loadAuthority();
					}
					// Returning here skips the failure toast below.
					return;

				}
				activity.toast(json.optString("msg", "操作失败，请稍后重试"));

			}
		} catch (final Exception e) {
			// Any exception, such as malformed JSON, is only logged and no toast is shown.
			Logger.logException("HouseAgentPostListActivity", e);
		}
	}
}
