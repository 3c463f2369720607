/*
 * Text watcher for the suggestion screen that acts after each edit. It shows the clear button
 * while there is text and hides it when the field is empty. It also passes the full current text
 * to the suggestion thread, which ignores empty text.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SuggestionTextWatcher implements TextWatcher {
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}

	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable editable) {
		this.activity.clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE
				: View.GONE);
		this.activity.suggestionThread.enqueue(editable.toString());
	}

	SuggestionTextWatcher(SuggestionActivity activity) {
		this.activity = activity;
	}

	final SuggestionActivity activity;
}
