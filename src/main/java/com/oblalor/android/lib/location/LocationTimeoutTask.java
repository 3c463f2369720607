/*
 * Runs when a locating attempt passes the tracker's 60-second limit: it tells listeners the
 * attempt failed, stops the locator and discards the timer. It locks the tracker, the same monitor
 * onLocationResult uses, so the two never interleave.
 */
package com.oblalor.android.lib.location;

import java.util.TimerTask;

final class LocationTimeoutTask extends TimerTask {
	final LocationTracker tracker;

	LocationTimeoutTask(LocationTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		synchronized (this.tracker) {
			this.tracker.notifyListeners(3, null);
			this.tracker.stopLocator();
			this.tracker.cancelTimeout();
		}
	}
}
