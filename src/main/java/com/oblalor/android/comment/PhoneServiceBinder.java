/*
 * Binder that lets a client control a GJPhoneService's phone-state receiver and give it a handler,
 * tag and listener. register creates the receiver and telephony manager on the service if needed,
 * then registers for phone-state and outgoing-call broadcasts; unregister reverses this and drops
 * the handler. The register and unregister calls, the setters and the listening accessors are
 * synchronized on the binder, so the registered flag stays in step with the receiver's
 * registration.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.oblalor.android.data.post.PostData2;

public final class PhoneServiceBinder extends Binder {

	final GJPhoneService service;

	public PhoneServiceBinder(GJPhoneService service) {
		super();
		this.service = service;
	}

	private boolean registered = false;

	private boolean listening = false;

	public Handler handler;

	String tag;

	PostData2 listener;

	private long lastUpdateTime = 0;

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void markUpdated() {
		// Stamps wall-clock milliseconds. getLastUpdateTime returns 0 until the first call.
		lastUpdateTime = System.currentTimeMillis();
	}

	public synchronized void register() {
		// The flag stops repeated calls from registering the receiver a second time.
		if (!registered) {
			// The receiver and telephony manager live on the service and are created only when
			// missing, so they survive unregister and are reused by the next register.
			if (service.phoneStateReceiver == null) {
				service.phoneStateReceiver = service.new PhoneStateReceiver();
			}
			if (service.telephonyManager == null) {
				service.telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PHONE_STATE");// 电话状态
			filter.addAction("android.intent.action.NEW_OUTGOING_CALL");// 拨打电话
			service.registerReceiver(service.phoneStateReceiver, filter);
			registered = true;
		}
	}

	/**
	 * After unregistering, the handler is cleared, so the next user must set it again.
	 */
	synchronized void unregister() {
		// Unregistering only when registered avoids the IllegalArgumentException that Android
		// throws for a receiver that is not registered.
		if (registered) {
			service.unregisterReceiver(service.phoneStateReceiver);
			registered = false;
			handler = null;
		}
	}

	public synchronized void setHandler(Handler handler) {
		this.handler = handler;
	}

	public synchronized void setTag(String tag) {
		this.tag = tag;
	}

	public synchronized void setListener(PostData2 listener) {
		this.listener = listener;
	}

	public synchronized boolean isListening() {
		return listening;
	}

	synchronized void setListening(boolean listening) {
		this.listening = listening;
	}
}
