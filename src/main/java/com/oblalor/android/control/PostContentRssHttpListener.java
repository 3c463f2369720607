/*
 * Translates a post request result into messages for the post content activity's uiHandler: what 4
 * carries a nonzero result code in arg1, what 9 carries the no-data string, and what 7 carries the
 * first parsed post.
 */
package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.StringIds;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class PostContentRssHttpListener implements CompletionListener {

	final PostContentHandler host;

	PostContentRssHttpListener(final PostContentHandler host) {
		this.host = host;
	}

	@Override
	public final void onHttpComplete(final ServiceRequest request) {
		if (request.resultCode != 0) {
			final Message msg = new Message();
			msg.what = 4;
			msg.arg1 = request.resultCode;
			host.activity.uiHandler.sendMessage(msg);
		} else {
			// Parsing happens only when resultCode is 0, and then responseStream is read as an
			// InputStream of JSON.
			PostList result = JsonResponseParser.parseObjectStream((InputStream) request.responseStream);
			// A missing list, or one with no posts, is sent as message 9 carrying the "no data"
			// text.
			if (result == null
					|| result.posts == null
							|| result.posts.isEmpty()) {
				// 没取到数据
				final Message msg = new Message();
				msg.what = 9;
				msg.obj = host.activity.getString(StringIds.no_data);
				host.activity.uiHandler.sendMessage(msg);
			} else {
				// Only the first post is sent, and any later posts in the list are dropped.
				final PostData2 post = (PostData2) result.posts.get(0);
				final Message msg = new Message();
				msg.what = 7;
				msg.obj = post;
				host.activity.uiHandler.sendMessage(msg);
			}
		}
	}
}
