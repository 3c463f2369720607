/*
 * Enumerates the two network kinds, MOBILE and WIFI, with no extra state.
 */
package com.oblalor.android.lib.debug;

/**
 * 网络类型
 */
public enum NetworkType
{
    /**
     * 移动网络
     */
    MOBILE,
    /**
     * WIFI网络
     */
    WIFI;

    private NetworkType()
    {
    }
}
