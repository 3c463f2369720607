/*
 * Opens the house list for the city and pinyin fields of the post the scroll view is showing. The
 * clicked item's text key chooses the listing type: sell_num, rent_num and share_num map to
 * subcategories 5, 1 and 3, each with a matching title and trace id. A null or unmatched key still
 * opens the list, with subcategory 0 and an empty title.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.model2.ShareHelper;

final class CityFilterClickListener implements View.OnClickListener {
	final PostContentScrollView scrollView;
	final ShareHelper item;

	CityFilterClickListener(PostContentScrollView scrollView, ShareHelper item) {
		this.scrollView = scrollView;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.scrollView.activity, HouseListActivity.class);
		intent.putExtra("extra_from", 16);
		// The fields are read at click time, so they reflect whatever post is bound to the scroll
		// view then.
		intent.putExtra("extra_citydomain", this.scrollView.postInfo.getField("city"));
		intent.putExtra("extra_xiaoqu_pinyin", this.scrollView.postInfo.getField("pinyin"));
		int subcategoryId = 0;
		String title = "";
		if (this.item.text != null) {
			if (this.item.text.equals("sell_num")) {
				subcategoryId = 5;
				title = "二手房";
				GJApplication.getErrorReporter().recordUserTrace(788);
			} else if (this.item.text.equals("rent_num")) {
				subcategoryId = 1;
				title = "出租房";
				GJApplication.getErrorReporter().recordUserTrace(789);
			} else if (this.item.text.equals("share_num")) {
				subcategoryId = 3;
				title = "合租房";
				GJApplication.getErrorReporter().recordUserTrace(790);
			}
		}
		intent.putExtra("extra_subcategoryid", subcategoryId);
		intent.putExtra("extra_title", title);
		this.scrollView.activity.startActivity(intent);
	}
}
