/*
 * Installs a new HotWordAdapter over the loaded words on the popup's hotwordGrid;
 * HotWordResultListener runs it on the UI thread.
 */
package com.oblalor.android.ui;

import java.util.Vector;

final class HotWordAdapterRunnable implements Runnable {
	final HotWordResultListener owner;
	final Vector results;

	HotWordAdapterRunnable(final HotWordResultListener hotWordResultListener, final Vector content) {
		owner = hotWordResultListener;
		results = content;
	}

	@Override
	public final void run() {
		owner.activity.hotwordGrid.setAdapter(new HotWordAdapter(owner.activity.activity, results));
	}
}
