/*
 * Request callback for loading favorites, which works in two steps. onHttpComplete parses a
 * successful InputStream body into a NavigatorResult and stores it back in request.responseStream
 * before calling the superclass. onComplete then binds a result that has posts to a new
 * CheckableAdapter, or otherwise shows a failure or empty message. Both outcomes end with
 * updateEditState.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import android.view.View;

import com.oblalor.android.ViewIds;
import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.ui.CheckableAdapter;

/**
 * 收藏加载回调
 */
final class FavoriteLoadCallback extends RequestHandler {
    final FavoriteActivity activity;

    FavoriteLoadCallback(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if ((request.resultCode == 0)
                && ((request.responseStream instanceof InputStream)))
            try {
                String str = StreamUtils
                        .readString((InputStream) request.responseStream);

                NavigatorResult navigatorResult = NavigatorResult.fromString(str);
                // Swapping the parsed result into responseStream lets onComplete tell a parsed
                // body from an unparsed one by using instanceof.
                request.responseStream = navigatorResult;
            } catch (Exception e) {
            }
        // If parsing fails, responseStream stays the raw stream, so onComplete treats the request
        // as loaded with nothing.
        super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        boolean loaded = false;
        // Nothing is touched on the screen while the activity is finishing.
        if (this.activity.isFinishing()) {
            return;
        }

        NavigatorResult navigatorResult;
        boolean isResult = request.responseStream instanceof NavigatorResult;
        if ((isResult)
                && ((navigatorResult = (NavigatorResult) request.responseStream).posts != null)
                && (navigatorResult.posts.size() > 0)) {

            // A new adapter is created on every successful load and replaces any previous one on
            // the list.
            this.activity.adapter = new CheckableAdapter(this.activity,
                    navigatorResult.posts, this.activity, ViewIds.checkBox);

            this.activity.adapter.setListener(this.activity);

            this.activity.listView.setAdapter(this.activity.adapter);

            this.activity.listView.setVisibility(View.VISIBLE);

            this.activity.loadingView.setVisibility(View.GONE);
            loaded = true;

        }

        // A non-zero result code takes priority and shows "加载失败！". A code of 0 with null or empty
        // posts, or with a body that could not be parsed, shows the empty-favorites message
        // instead.
        if (request.resultCode != 0) {
            this.activity.listView.setVisibility(View.GONE);
            this.activity.loadingView.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.loadingText.setText("加载失败！");
        } else if (!loaded) {
            this.activity.listView.setVisibility(View.GONE);
            this.activity.loadingView.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.loadingText.setText("您还没有添加收藏哦！");
        }

        this.activity.updateEditState();
    }
}
