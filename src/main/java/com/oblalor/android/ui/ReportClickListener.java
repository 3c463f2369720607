/*
 * Opens ReportActivity for the post in the scroll view after recording user trace 131.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.ReportActivity;

final class ReportClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    ReportClickListener(PostContentScrollView postContentScrollView) {
        this.scrollView = postContentScrollView;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(131);
        Intent intent = new Intent(this.scrollView.activity, ReportActivity.class);
        // The post is stored in AppDataUtil under a fresh key and only that key is sent, so the
        // post object never goes into the intent.
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, this.scrollView.postInfo);
        intent.putExtra("key", key);
        this.scrollView.activity.startActivity(intent);
    }
}
