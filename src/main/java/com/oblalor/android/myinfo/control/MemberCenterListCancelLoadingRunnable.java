/*
 * Posted when tab 1 is no longer current as a request completes; hides the loading view and clears
 * both loading flags.
 */
package com.oblalor.android.myinfo.control;

final class MemberCenterListCancelLoadingRunnable implements Runnable {

	final MemberCenterListHttpListener listener;

	MemberCenterListCancelLoadingRunnable(MemberCenterListHttpListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.hideLoading();
		listener.fragment.loading = false;
		listener.fragment.silentLoading = false;
	}
}
