/*
 * Keeping a photo restarts preview. The activity then finishes with the result in a single-shot
 * session, or once this session's Uris reach the remaining quota; with photoRemain 2, the second
 * kept photo ends it.
 */
package com.oblalor.android.lib.camera;

import android.content.DialogInterface;

/**
 * 确认是否保存拍摄照片Alert点击事件(OK).
 */
final class DoneClickListener implements DialogInterface.OnClickListener {

    /**
     * 自定义相机控制类.
     */
    final CameraPicker picker;

    /**
     * Constructor with parameter.
     * 
     * @param picker CameraPicker
     */
    DoneClickListener(final CameraPicker picker) {
        this.picker = picker;
    }

    /**
     * 照片显示状态控制.
     * 
     * @param dialog DialogInterface
     * @param which integer
     */
    public void onClick(final DialogInterface dialog, final int which) {
        picker.previewer.scheduleRestart();
        if (picker.singleShot) {
            picker.finishWithResult();
        } else {
            if (picker.photoUris.size() >= picker.getPhotoRemain()) {
                picker.finishWithResult();
            }
        }
    }
}
