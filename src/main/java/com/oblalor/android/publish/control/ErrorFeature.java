/*
 * Toggles a field's error look: perform shows or hides the error view and switches the input's
 * text between red and the color it had when this object was made.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows a form field's error: the error view with the field's tip, and the input text in red.
 */
public final class ErrorFeature {

	private final View errorView;
	private final EditText input;
	private final int normalTextColor;

	public ErrorFeature(Context context, View errorView, EditText input) {
		this.errorView = errorView;
		this.input = input;
		// The color is captured at construction, so perform(true) restores it; with no input,
		// black is kept but never applied.
		this.normalTextColor = input != null ? input.getCurrentTextColor() : Color.BLACK;
	}

	/**
	 * @param valid whether the field passed its check
	 * @param message the tip shown when it did not
	 */
	public void perform(boolean valid, String message) {
		if (errorView != null) {
			errorView.setVisibility(valid ? View.GONE : View.VISIBLE);
			// The text is replaced only for a TextView error view with a non-null message;
			// otherwise the old text stays.
			if (!valid && errorView instanceof TextView && message != null) {
				((TextView) errorView).setText(message);
			}
		}
		if (input != null) {
			input.setTextColor(valid ? normalTextColor : Color.RED);
		}
	}
}
