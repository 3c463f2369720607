/*
 * Posted when reading or parsing the response throws: closes the progress dialog and shows the
 * network-error toast.
 */
package com.oblalor.android.lifeservice;

final class GuaziParseErrorTask implements Runnable {
	final GuaziDetailHttpCallback parent;

	GuaziParseErrorTask(final GuaziDetailHttpCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.dismissProgressDialog();
		this.parent.activity.toast("网络异常，请稍候重试！");
	}
}
