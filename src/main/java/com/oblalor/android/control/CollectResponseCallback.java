/*
 * Handles the server reply to a request that adds a post to favorites. It parses the body as JSON,
 * and only when status is 0 and a data string is present does it save the post with that data in
 * FavoriteStore, refresh the favorite label and show the success text.
 */
package com.oblalor.android.control;

import com.oblalor.android.StringIds;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class CollectResponseCallback extends RequestHandler {
    final PostContentActivity activity;
    final PostData2 postEntity;

    CollectResponseCallback(PostContentActivity activity, PostData2 postEntity) {
        this.activity = activity;
        this.postEntity = postEntity;
    }

    @Override
    public void onComplete(final ServiceRequest request) {
        boolean success = false;
        if (request.resultCode == 0
                && request.responseStream instanceof InputStream) {
            try {
                String raw = StreamUtils
                        .readString((InputStream) request.responseStream);
                JSONObject json = new JSONObject(raw);
                success = json.getInt("status") == 0;
                // getString throws when data is absent, so a status-0 reply without data lands in
                // the catch and counts as a failure.
                final String data = json.getString("data");
                // The local favorite is stored only when the status reports success.
                if (success) {
                    FavoriteStore.put(postEntity, data);
                }
            } catch (Exception e) {
                success = false;
            }
            // The toast block sits inside the transport check, so a non-zero resultCode or a
            // non-stream response shows nothing at all.
            if (success) { // Collect
                activity.updateFavoriteText();
                activity.toast(activity.getString(StringIds.collect_success));
            } else {
                activity.toast("收藏失败，请稍后重试");
            }
        }
    }
}
