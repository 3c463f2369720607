/*
 * Handles the server reply to cancelling a favorite from a detail screen, showing a success or
 * failure toast and, on success, removing the post from FavoriteStore and redrawing the favorite
 * button.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class FavoriteCancelCallback extends RequestHandler {
	final PostData2 favorite;
	final BaseDetailActivity activity;

	FavoriteCancelCallback(BaseDetailActivity activity, PostData2 data) {
		this.activity = activity;
		this.favorite = data;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (!activity.isFinishing()) {
			boolean success = false;
			if (request.resultCode == 0
					&& request.responseStream instanceof InputStream) {
				// Any read or JSON error, including a missing status key, is swallowed and leaves
				// success false, so the user gets the failure toast.
				try {
					String value = StreamUtils.readString((InputStream) request.responseStream);
					success = new JSONObject(value).getInt("status") == 0;
				} catch (Exception ignored) {
				}
			}
			if (success) {
				activity.toast("取消收藏成功");
				FavoriteStore.remove(favorite);
				activity.updateFavoriteButton();
			} else {
				activity.toast("取消收藏失败，请稍后重试");
			}
		}
	}
}
