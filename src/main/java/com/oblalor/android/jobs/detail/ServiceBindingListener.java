/*
 * Service connection for the owning ChanceFragment. When the service binds, its binder is stored
 * on the fragment as a PhoneServiceBinder, given the fragment's handler and registered, so phone
 * events reach that handler. Disconnection does nothing.
 */
package com.oblalor.android.jobs.detail;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneServiceBinder;

final class ServiceBindingListener implements ServiceConnection {
	final ChanceFragment owner;

	ServiceBindingListener(ChanceFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.phoneHelper = (PhoneServiceBinder) service;
		owner.phoneHelper.setHandler(owner.handler);
		owner.phoneHelper.register();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}
