/*
 * Posted last after a handled reply; hides the loading view and clears both flags so that the next
 * scroll or tab change can load.
 */
package com.oblalor.android.myinfo.control;

final class MemberCenterListLoadFinishedRunnable implements Runnable {

	final MemberCenterListHttpListener listener;

	MemberCenterListLoadFinishedRunnable(MemberCenterListHttpListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.hideLoading();
		listener.fragment.loading = false;
		listener.fragment.silentLoading = false;
	}
}
