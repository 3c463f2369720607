/*
 * Handles the server reply to a request that removes a post from favorites. It reads the response
 * body as JSON and treats status 0 as success; on success it drops the post from FavoriteStore and
 * refreshes the activity's favorite label, and every other outcome shows a retry message.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class CancelCollectResponseCallback extends RequestHandler {
    final PostContentActivity activity;
    final PostData2 postEntity;

    CancelCollectResponseCallback(PostContentActivity activity, PostData2 postEntity) {
        this.activity = activity;
        this.postEntity = postEntity;
    }

    @Override
    public void onComplete(final ServiceRequest request) {
        // Stays false unless the transport result is 0, the body is an InputStream and its JSON
        // has status 0; a parse error or a missing status key falls through the empty catch as a
        // failure.
        boolean success = false;
        if (request.resultCode == 0
                && request.responseStream instanceof InputStream) {
            try {
                String raw = StreamUtils
                        .readString((InputStream) request.responseStream);
                JSONObject json = new JSONObject(raw);
                success = json.getInt("status") == 0;
            } catch (Exception e) {
            }
        }
        if (success) { // Cancel Collect
            activity.toast("取消收藏成功");
            FavoriteStore.remove(postEntity);
            activity.updateFavoriteText();
        } else {
            activity.toast("取消收藏失败，请稍后重试");
        }
    }
}
