/*
 * Opens a tapped collect-list entry in JobsPostContentHTML5Activity. The PostData2 itself does not
 * travel in the Intent. It is stored in AppDataUtil under a fresh key from nextKey, and only that
 * key is sent as the "key" extra, so the receiving screen must read the post back from
 * AppDataUtil. The result returns under request code 1.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostData2;

final class CollectItemClickListener implements AdapterView.OnItemClickListener {
	final JobsCollectActivity activity;

	CollectItemClickListener(JobsCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		PostData2 post = (PostData2) this.activity.adapter.getItem(position);
		Intent intent = new Intent(activity, JobsPostContentHTML5Activity.class);
		String key = AppDataUtil.nextKey();
		AppDataUtil.put(key, post);
		intent.putExtra("key", key);
		activity.startActivityForResult(intent, 1);
	}
}
