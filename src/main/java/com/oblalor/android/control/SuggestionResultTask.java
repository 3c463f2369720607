/*
 * UI task that reads the cached suggestion list for one query and passes the query and list to the
 * activity to display.
 */
package com.oblalor.android.control;

import java.util.List;

final class SuggestionResultTask implements Runnable {
	public final void run() {
		List suggestions = (List) this.thread.activity.resultCache.get(this.query);
		this.thread.activity.showSuggestions(this.query, suggestions);
	}

	SuggestionResultTask(SuggestionQueryThread thread, String query) {
		this.thread = thread;
		this.query = query;
	}

	final SuggestionQueryThread thread;

	final String query;
}
