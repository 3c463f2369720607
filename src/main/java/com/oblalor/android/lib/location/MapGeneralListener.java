/*
 * Logs the map SDK's network and permission state callbacks at error level, with an extra message
 * when the permission state is 300.
 */
package com.oblalor.android.lib.location;

import com.baidu.mapapi.MKGeneralListener;
import com.oblalor.android.lib.debug.Logger;

final class MapGeneralListener implements MKGeneralListener {
	MapGeneralListener() {
	}

	@Override
	public final void onGetNetworkState(int networkState) {
		Logger.error("BMap", "MKGeneralListener.onGetNetworkState: "
				+ networkState);
	}

	@Override
	public final void onGetPermissionState(int permissionState) {
		Logger.error("BMap", "MKGeneralListener.onGetPermissionState: "
				+ permissionState);
		if (permissionState == 300) {
			Logger.error("BMap", "BMapManager 授权失败");
		}

	}
}
