/*
 * Runs when the page stream cannot be parsed; hides the loading view and clears both loading flags
 * on the UI thread.
 */
package com.oblalor.android.myinfo.control;

final class MemberCenterParseErrorRunnable implements Runnable {

	final MemberCenterFragmentHttpListener listener;

	MemberCenterParseErrorRunnable(MemberCenterFragmentHttpListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.hideLoading();
		listener.fragment.loading = false;
		listener.fragment.silentLoading = false;
	}
}
