/*
 * UI-thread step that follows DetailJsonCallback. It dismisses the progress dialog and, unless the
 * activity's loading flag is set, stores the post under a new key and opens the detail screen with
 * that key.
 */
package com.oblalor.android.comment;

import android.content.Intent;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.GuaziWaimaiDetailActivity;
import com.oblalor.android.data.post.PostData2;

final class DetailOpenTask implements Runnable {
    final DetailJsonCallback parent;
    final PostData2 post;

    DetailOpenTask(DetailJsonCallback parent, PostData2 post) {
        super();
        this.parent = parent;
        this.post = post;
    }

    public final void run() {
        parent.activity.dismissProgressDialog();
        if (!parent.activity.loading) {
            Intent intent = new Intent(parent.activity, GuaziWaimaiDetailActivity.class);
            // The post is stored only when a screen will open, and the key is the only thing the
            // intent carries.
            intent.putExtra("extra_post", AppDataUtil.putWithNewKey(post));
            parent.activity.startActivity(intent);
        }
    }
}
