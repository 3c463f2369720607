/*
 * Text watcher for the feedback screen that hides contentHint once the edited text is non-empty.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedBackHintWatcher implements TextWatcher {

	final FeedBackActivity activity;
	
	FeedBackHintWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	    // Clearing the field afterwards leaves the hint hidden, because this watcher never makes
	    // it visible.
	    if (s.toString().length() > 0) {
	        activity.contentHint.setVisibility(View.GONE);
	    }
	}
}
