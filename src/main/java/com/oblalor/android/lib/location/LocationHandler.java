/*
 * Adapts LocationCallback to a Handler: each notification becomes a message, and handleMessage
 * calls the matching abstract method. Subclasses therefore run on this handler's looper even when
 * the tracker notifies from another thread, such as the timeout timer's. The codes used here (1
 * start, 2 result, 3 network, 4 failure) are not the tracker's state numbers.
 */
package com.oblalor.android.lib.location;

import android.os.Handler;
import android.os.Message;

public abstract class LocationHandler extends Handler implements LocationCallback {
	@Override
	public final void notifyFailure() {
		sendEmptyMessage(4);
	}

	@Override
	public final void notifyNetwork(boolean noNetwork) {
		// The flag travels in arg1, 1 for no network and 0 otherwise, and is unpacked in case 3.
		sendMessage(obtainMessage(3, noNetwork ? 1 : 0, 0));
	}

	@Override
	public final void notifyResult(LocationInfo result) {
		sendMessage(obtainMessage(2, result));
	}

	@Override
	public final void notifyStart() {
		sendEmptyMessage(1);
	}

	@Override
	public void handleMessage(Message msg) {
		// Unknown codes match no case and are ignored.
		switch (msg.what) {
		case 1:
			onStart();
			break;
		case 2:
			onResult((LocationInfo) msg.obj);
			break;
		case 3:
			boolean noNetwork = (msg.arg1 == 1);
			onNetwork(noNetwork);
			break;
		case 4:
			onFailure();
			break;
		}
	}

	public abstract void onStart();

	public abstract void onResult(LocationInfo result);

	public abstract void onNetwork(boolean noNetwork);

	public abstract void onFailure();

}
