/*
 * Logs map network errors for codes 2 and 3 and records the outcome of the permission check on
 * MapManager.instance. A code of 0 sets active to true; any other code sets it to false and logs
 * the code. If no instance exists, the permission result is ignored.
 */
package com.oblalor.android.lib.debug;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图权限侦听器.
 */
final class MapListener implements MKGeneralListener {

    /**
     * 获取网络状态.
     *
     * @param networkState 网络状态.
     */
    public final void onGetNetworkState(final int networkState) {
        if (networkState == 2) {
            Logger.error("ganji", "您的网络出错啦！BMap.error: " + networkState);
        } else if (networkState == 3) {
            Logger.error("ganji", "输入正确的检索条件！BMap.error: " + networkState);
        }
    }

    /**
     * 获取权限状态.
     *
     * @param iError 权限状态.
     */
    public final void onGetPermissionState(final int iError) {
        if (MapManager.instance != null) {
            if (iError != 0) {
                MapManager.instance.active = false;
                Logger.error("ganji", "BMap.error: " + iError);
            } else {
                MapManager.instance.active = true;
                Logger.error("ganji", "BMap.key认证成功");
            }
        }
    }
}
