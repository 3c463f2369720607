/*
 * UI-thread task that hides the fragment's loading view and clears both loading flags, so that a
 * scroll can start the next load.
 */
package com.oblalor.android.myinfo.control;

final class MemberCenterCancelLoadingRunnable implements Runnable {

	final MemberCenterFragmentHttpListener listener;

	MemberCenterCancelLoadingRunnable(MemberCenterFragmentHttpListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.hideLoading();
		listener.fragment.loading = false;
		listener.fragment.silentLoading = false;
	}
}
