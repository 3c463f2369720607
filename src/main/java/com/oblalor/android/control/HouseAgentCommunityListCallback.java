/*
 * Handles the reply to the community list request for the house agent post list. onHttpComplete
 * parses the JSON body, puts a catch-all entry with id 0 at the head, caches the list and replaces
 * responseStream with it before calling RequestHandler. onComplete then shows the filter only if
 * that replacement happened.
 */
package com.oblalor.android.control;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class HouseAgentCommunityListCallback extends RequestHandler {
	final HouseAgentPostListActivity activity;

	HouseAgentCommunityListCallback(final HouseAgentPostListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(final ServiceRequest request) {
		if (request.resultCode == 0) {
			if (request.responseStream instanceof InputStream) {
				try {
					JSONObject json = new JSONObject(
							StreamUtils.readString((InputStream) request.responseStream));
					if (json
							.optInt("errCode", -1) == 0) {
						// A null result from parseBiotopes leaves the raw stream in place, so
						// onComplete shows nothing.
						ArrayList<CommunityFilterItem> arrayList = HouseAgentPostListActivity
								.parseBiotopes(json);
						if (arrayList != null) {
							CommunityFilterItem item = new CommunityFilterItem();
							item.id = 0;
							item.name = "不限";
							arrayList.add(0, item);
							CacheManager.getInstance().put("house_agent_xiaoqu",
									arrayList,
									180000L);
							// Swapping the stream for the list is how onComplete learns that
							// parsing succeeded.
							request.responseStream = arrayList;
						}
					}
				} catch (Exception ex) {
					// on a parse failure the raw response is kept
				}
			}
		}
		// The superclass call runs on every path, including error codes and parse failures.
		super.onHttpComplete(request);
	}

	@Override
	public final void onComplete(final ServiceRequest request) {
		if (request.responseStream instanceof ArrayList) {
			activity.showBiotopeFilter((ArrayList<CommunityFilterItem>) (request.responseStream));
		}
	}
}
