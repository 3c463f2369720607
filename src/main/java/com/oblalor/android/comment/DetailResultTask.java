/*
 * UI-thread step after DetailHttpCallback parses a post list. It dismisses the progress dialog
 * and, when the list holds a post and the loading flag is false, opens the first post in the jobs
 * or general detail screen. An empty or missing list shows a toast instead.
 */
package com.oblalor.android.comment;

import android.content.Intent;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;

final class DetailResultTask implements Runnable {
    final DetailHttpCallback parent;
    final PostList result;
    final int type;

    DetailResultTask(DetailHttpCallback parent, PostList result, int type) {
        super();
        this.parent = parent;
        this.result = result;
        this.type = type;
    }

    public final void run() {
        try {
            parent.activity.dismissProgressDialog();
            if (result != null && result.posts != null && result.posts.size() != 0) {
                if (!parent.activity.loading) {
                    // Only the first post is used, and the rest of the list is ignored.
                    PostData2 post = (PostData2) result.posts.get(0);
                    Intent intent;
                    // Type 2 opens the jobs detail screen. Every other value, including 0 or
                    // negatives, opens the general one.
                    if (type == 2) {
                        intent = new Intent(parent.activity, JobsPostDetailActivity.class);
                    } else {
                        intent = new Intent(parent.activity, PostDetailActivity.class);
                    }
                    intent.putExtra("extra_post", AppDataUtil.putWithNewKey(post));
                    parent.activity.startActivity(intent);
                }
            } else {
                parent.activity.toast("\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u8be6\u60c5\u4fe1\u606f");
            }
        } catch (Exception exception) {
            // Any exception here, such as a post that is not a PostData2, leads to a second
            // dismissal posted back to the UI thread.
            parent.activity.runOnUiThread(new DismissProgressTask(this));
        }
    }
}
