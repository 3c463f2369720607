/*
 * Routes taps on the photo upload grid: a tap on the slot just after the last photo, while there
 * are fewer photos than uploadState, opens CameraPicker to add photos, and a tap on a photo opens
 * FullImageActivity. In both cases, if an upload is running, a confirm dialog first asks whether
 * to stop it.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.camera.CameraPicker;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.template.control.FullImageActivity;

final class PhoneUploadItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneUploadPhotoActivity activity;

    PhoneUploadItemClickListener(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Example: with uploadState 9 and 4 photos, position 4 is the add slot and positions 0 to
        // 3 are photos; a full list has no add slot, so every tap goes to the else branch.
        if (activity.photoList != null && activity.photoList.size() < activity.uploadState
                && position == activity.photoList.size()) {
            if (activity.uploadHelper.isUpload) {
                activity.showConfirmDialog("提示", "确定停止上传吗?", new PhoneUploadStopConfirmListener(this), null);
            } else {
                activity.cancelToast();
                final Intent intent = new Intent(activity, CameraPicker.class);
                // photoRemain carries uploadState and photoCount carries the current number of
                // photos; request code 1 identifies the picker result.
                intent.putExtra("photoRemain", activity.uploadState);
                intent.putExtra("photoCount", activity.photoList.size());
                activity.startActivityForResult(intent, 1);
            }
        } else {
            // With no list yet, every tap opens the picker straight away, without photoCount and
            // without checking for a running upload.
            if (activity.photoList == null) {
                final Intent intent = new Intent(activity, CameraPicker.class);
                intent.putExtra("photoRemain", activity.uploadState);
                activity.startActivityForResult(intent, 1);
            } else {
                if (activity.uploadHelper.isUpload) {
                    activity.showConfirmDialog("提示", "确定停止上传吗?", new PhoneUploadImageConfirmListener(this, position), null);
                } else {
                    activity.cancelToast();
                    final Intent intent = new Intent(activity, FullImageActivity.class);
                    final String key = AppPrefs.nextKey();
                    AppPrefs.put(key, activity.photoList);
                    intent.putExtra("image_data", key);
                    intent.putExtra("image_position", position);
                    activity.startActivityForResult(intent, 0x63);
                }
            }
        }
    }
}
