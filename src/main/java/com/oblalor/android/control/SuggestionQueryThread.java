/*
 * Background worker that feeds typed text to the suggestion lookup. enqueue replaces the pending
 * query and wakes the thread, so only the latest text is kept. run takes that text under the lock,
 * then either shows cached results on the UI thread or asks the activity to request them. The loop
 * ends when the thread is interrupted while waiting, or when the activity is finishing at the
 * start of a pass.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.lib.debug.Logger;

final class SuggestionQueryThread extends Thread {
	private SuggestionQueryThread(SuggestionActivity activity) {
		this.activity = activity;
	}

	public final synchronized void enqueue(String key) {
		this.pendingQuery = key;
		this.notify();
	}

	public final void run() {
		while (true) {
			if (this.activity.isFinishing()) {
				break;
			}

			String query;
			synchronized (this) {
				while (true) {
					// An empty or null query keeps the thread waiting, so clearing the field
					// starts no lookup.
					if (!TextUtils.isEmpty(this.pendingQuery)) {
						break;
					}

					try {
						this.wait();
					} catch (InterruptedException e) {
						Logger.debug("GetSuggetionThread", "GetSuggetionThread quit due to Activity finished");
						return;
					}
				}

				query = this.pendingQuery;
				// The query is cleared while still locked, so each one is handled once; an enqueue
				// during the lookup sets the next query.
				this.pendingQuery = null;
			}

			if (this.activity.resultCache.containsKey(query)) {
				this.activity.runOnUiThread(new SuggestionResultTask(this, query));
			} else {
				this.activity.requestSuggestions(query);
			}
		}
	}

	SuggestionQueryThread(SuggestionActivity activity, byte unused) {
		this(activity);
	}

	final SuggestionActivity activity;
	private String pendingQuery;
}
