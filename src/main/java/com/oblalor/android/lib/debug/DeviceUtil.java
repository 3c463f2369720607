/*
 * Provides two static device helpers. One returns a fresh random UUID string on each call; the
 * other reads the telephony device ID and yields null when the TelephonyManager service is
 * unavailable.
 */
package com.oblalor.android.lib.debug;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

final public class DeviceUtil
{
    /**
     * 生成UUID
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
    
    /**
     * 取得设备ID（IMEI）
     */
    public static String getDeviceId(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
        {
            return telephonyManager.getDeviceId();
        }
        else
        {
            return null;
        }
    }
}
