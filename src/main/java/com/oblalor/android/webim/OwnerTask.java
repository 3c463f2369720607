/*
 * Runnable that tells WebimProvider its data changed; run never reads the SocketManager it holds.
 */
package com.oblalor.android.webim;

import com.oblalor.android.webim.store.WebimProvider;

/**
 * Task notifies the provider of changes.
 */
final class OwnerTask implements Runnable {

	final SocketManager owner;

	OwnerTask(final SocketManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		WebimProvider.getInstance().notifyChanged();
	}
}
