/*
 * Opens MemberCenterPostContentActivity for a tapped post in the SMS list.
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostData2;

final class SmsDeleteItemClickListener implements AdapterView.OnItemClickListener {

	final SmsDeleteListActivity activity;

	SmsDeleteItemClickListener(SmsDeleteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A header view in the list would shift the position.
		Object obj = activity.adapter.getContents().get(position);
		// Rows that are not PostData2 are ignored.
		if (obj != null && obj instanceof PostData2) {
			PostData2 post = (PostData2) obj;
			Intent i = new Intent(activity, MemberCenterPostContentActivity.class);
			i.putExtra("extra_from", "extra_from_sms");
			// The post itself is not put into the intent. It is stored with AppDataUtil under a
			// fresh key, and only that key goes in extra_post_sms, with extra_from marking the SMS
			// source.
			String key = AppDataUtil.nextKey();
			AppDataUtil.put(key, post);
			i.putExtra("extra_post_sms", key);
			activity.startActivity(i);
		}
	}
}
