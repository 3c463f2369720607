package com.oblalor.android.lifeservice;

/**
 * Reports a Guazi response that holds no detail.
 */
final class GuaziNoDetailTask implements Runnable {
	final GuaziDetailHttpCallback parent;

	GuaziNoDetailTask(final GuaziDetailHttpCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.dismissProgressDialog();
		this.parent.activity.toast("此信息没有详情哦!");
	}
}
