/*
 * Handles the HTTP response to a refresh request from MemberCenterActivity. On result code 0 it
 * parses a RefreshResult from the response stream. When the refresh flag is 0 it unhides the
 * current post, clears the refresh mark on the matching entry of the published list, and posts a
 * tab refresh. Each parsed result is then shown as a toast. Any other result code shows the
 * network-error message instead. UI changes go through runOnUiThread, while the list entry's flag
 * is changed on the calling thread.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.model2.RefreshResult;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.myinfo.publish.PostItem;

import java.io.InputStream;
import java.util.Vector;

final class MemberCenterLoadListener implements CompletionListener {
    final MemberCenterActivity activity;

    MemberCenterLoadListener(final MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(final ServiceRequest request) {
        // A destroyed activity or a null request ends the work silently, with no toast or error
        // message.
        if (activity.destroyed || (request == null)) {
            return;
        }

        // check result code
        if (request != null && request.resultCode == 0) {
            ClientApplication.getErrorReporter().recordUserTrace(241);
            // check returned object
            final InputStream responseStream = (InputStream) request.responseStream;
            // A null stream, or a stream RefreshResult cannot parse, leaves the screen untouched,
            // with no error shown.
            if (responseStream != null) {
                final RefreshResult result = RefreshResult.parse(responseStream);

                // check refresh code
                if (result != null && result.refreshFlag == 0 && activity.currentPost != null) {
                    activity.currentPost.hide(false);
                }

                // The current post is unhidden even when no list entry matches the returned id.
                if (result != null && result.refreshFlag == 0) {
                    // refresh post in list
                    final Vector<PostItem> posts = activity.publishedFragment.adapter.getContents();
                    for (final PostItem post : posts) {
                        // Matching compares text: a postId of "12345" matches a post whose
                        // getPostId() gives 12345, because it is turned into a string. Only the
                        // first match is updated, after which the loop stops.
                        if (result != null && result.postId != null && post != null
                                && result.postId.equals(String.valueOf(post.getPostId()))) {
                            post.refresh = false;
                            activity.runOnUiThread(new NotifyAdapterRunnable(this));
                            break;
                        }
                    }
                    // Runs once per successful refresh, whether or not a list entry matched.
                    activity.runOnUiThread(new TabRefreshRunnable(this));
                }

                // show result message
                if (result != null) {
                    activity.runOnUiThread(new ShowToastRunnable(this, result));
                }
            }
        } else {
            // other error state, show network error message
            activity.runOnUiThread(new ShowNetworkErrorRunnable(this));
        }
    }
}
