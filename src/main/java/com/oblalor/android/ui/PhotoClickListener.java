/*
 * Handles a click on a gallery cell by posting message 49 to the owning adapter's handler. The row
 * position goes in arg1 and the entity's uri goes in obj, so the handler can find the photo to
 * process again.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.template.data.GalleryEntity;

/**
 * <p>
 * <b>功能</b>:
 * </p>
 * <p>相册上传失败之后,点击上传重试按钮事件的处理</p>
 * <hr>
 */
final class PhotoClickListener implements View.OnClickListener {
    final int position;

    final GalleryEntity entity;

    final UploadPhotoGridAdapter outer;

    PhotoClickListener(UploadPhotoGridAdapter outer, int position, GalleryEntity entity) {
        this.outer = outer;
        this.position = position;
        this.entity = entity;

    }

    @Override
    public final void onClick(View v) {
        this.outer.handler.obtainMessage(49, position, 0, entity.uri).sendToTarget();
    }

}
