/*
 * Lazily creates one process-wide Baidu map manager, initialised with the app's signature hash and
 * a logging MapGeneralListener. start and stop are reference-counted so several locators can share
 * it: the underlying manager starts on the first start and stops only when the count returns to
 * zero.
 */
package com.oblalor.android.lib.location;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.oblalor.android.AppConfig;
import com.oblalor.android.GJApplication;

public final class BaiduMapManager extends BMapManager {
	private static BaiduMapManager instance;
	private int refCount;

	private BaiduMapManager(Context context) {
		super(context);
	}

	/**
	 * synchronized so that concurrent first calls create and initialise only one instance.
	 */
	public static synchronized BaiduMapManager getInstance() {
		if (instance == null) {
			instance = new BaiduMapManager(GJApplication.getInstance());
			instance.init(AppConfig.signatureHash, new MapGeneralListener());
		}

		return instance;
	}

	public static void reset() {
	}

	// the underlying map manager is only started for the first user
	@Override
	public final synchronized boolean start() {
		if (this.refCount == 0) {
			try {
				super.start();
			} catch (Exception e) {

			}
		}

		// The count rises even if the underlying start threw, and true is returned in every case.
		++this.refCount;
		return true;
	}

	@Override
	public final synchronized boolean stop() {
		// Two starts and then one stop leave the count at 1 with the manager running; the second
		// stop reaches 0 and stops it. A stop with no matching start would reach -1, which is
		// reset to 0 without calling the underlying stop.
		--this.refCount;
		if (this.refCount < 0) {
			this.refCount = 0;
		} else if (this.refCount == 0) {
			super.stop();
		}

		return true;
	}
}
