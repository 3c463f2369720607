/*
 * Records a tracking event, then takes the post at the adapter's expanded position from mContent
 * and hands it to the activity's openPostDetail.
 */
package com.oblalor.android.myinfo.publish;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * Refresh action (刷新) in the expanded bar. It opens the page of the post that was expanded last.
 */
final class RefreshPostClickListener implements View.OnClickListener {
	final PublishListAdapter adapter;

	RefreshPostClickListener(PublishListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		DisplayUtil.trackEvent(this.adapter.activity,
			"bn_publishlist_edit", "功能按钮的名字", "刷新");
		// Uses expandePosition rather than the row's own position, so it relies on that value
		// being set by the expand handler.
		PostItem item = (PostItem) this.adapter.mContent
		.get(this.adapter.expandePosition);
		// openPostDetail returns without doing anything if the item is null.
		this.adapter.activity.openPostDetail(item);
	}
}
