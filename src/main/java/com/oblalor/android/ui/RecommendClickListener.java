/*
 * Opens HouseListActivity with recommended listings for the post in the scroll view, after logging
 * a click event.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

final class RecommendClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    RecommendClickListener(PostContentScrollView postContentScrollView) {
        this.scrollView = postContentScrollView;
    }

    @Override
    public final void onClick(View view) {
        DisplayUtil.trackEvent(this.scrollView.activity, "house_detail_recommend_click", "房产详情页推荐", "看过此房的客户还看过");
        Intent i = new Intent(this.scrollView.activity, HouseListActivity.class);
        i.putExtra("extra_title", "推荐房源");
        // extra_from is fixed at 16. The post is passed as the value AppDataUtil.putWithNewKey
        // returns for it, not as the object itself.
        i.putExtra("extra_from", 16);
        i.putExtra("extra_post", AppDataUtil.putWithNewKey(this.scrollView.postInfo));
        this.scrollView.activity.startActivity(i);
    }
}
