/*
 * View holder that keeps the text view of one suggestion list row.
 */
package com.oblalor.android.control;

import android.widget.TextView;

final class SuggestionItemHolder {
	TextView textView;

	private SuggestionItemHolder() {
	}

	SuggestionItemHolder(byte unused) {
		this();
	}
}
