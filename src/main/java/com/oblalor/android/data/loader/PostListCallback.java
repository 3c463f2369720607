/*
 * Handles completion of a PostListLoader request. It parses the JSON body into a NavigatorResult,
 * sets paging flags on both the result and the loader, then hands the result to setData, which may
 * start the next page load.
 */
package com.oblalor.android.data.loader;

import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class PostListCallback implements CompletionListener {
	final PostListLoader owner;

	PostListCallback(PostListLoader loader) {
		owner = loader;
	}

	@Override
	public final void onHttpComplete(ServiceRequest req) {
		NavigatorResult list = null;
		if (req.resultCode == 0) {
			// lastPage advances whenever the transport succeeds, even if parsing fails afterwards.
			owner.lastPage = owner.currentPage;
			try {
				String resp = StreamUtils.readString((InputStream) req.responseStream);
				JSONObject root = new JSONObject(resp);
				int code = root.optInt("errCode", -1);
				if (code == 0) {
					JSONObject object = root.optJSONObject("page");
					list = NavigatorResult.fromJson(object);
				}
			} catch (Exception ex) {
			}
			// A non-zero errCode or a parse error leaves list null, which yields an empty result
			// marked unsuccessful.
			if (list == null) {
				list = new NavigatorResult();
				list.success = false;
			} else {
				list.success = true;
			}
			list.pageIndex = owner.currentPage;
			if (list.posts != null && list.posts.size() != 0) {
				int count = DataLoader.pageCount(list.total, owner.pageSize);
				// Pages are counted from 1: with total 25 and pageSize 10 there are 3 pages, so
				// page 2 has more and page 3 does not.
				list.hasMore = (list.pageIndex < count);
				owner.hasMore = owner.lastPage < count;
			} else {
				list.hasMore = false;
				owner.hasMore = false;
			}
		} else {
			list = new NavigatorResult();
			list.pageIndex = owner.currentPage;
			list.success = false;
		}
		list.isFirstPage = owner.currentPage == 1;
		list.source = owner;
		owner.setData(list);
	}
}
