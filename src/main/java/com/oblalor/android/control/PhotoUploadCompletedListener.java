/*
 * Runs when one photo upload finishes. It stores the returned url on the matching GalleryEntity or
 * reports failure to the handler. In batch mode it then looks for the next photo that still has no
 * url and uploads it. The activity's pendingCount walks the list across these callbacks, and the
 * upload helper's isUpload flag is cleared once nothing is left to send.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.util.UploadImageHelper;

final class PhotoUploadCompletedListener implements UploadImageHelper.OnCompletedListener {
    final Integer position;
    final String tag;
    final PhoneUploadPhotoActivity activity;
    final boolean continueUpload;

    PhotoUploadCompletedListener(PhoneUploadPhotoActivity activity, Integer position, boolean continueUpload, String tag) {
        this.activity = activity;
        this.position = position;
        this.continueUpload = continueUpload;
        this.tag = tag;
    }

    @Override
    public final void onCompleted(final UploadImageHelper.Task task) {

        // Success needs a non-null result, status 0 and a non-empty data string, which becomes the
        // entity's url; message 50 carries progress 100 on success and message 52 reports failure.
        if (task.result != null && activity.parseIntSafe((String) task.result.get("status")) == 0 && !TextUtils.isEmpty((String) task.result.get("data"))) {
            final GalleryEntity entity = (GalleryEntity) activity.photoList.get(position);
            entity.isLocalImage = false;
            entity.url = (String) task.result.get("data");
            activity.handler.obtainMessage(
                    50,
                    position, 100, null).sendToTarget();
        } else {
            activity.handler.obtainMessage(
                    52,
                    position, 0, null).sendToTarget();
        }
        if (continueUpload) {
            // 继续上传下一张还没有地址的图片
            activity.pendingCount++;
            // For example, with three photos and pendingCount 0, the count becomes 1 and photo 1
            // is uploaded if it has no url. Otherwise index 2 is tried, and reaching 3 ends the
            // batch with message 53.
            if (activity.pendingCount < activity.photoList.size()) {
                while (activity.pendingCount < activity.photoList.size()) {
                    if (TextUtils.isEmpty(((GalleryEntity) activity.photoList.get(activity.pendingCount)).url)) {
                        activity.uploadPhoto(activity.pendingCount,
                                ((GalleryEntity) activity.photoList.get(activity.pendingCount)).uri, tag, continueUpload);
                        return;
                    }
                    activity.pendingCount++;
                }
                if (activity.pendingCount >= activity.photoList.size()) {
                    activity.uploadHelper.isUpload = false;
                    activity.handler.obtainMessage(53).sendToTarget();
                }
                return;
            }
            // When the increment already passes the list end, the counter is reset to 0; the loop
            // path above leaves it at the list size.
            activity.pendingCount = 0;
            activity.uploadHelper.isUpload = false;
            activity.handler.obtainMessage(53).sendToTarget();
        } else {
            activity.uploadHelper.isUpload = false;
        }

    }
}
