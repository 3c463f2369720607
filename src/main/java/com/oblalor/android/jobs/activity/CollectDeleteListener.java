/*
 * Handles the reply to a request that deletes favorites for a CollectActivity. It reads the JSON
 * body and reports the outcome to the activity's handler as message what 3, carrying the same map
 * of items, with arg1 0 for success and 1 for failure. The map's values are removed from
 * FavoriteStore only on success.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class CollectDeleteListener implements
		CompletionListener {
	final CollectActivity activity;
	final HashMap favoriteItems;

	CollectDeleteListener(CollectActivity activity, HashMap map) {
		this.activity = activity;
		this.favoriteItems = map;
	}

	public final void onHttpComplete(ServiceRequest request) {
		// No message is sent once the activity is finishing. No message is sent either when
		// resultCode is 0 and the response stream is null or not an InputStream.
		if (!activity.isFinishing())
			if (request.resultCode != 0) {
				activity.handler.obtainMessage(3, 1, 0, favoriteItems)
						.sendToTarget();
			} else if (request.responseStream == null)
				;
			else if (request.responseStream instanceof InputStream) {
				String body = null;
				try {
					body = StreamUtils.readString((InputStream) request.responseStream);
					JSONObject js = new JSONObject(body);
					String status = js.getString("status");
					js.getString("errMessage");
					// A non-numeric status makes Integer.valueOf throw, and so does a missing key
					// in getString; the catch below turns either case into a failure message.
					if (Integer.valueOf(status).intValue() == 0) {
						activity.handler.obtainMessage(3, 0, 0, favoriteItems)
								.sendToTarget();

						Collection collection = favoriteItems.entrySet();
						Iterator iter = collection.iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							FavoriteStore
									.remove((PostData2) entry.getValue());
						}

					} else {
						activity.handler.obtainMessage(3, 1, 0, favoriteItems)
								.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.handler.obtainMessage(3, 1, 0, favoriteItems)
							.sendToTarget();
				}
			}
	}
}
