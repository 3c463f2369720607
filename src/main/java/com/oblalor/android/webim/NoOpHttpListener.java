package com.oblalor.android.webim;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Listener used for no-op async network requests.
 */
final class NoOpHttpListener implements CompletionListener {

	@Override
	public void onHttpComplete(final ServiceRequest request) {
		// Do nothing.
	}
}
