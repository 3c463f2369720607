/*
 * Notifications LocationTracker delivers to each listener: start, a found location, a failed
 * lookup together with whether the network is down, or a plain failure.
 */
package com.oblalor.android.lib.location;

public interface LocationCallback {
	public void notifyStart();

	public void notifyResult(LocationInfo location);

	public void notifyNetwork(boolean noNetwork);

	public void notifyFailure();
}
