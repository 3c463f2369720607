/*
 * Posted when the reply stream fails to parse; hides the loading view and clears the loading
 * flags, leaving the list unchanged.
 */
package com.oblalor.android.myinfo.control;

final class MemberCenterListParseErrorRunnable implements Runnable {

	final MemberCenterListHttpListener listener;

	MemberCenterListParseErrorRunnable(MemberCenterListHttpListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.hideLoading();
		listener.fragment.loading = false;
		listener.fragment.silentLoading = false;
	}
}
