/*
 * Enumerates the storage locations that StorageUtil.getPathForType maps to concrete directories,
 * either app-private or on external storage.
 */
package com.oblalor.android.lib.debug;

/**
 * 存储分区枚举
 */
public enum StorageType
{
    /**
     * SDCard分区
     */
    SDCARD,
    /**
     * 程序内部分区，只有程序有权限
     */
    CACHE,
    /**
     * 程序内部照片分区
     */
    APP_PHOTOS,
    /**
     * SDCard照片分区
     */
    SDCARD_PHOTOS,
    /**
     * 媒体分区
     */
    MEDIA_DIR,
    /**
     * 程序内部Xml分区
     */
    APP_XML;
    
    private StorageType()
    {
    }
}
