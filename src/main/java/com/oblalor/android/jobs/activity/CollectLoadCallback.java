/*
 * Parses one page of favourites from an HTTP response and posts the outcome to CollectActivity's
 * handler as message 1122867. A response whose userData differs from the activity's current
 * requestSeq is ignored, so a reply to any other request never updates the list. It also keeps
 * hasMore and pageIndex in step for the next request. After a parsed response it hides the large
 * progress view on the UI thread.
 */
package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class CollectLoadCallback implements CompletionListener {
    final CollectActivity activity;

    CollectLoadCallback(CollectActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onHttpComplete(ServiceRequest request) {
        if (request != null && request.userData != null && request.userData
                .equals(this.activity.requestSeq)) {
            PostList result = JsonResponseParser.parseObjectStream((InputStream) request.responseStream);
            if (result == null) {
                // With nothing parsed, result codes 1, 2 and 3 are reported as a failed load (arg1
                // 1) and every other code as an empty page (arg1 2).
                if (request.resultCode != 1 && request.resultCode != 2 && request.resultCode != 3) {
                    if (this.activity.pageIndex == 1) {
                        this.activity.hasMore = false;
                    }
                    this.activity.handler.obtainMessage(1122867, 2, this.activity.pageIndex).sendToTarget();
                } else {
                    this.activity.handler.obtainMessage(1122867, 1, 0).sendToTarget();
                }
            } else {
                if (this.activity.pageIndex == 1) {
                    this.activity.hasMore = false;
                }
                if (result != null && result.posts != null) {
                    // Pages hold 20 items and the count rounds up: a total of 45 gives 2 + 1 = 3
                    // pages, so hasMore is true on page 2 and false on page 3.
                    int pages = result.total / 20;
                    pages += (result.total % 20 > 0) ?  1 : 0;
                    this.activity.hasMore = (this.activity.pageIndex >= pages) ? false : true;
                    if (result.posts.size() > 0) {
                        // The loaded page number is captured before pageIndex advances, so
                        // CollectHandler receives 1 in arg2 for the first page and treats it as a
                        // refresh.
                        int index = this.activity.pageIndex;
                        if (this.activity.hasMore) {
                            ++this.activity.pageIndex;
                        }
                        this.activity.handler.obtainMessage(1122867, 0, index, result.posts).sendToTarget();
                    } else {
                        this.activity.handler.obtainMessage(1122867, 2, this.activity.pageIndex).sendToTarget();
                    }
                } else {
                    this.activity.handler.obtainMessage(1122867, 2, this.activity.pageIndex).sendToTarget();
                }

                // This runs only when the response parsed; the branch with no parsed result leaves
                // the progress view as it was.
                this.activity.runOnUiThread(new HideProgressRunnable(this));
            }

        }
    }
}
