/*
 * Opens the detail screen of one recommended post, identified by its puid, from the current post's
 * scroll view.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

final class RecommendItemClickListener implements View.OnClickListener {
    final int position;
    final String puid;
    final PostContentScrollView scrollView;

    RecommendItemClickListener(PostContentScrollView scrollView, int position, String puid) {
        this.scrollView = scrollView;
        this.position = position;
        this.puid = puid;
    }

    @Override
    public final void onClick(View view) {
        // Only category type 7 is tracked. The trace id is 853 plus the zero-based position, and
        // the event label uses the one-based position, so position 2 records 855 and "推荐房源3".
        if (this.scrollView.categoryType == 7) {
            ClientApplication.getErrorReporter().recordUserTrace(this.position + 853);
            DisplayUtil.trackEvent(this.scrollView.activity, "house_detail_recommend_click", "房产详情页推荐", "推荐房源" + (this.position + 1));
        }
        Intent intent = new Intent(this.scrollView.activity, PostContentActivity.class);
        // Both source extras are 38, and the category id comes from the current post.
        intent.putExtra("extra_from_activity", 38);
        intent.putExtra("extra_from", 38);
        intent.putExtra("catagroyId", this.scrollView.postInfo.getCategoryId());
        intent.putExtra("puid", this.puid);
        this.scrollView.activity.startActivity(intent);
    }
}
