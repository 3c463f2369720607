/*
 * Click handler on a post detail page. It logs a tracking event, then starts HouseListActivity
 * with a title, the current post passed through AppDataUtil.putWithNewKey, and extra_from 16.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.AppDataUtil;

/**
 * Opens the house list with the serialized current post, which the list uses to show recommended
 * listings.
 */
final class DetailRecommendClickListener implements View.OnClickListener {
	final DetailViewBinder owner;

	DetailRecommendClickListener(DetailViewBinder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The event is logged before the list is opened.
		DisplayUtil.trackEvent(this.owner.activity, "house_detail_recommend_click", "房产详情页推荐", "看过此房的客户还看过");
		Intent intent = new Intent(this.owner.activity, HouseListActivity.class);
		intent.putExtra("extra_title", "推荐房源");
		// The extra carries the value that putWithNewKey returns for the post, not the post object
		// itself.
		intent.putExtra("extra_post", AppDataUtil.putWithNewKey(this.owner.postData));
		intent.putExtra("extra_from", 16);
		this.owner.activity.startActivity(intent);
	}
}
