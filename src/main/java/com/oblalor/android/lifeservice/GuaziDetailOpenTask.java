/*
 * Runs on the UI thread after a successful parse: closes the progress dialog and opens the detail
 * screen for the post.
 */
package com.oblalor.android.lifeservice;

import android.content.Intent;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.GuaziWaimaiDetailActivity;
import com.oblalor.android.data.post.PostData2;

final class GuaziDetailOpenTask implements Runnable {
	final GuaziDetailHttpCallback parent;
	final PostData2 post;

	GuaziDetailOpenTask(final GuaziDetailHttpCallback parent, final PostData2 post) {
		this.parent = parent;
		this.post = post;
	}

	@Override
	public final void run() {
		this.parent.activity.dismissProgressDialog();
		final Intent intent = new Intent(this.parent.activity, GuaziWaimaiDetailActivity.class);
		// The post is stored under a new key in the shared data store, and only the returned key
		// travels in the intent.
		intent.putExtra("extra_post", AppDataUtil.putWithNewKey(this.post));
		// The category and city names are copied from the activity into the intent.
		intent.putExtra("categoryName", this.parent.activity.categoryName);
		intent.putExtra("cityName", this.parent.activity.cityName);
		this.parent.activity.startActivity(intent);
	}
}
