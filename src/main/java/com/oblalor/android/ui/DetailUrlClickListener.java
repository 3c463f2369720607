/*
 * On click, starts WebViewActivity from the binder's activity, with the post's title text as
 * "title" and its detail_url field as "URL".
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.action.WebViewActivity;

/**
 * Opens the post's detail_url page in the in-app web view.
 */
final class DetailUrlClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    DetailUrlClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.activity, WebViewActivity.class);
        intent.putExtra("title", owner.postData.getTitleText());
        // The field is passed as it is read; an empty or missing detail_url is not checked here.
        intent.putExtra("URL", owner.postData.getField("detail_url"));
        owner.activity.startActivity(intent);
    }
}
