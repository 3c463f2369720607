/*
 * Opens the detail screen for the first post in a parsed result. It toasts that no details exist
 * when the result, its posts list, or that list's contents are null or empty.
 */
package com.oblalor.android.lifeservice;

import android.content.Intent;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.Logger;

final class PostDetailResultTask implements Runnable {
	final PostDetailHttpCallback parent;
	final PostList result;

	PostDetailResultTask(final PostDetailHttpCallback parent, final PostList result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void run() {
		try {
			this.parent.activity.dismissProgressDialog();
			if (this.result == null || this.result.posts == null || this.result.posts.size() == 0) {
				this.parent.activity.toast("此信息没有详情哦!");
			} else {
				final PostData2 post = (PostData2) this.result.posts.get(0);
				final Intent intent = new Intent(this.parent.activity, PostDetailActivity.class);
				// The post is stored in the shared store under a fresh key, and only that key is
				// put in the intent.
				String key = AppDataUtil.nextKey();
				AppDataUtil.put(key, post);
				intent.putExtra("extra_post", key);
				intent.putExtra("categoryName", this.parent.activity.categoryName);
				intent.putExtra("cityName", this.parent.activity.cityName);
				this.parent.activity.startActivity(intent);
				// The post's puid is registered as a session key only after startActivity returns.
				AppDataUtil.addSessionKey(post.getPuid());
			}
		} catch (Exception ex) {
			// Any exception, such as a first element that is not PostData2, closes the dialog
			// again and shows the network toast.
			Logger.debug("ganji", ex.getMessage());
			this.parent.activity.dismissProgressDialog();
			this.parent.activity.toast("网络异常，请稍候重试！");
		}
	}
}
