/*
 * Final UI task after a reply for MemberCenterFragment is handled; hides the loading view and
 * resets loading and silentLoading.
 */
package com.oblalor.android.myinfo.control;

final class MemberCenterLoadFinishedRunnable implements Runnable {

	final MemberCenterFragmentHttpListener listener;

	MemberCenterLoadFinishedRunnable(MemberCenterFragmentHttpListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.hideLoading();
		listener.fragment.loading = false;
		listener.fragment.silentLoading = false;
	}
}
