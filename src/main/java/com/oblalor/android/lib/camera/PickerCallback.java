package com.oblalor.android.lib.camera;

import android.net.Uri;

/**
 * 拍摄照片自定义回调接口.
 */
public interface PickerCallback {

    /**
     * 获取照片数量.
     * 
     * @return int
     */
    int getPhotoCount();

    /**
     * 获取剩余照片数量.
     * 
     * @return int
     */
    int getPhotoRemain();

    /**
     * 设定照片URL.
     * 
     * @param imageUri Uri
     */
    void addPhoto(Uri imageUri);

    /**
     * 获取存储路径.
     * 
     * @return String
     */
    String getStoragePath();

    /**
     * 显示进度条.
     */
    void showProgress();

    /**
     * 拍摄完毕事件.
     * 
     * @param success boolean
     */
    void onCaptureFinished(boolean success);

    /**
     * 当发生异常时，回调.
     * @param ex Exception
     */
    void onCaptureError(Exception ex);

    /**
     * 延时重置自动对焦标识.
     */
    void scheduleFocusReset();

    /**
     * 返回屏幕分辨率大边参数.
     * 
     * @return int
     */
    int getDisplayLongSide();

    /**
     * 返回屏幕分辨率大边参数.
     * 
     * @return int
     */
    int getDisplayLongSideAlt();

    /**
     * 对焦失败时，延时重置自动对焦标识.
     */
    void scheduleFocusRetry();
}
