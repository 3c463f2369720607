/*
 * Handles the reply to a MemberListFragment page request. If the activity is destroyed, only the
 * load flags are reset. If tab 0 is not selected, the reply is dropped. Otherwise a failed request
 * is sent to the activity handler as message 1. A good stream is parsed with PostListParser, and
 * its posts are passed to UpdateListRunnable on the UI thread. ListLoadFinishRunnable is queued
 * after that runnable or after the error message.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.myinfo.publish.PostListParser;

import java.io.InputStream;
import java.util.Vector;

final class MemberListHttpCallback implements CompletionListener {
    final MemberListFragment fragment;

    MemberListHttpCallback(MemberListFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public final void onHttpComplete(ServiceRequest inRequest) {
        PostListParser postListParser;
        Vector items;
        // fragment.httpCallback is this same object, so the handling of one reply is serialized
        // against any other reply for the same fragment.
        synchronized (fragment.httpCallback) {
            // With the activity destroyed no UI is touched; the flags are reset on the calling
            // thread.
            if (fragment.hostActivity.destroyed) {
                fragment.loading = false;
                fragment.loadingMore = false;
            } else if (MemberCenterActivity.currentTab != 0) {
                Runnable target = new ListLoadEndRunnable(this);
                fragment.hostActivity.runOnUiThread(target);
            } else {
                if (inRequest.resultCode != 0) {
                    // A failed request goes to the handler as message 1 with the result code as
                    // error type, which MemberCenterHandler turns into an error dialog; the finish
                    // runnable below still runs.
                    MemberCenterActivity.setLoadState(fragment.hostActivity, 0);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = inRequest.resultCode;

                    fragment.hostActivity.handler.sendMessage(msg);
                } else {
                    try {
                        InputStream inputstream = (InputStream) inRequest.responseStream;
                        // responseStream is replaced by the parsed PostListParser, so from here on
                        // the field holds a parser rather than a stream.
                        inRequest.responseStream = PostListParser.parse(inputstream);
                    } catch (Exception inExp) {
                        inExp.printStackTrace();
                        // On a parse failure only ListLoadErrorRunnable is queued, and the method
                        // returns before the finish runnable.
                        Runnable target = new ListLoadErrorRunnable(this);
                        fragment.hostActivity.runOnUiThread(target);
                        return;
                    }

                    postListParser = (PostListParser) inRequest.responseStream;
                    if (postListParser != null) {
                        // totalCount is set before UpdateListRunnable is queued, so it is ready
                        // when that runnable compares it with pageIndex.
                        fragment.totalCount = postListParser.postList.total;
                        items = new Vector();

                        if ((postListParser != null)
                                && (postListParser.postList.posts != null)) {
                            int i = postListParser.postList.posts.size();
                            if (i != 0) {

                                for (int j = 0; j < i; j++) {
                                    // Posts are copied into a fresh Vector for the runnable. A
                                    // null or empty post list gives an empty Vector, and the empty
                                    // view is shown if the adapter then holds no rows.
                                    items.add(postListParser.postList.posts.get(j));
                                }
                            }
                        }

                        if (!items.isEmpty()) {
                            items.trimToSize();
                        }

                        Runnable target = new UpdateListRunnable(this, items);
                        fragment.hostActivity.runOnUiThread(target);
                    } else {
                        // A null parse result is reported as message 1 with resultCode 0, which
                        // MemberCenterHandler maps to the generic errorMessage string.
                        MemberCenterActivity.setLoadState(fragment.hostActivity, 0);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = inRequest.resultCode;

                        fragment.hostActivity.handler.sendMessage(msg);
                    }
                }

                // Queued after UpdateListRunnable on success and after the message on error, so
                // the flags are cleared only once the new rows are in place.
                Runnable target = new ListLoadFinishRunnable(this);
                fragment.hostActivity.runOnUiThread(target);

            }
        }
    }
}
