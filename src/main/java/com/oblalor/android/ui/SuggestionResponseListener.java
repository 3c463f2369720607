/*
 * Handles the reply to one suggestion request. It caches the parsed tag list under its query and
 * shows it only if that query is still the panel's input.
 */
package com.oblalor.android.ui;

import java.io.InputStream;

import com.oblalor.android.data.model2.TagList;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class SuggestionResponseListener implements CompletionListener {
    final SuggestionThread owner;
    final String query;

    SuggestionResponseListener(SuggestionThread thread, String query) {
        this.owner = thread;
        this.query = query;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        // Replies are dropped while the activity is finishing or when the result code is not 0.
        if (!this.owner.panel.activity.isFinishing() && request.resultCode == 0) {
            TagList result = TagList.parse((InputStream) request.responseStream);
            if (result != null) {
                this.owner.resultCache.put(this.query, result);
                if (this.query.equals(this.owner.panel.inputText)) {
                    this.owner.publishCachedSuggestions(this.query);
                }
            }
        }
        // The query leaves the pending list even on failure, so the same text can be requested
        // again.
        this.owner.pendingQueries.remove(this.query);
    }
}
