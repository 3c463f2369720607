/*
 * When the confirm dialog is cancelled, for example with Back, this deletes the just-taken photo
 * and its Uri. It then schedules a preview restart so shooting can continue, just as the discard
 * button does.
 */
package com.oblalor.android.lib.camera;

import android.content.DialogInterface;

/**
 * 确认是否保存拍摄照片Alert点击事件(CANCEL).
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 自定义相机控制类.
     */
    final CameraPicker picker;

    /**
     * Constructor with parameter.
     * 
     * @param picker CameraPicker
     */
    DialogCancelListener(final CameraPicker picker) {
        this.picker = picker;
    }

    /**
     * 删除拍摄照片文件.
     * 
     * @param dialog DialogInterface
     */
    public void onCancel(final DialogInterface dialog) {
        picker.removePhoto(picker.currentUri);
        picker.previewer.scheduleRestart();
    }
}
