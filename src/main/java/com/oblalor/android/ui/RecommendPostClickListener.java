/*
 * Opens the detail page of a recommended post. The owner's pageType and subType go in as the
 * category and subcategory, and the post id goes in as puid. When pageType is 7, it first records
 * trace 853 plus the zero-based position and an analytics event labelled with the one-based
 * position: position 0 gives trace 853 and the label 推荐房源1.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

final class RecommendPostClickListener implements View.OnClickListener {
	final DetailViewBinder owner;
	final int position;
	final String postId;

	RecommendPostClickListener(DetailViewBinder owner, int position, String postId) {
		this.owner = owner;
		this.position = position;
		this.postId = postId;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.pageType == 7) {
			GJApplication.getErrorReporter().recordUserTrace(this.position + 853);
			DisplayUtil.trackEvent(this.owner.activity, "house_detail_recommend_click", "房产详情页推荐", "推荐房源" + (this.position + 1));
		}
		Intent intent = new Intent(this.owner.activity, PostDetailActivity.class);
		intent.putExtra("extra_category_id", this.owner.pageType);
		intent.putExtra("extra_subcategory_id", this.owner.subType);
		intent.putExtra("puid", this.postId);
		intent.putExtra("extra_from", 16);
		this.owner.activity.startActivity(intent);
	}
}
