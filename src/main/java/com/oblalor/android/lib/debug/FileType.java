/*
 * Enumerates file categories; StorageUtil uses each constant's name() both as a subdirectory and
 * as a file-name prefix.
 */
package com.oblalor.android.lib.debug;

/**
 * 文件类型枚举
 */
public enum FileType
{
    /**
     * Xml文件类型
     */
    xml,
    /**
     * 图片文件类型
     */
    image,
    /**
     * HTML文件类型
     */
    html,
    /**
     * 音频文件类型
     */
    audio,
    /**
     * 视频文件类型
     */
    vedio,
    /**
     * 其他文件类型
     */
    raw,
    /**
     * 未知类型
     */
    unkown,
    /**
     * 路由类型
     */
    route;
    
    private FileType()
    {
    }
}
