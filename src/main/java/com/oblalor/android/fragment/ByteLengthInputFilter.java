/*
 * Caps a RegisterFragment text field at 20 bytes in GB18030 encoding, counting the field's whole
 * current text plus the proposed insertion; returning "" makes the framework insert nothing,
 * returning source accepts the insertion unchanged.
 */
package com.oblalor.android.fragment;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

final class ByteLengthInputFilter implements InputFilter {
	final RegisterFragment owner;

	ByteLengthInputFilter(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		try {
			int existingCount = dest.toString().getBytes("GB18030").length;
			int inputCount = source.toString().getBytes("GB18030").length;

			// Example: 18 bytes already present plus a typed "abc" (3 bytes) makes 21, so the
			// whole insertion is dropped rather than cut to fit.
			if (existingCount + inputCount > 20) {
				return "";
			} else if (source.length() <= 0 && dend - dstart > 0) {
				return "";
			}
			return source;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
