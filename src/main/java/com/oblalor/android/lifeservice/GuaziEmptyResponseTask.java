/*
 * Posted when a successful response has no input stream: closes the progress dialog and shows the
 * network-error toast.
 */
package com.oblalor.android.lifeservice;

final class GuaziEmptyResponseTask implements Runnable {
	final GuaziDetailHttpCallback parent;

	GuaziEmptyResponseTask(final GuaziDetailHttpCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.dismissProgressDialog();
		this.parent.activity.toast("网络异常，请稍候重试！");
	}
}
