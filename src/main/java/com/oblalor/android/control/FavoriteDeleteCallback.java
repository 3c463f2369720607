/*
 * Request callback for deleting favorites. A response counts as success only when the result code
 * is 0, the body is an InputStream, and its JSON "status" is 0. On success, every post in the
 * selected map's keys is removed from FavoriteStore and from the adapter's items, and the map is
 * cleared. When no favorites are left, the empty message is shown. On failure the callback only
 * shows a toast.
 */
package com.oblalor.android.control;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import android.view.View;

import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * 清除收藏回调
 */
final class FavoriteDeleteCallback extends RequestHandler {
    final FavoriteActivity activity;

    /**
     * The keys are the PostData2 posts chosen for deletion, and only the keys are read here.
     */
    final HashMap selectedMap;

    FavoriteDeleteCallback(FavoriteActivity activity, HashMap selectedMap) {
        this.activity = activity;
        this.selectedMap = selectedMap;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        boolean success;
        if ((request.resultCode == 0)
                && (request.responseStream instanceof InputStream)) {
            try {
                String str = StreamUtils
                        .readString((InputStream) request.responseStream);

                // Any read or parse error, including a missing "status" field, lands in the catch
                // and counts as a failure.
                success = new JSONObject(str).getInt("status") == 0;
            } catch (Exception e) {
                success = false;
            }
        } else {
            success = false;
        }

        if (success) {
            this.activity.toast("删除成功");
            List items = this.activity.adapter
                    .getItems();

            for (PostData2 post : (Set<PostData2>) this.selectedMap.keySet()) {
                FavoriteStore.remove(post);

                // Posts are removed from the list that getItems returns, and notifyDataSetChanged
                // is called after the loop.
                items.remove(post);
            }

            // The map is cleared only after the keySet loop ends, because changing the map during
            // that iteration would throw ConcurrentModificationException.
            this.selectedMap.clear();
            this.activity.adapter.notifyDataSetChanged();
            // When the adapter is empty, checking mode is switched off. The loading view is reused
            // to show the empty message, with its progress bar hidden.
            if (this.activity.adapter.getCount() == 0) {
                this.activity.adapter.setCheckable(false);
                this.activity.listView.setVisibility(View.GONE);
                this.activity.loadingView
                        .setVisibility(View.VISIBLE);
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.loadingText.setText("您还没有添加收藏哦！");
            }

            this.activity.updateEditState();
        } else {
            this.activity.toast("删除失败，请稍后重试");
        }
    }
}
