/*
 * Retry button of the network-failure dialog. It shows the loading state again, then calls
 * loadHotCategories directly on the thread that delivers the click, reaching the activity through
 * the owning handler.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 重试监听类
 *  
 */
final class PartTimeRetryListener implements DialogInterface.OnClickListener {
	final PartTimeMessageHandler owner;

	PartTimeRetryListener(PartTimeMessageHandler partTimeMessageHandler) {
		owner = partTimeMessageHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog,
					int which) {
		owner.activity.setLoading(true);
		owner.activity.loadHotCategories();

	}
}
