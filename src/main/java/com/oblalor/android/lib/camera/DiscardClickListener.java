package com.oblalor.android.lib.camera;

import android.content.DialogInterface;

/**
 * 确认是否保存拍摄照片Alert点击事件(DISCARD).
 */
final class DiscardClickListener implements DialogInterface.OnClickListener {

    /**
     * 自定义相机控制类.
     */
    final CameraPicker picker;

    /**
     * Constructor with parameter.
     * 
     * @param picker CameraPicker
     */
    DiscardClickListener(final CameraPicker picker) {
        this.picker = picker;
    }

    /**
     * 删除拍摄照片文件.
     * 
     * @param dialog DialogInterface
     * @param which integer
     */
    public void onClick(final DialogInterface dialog, final int which) {
        // The photo is removed from the list and deleted from disk before shooting again.
        picker.removePhoto(picker.currentUri);
        picker.previewer.scheduleRestart();
    }
}
