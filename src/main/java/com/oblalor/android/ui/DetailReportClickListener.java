/*
 * On click, logs user trace 131, stores the current post in AppDataUtil under a key from nextKey,
 * and starts ReportActivity with that key as the "key" extra.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.ReportActivity;

/**
 * Opens the report screen for the current post.
 */
final class DetailReportClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    DetailReportClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(131);
        Intent intent = new Intent(owner.activity, ReportActivity.class);
        // The same key is used for the put and for the intent extra, so the two must stay paired.
        String key = AppDataUtil.nextKey();
        // The post is passed by key through AppDataUtil, not serialized into the intent.
        AppDataUtil.put(key, owner.postData);
        intent.putExtra("key", key);
        owner.activity.startActivity(intent);
    }
}
