/*
 * Background thread that polls once a second whether the app is in the foreground. On each switch
 * from background to foreground, it reconnects the socket if the user is logged in and not
 * connected. Any exception, including an interrupted sleep, is caught and the loop continues, so
 * the thread never ends on its own.
 */
package com.oblalor.android.webim;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.login.LoginHelper;

/**
 * Thread which monitors foreground status changed.
 */
final class ForegroundWatcher extends Thread {

	final SocketManager owner;

	private ForegroundWatcher(final SocketManager owner) {
		this.owner = owner;
	}

	ForegroundWatcher(final SocketManager owner, final byte unused) {
		this(owner);
	}

	/**
	 * Starts as true, so finding the app in the foreground on the first poll triggers no
	 * reconnect.
	 */
	boolean wasForeground = true;

	@Override
	public void run() {
		for (;;) {
			try {
				boolean foreground = SocketManager.isAppForeground(owner);

				if (foreground != wasForeground) {
					if (foreground) {
						Logger.info("IMNetwork", "App on foreground");
						if (LoginHelper.isLoggedIn(GJApplication.getInstance())
								&& !owner.isConnected()) {
							SocketManager.setReconnecting(owner, true);
							owner.connect();
						}
					}
				}

				wasForeground = foreground;

				sleep(1000);
			} catch (Exception e) {
			}
		}
	}
}
