package com.oblalor.android.control;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 * Custom input filter that limits the text to 20 bytes in GB18030 encoding
 * (a Chinese character takes 2 bytes)
 */
final class RegisterLengthFilter implements InputFilter {

	/**
	 * Parent activity reference
	 */
	final GJLifeRegisterActivity activity;

	/**
	 * Constructor, receives parent activity reference
	 * 
	 * @param activity
	 *            The parent activity
	 */
	RegisterLengthFilter(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final CharSequence filter(final CharSequence source, final int start,
			final int end, final Spanned dest, final int dstart, final int dend) {

		CharSequence result = source;
		try {
			// Counts GB18030 bytes of the whole field plus the inserted text. With 18 bytes
			// present, adding one Chinese character makes 20 and is allowed; a 21st byte rejects
			// the entire insert. The replaced range is not subtracted.
			if (dest.toString().getBytes("GB18030").length
					+ source.toString().getBytes(
							"GB18030").length > 20) {
				// if the input is more than allowed empty the input
				result = "";
			} else if (result.length() <= 0
					&& (dend - dstart) > 0) {
				// remove the whole selected range
				result = "";
			}
		} catch (final UnsupportedEncodingException e) {
			// If GB18030 is unavailable, every input is rejected.
			result = "";
			e.printStackTrace();
		}
		return result;
	}
}
