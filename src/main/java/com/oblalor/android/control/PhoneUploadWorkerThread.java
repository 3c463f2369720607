/*
 * Background thread that starts uploading the first photo still without a URL: it stores that
 * index in pendingCount, sets isUpload and calls uploadPhoto with the photo's URI and the verify
 * code.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.template.data.GalleryEntity;

final class PhoneUploadWorkerThread extends Thread {
    final PhoneUploadPhotoActivity activity;

    PhoneUploadWorkerThread(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        android.os.Process.setThreadPriority(19);
        for (int i = 0; i < activity.photoList.size(); i++) {
            if (TextUtils.isEmpty(((GalleryEntity) activity.photoList.get(i)).url)) {
                activity.pendingCount = i;
                activity.uploadHelper.isUpload = true;
                activity.uploadPhoto(Integer.valueOf(activity.pendingCount),
                        ((GalleryEntity) activity.photoList.get(activity.pendingCount)).uri, activity.verifyCode, true);
                // Only one photo starts per run, and if every photo already has a URL, nothing
                // happens.
                break;
            }
        }
    }
}
