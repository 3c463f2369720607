/*
 * Shows the given message as a toast through the hot-word manager's activity.
 */
package com.oblalor.android.ui;

final class ToastRunnable implements Runnable {
	final HotWordResponseHandler owner;
	final String message;

	ToastRunnable(final HotWordResponseHandler hotWordResponseHandler, final String message) {
		owner = hotWordResponseHandler;
		this.message = message;
	}

	@Override
	public final void run() {
		owner.owner.activity.toast(message);
	}
}
