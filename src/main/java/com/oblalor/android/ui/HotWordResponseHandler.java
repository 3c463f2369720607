/*
 * Handles the hot-word reply. On result code 0 with a stream present, it reads the body as JSON;
 * when status is "0" it takes data.14.words, splits it on '|', keeps a fixed number of words,
 * hands them to the manager's listener and stores them under key "14". Any other status shows
 * errDetail as a toast on the UI thread while the activity is alive. Exceptions from reading or
 * parsing, and failed requests, are only logged.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

final class HotWordResponseHandler implements CompletionListener {
	final HotWordManager owner;

	HotWordResponseHandler(final HotWordManager hotWordManager) {
		owner = hotWordManager;
	}

	@Override
	public final void onHttpComplete(final ServiceRequest req) {
		if (req.resultCode == 0)
			if (req.responseStream != null && (req.responseStream instanceof InputStream)) {
				try {
					final String responseContent = StreamUtils.readString((InputStream)req.responseStream);

					final JSONObject root = new JSONObject(responseContent);
					final String status = root.optString("status");
					root.optString("errMessage");
					final String errorDetail = root.optString("errDetail");

					if ("0".equals(status)) {
						final JSONObject data = root.optJSONObject("data");
						if (data != null) {
							final JSONObject entity = data.optJSONObject("14");
							if (entity != null) {
								final String words = entity.optString("words");
								if (!TextUtils.isEmpty(words)) {
                                    // The bar is escaped because split takes a regex, in which a
                                    // bare | means alternation.
                                    final String[] allwords = words.split("\\|");
                                    Vector results = new Vector();
                                    // keep the first 4 or 8 words depending on how many arrived
                                    if ((allwords.length >= 4) && (allwords.length < 8)) {
                                        // Example: 5 words keep 4, 12 keep 8, and 3 keep none, so
                                        // an empty Vector is delivered and stored.
                                        for (int i = 0; i < 4; i++) {
                                            results.add(allwords[i]);
                                        }
                                    } else if (allwords.length >= 8) {
                                        for (int i = 0; i < 8; i++) {
                                            results.add(allwords[i]);
                                        }
                                    }

                                    if (owner.listener != null) {
                                    	owner.listener.onHotWordsLoaded(results);
                                    }
                                    // Stored after delivery. An empty list stored here still
                                    // counts as missing in requestHotWords, so the next call asks
                                    // the network again.
                                    AppDataUtil.put("14", results);
								}
							}
						}
					} else {
						if ((owner.activity != null) && (!owner.activity.isFinishing()) && (errorDetail != null))
							owner.activity.runOnUiThread(new ToastRunnable(this, errorDetail));
					}
				} catch (final Exception ex) {
					Logger.debug("ganji", ex.getMessage());
				}
			} else
				Logger.debug("ganji", "网络错误！无法获取热词");
		else
			Logger.debug("ganji", "网络错误！无法获取热词");
	}
}
