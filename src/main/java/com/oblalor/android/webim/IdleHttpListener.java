package com.oblalor.android.webim;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Ignores the result of a request.
 */
final class IdleHttpListener implements CompletionListener {

	/**
	 * Used where the result of a request does not matter.
	 */
	@Override
	public void onHttpComplete(final ServiceRequest request) {
		// Keeps this method empty, do nothing.
	}
}
