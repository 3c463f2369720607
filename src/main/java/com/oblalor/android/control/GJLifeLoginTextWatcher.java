/*
 * Text watcher for the login activity. It shows the clear button while the field holds any text
 * and hides it when the field is empty. Only onTextChanged does anything; the other two callbacks
 * are empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class GJLifeLoginTextWatcher implements TextWatcher {
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
		if (sequence.length() > 0) {
			this.activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearButton.setVisibility(View.GONE);
		}
	}

	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable editable) {
	}

	GJLifeLoginTextWatcher(GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	final GJLifeLoginActivity activity;
}
