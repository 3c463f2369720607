/*
 * Main-thread message handler for the photo upload screen. Upload requests arriving as message 49
 * are gated by the upload helper's isUpload flag, so only one photo uploads at a time. Each
 * accepted request runs on a PhotoUploadThread that reads this handler's position and imageUri
 * fields. Progress, failure and completion messages update the photo adapter and clear the flag,
 * while the remaining codes open toasts, dialogs or the exit confirmation.
 */
package com.oblalor.android.control;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.template.data.GalleryEntity;

final class PhoneUploadHandler extends Handler {
    final PhoneUploadPhotoActivity activity;
    /**
     * position and imageUri hold the last request's slot and image for PhotoUploadThread; progress
     * keeps the last reported percentage.
     */
    Integer position = 0;
    Uri imageUri = null;
    int progress = 0;

    PhoneUploadHandler(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 49: {
                // The fields are overwritten even when the request is then rejected or carries no
                // image; a null obj starts nothing.
                position = msg.arg1;
                imageUri = (Uri) msg.obj;
                if (msg.obj != null) {
                    //图片正在上传时，不能再同时上传多张图片
                    if (activity.uploadHelper.isUpload) {
                        activity.showToast("其他图片正在上传");
                        return;
                    }
                    activity.photoAdapter.updateLoadState(position, true, true);
                    activity.uploadHelper.isUpload = true;//标记有图片正在上传
                    // The flag is set before the thread starts, so a second message 49 arriving
                    // meanwhile is turned away with a toast.
                    new PhotoUploadThread(PhoneUploadHandler.this).start();
                }
                break;
            }

            case 50: {// 上传成功后刷新图片进度图标
                position = msg.arg1;
                progress = msg.arg2;
                // A slot not yet marked as loading is switched on first, so a progress update for
                // it, such as arg2 100 from a finished upload, is still shown.
                if (!Boolean.TRUE.equals(activity.photoAdapter.loadStates.get(position))) {
                    activity.photoAdapter.updateLoadState(position, true, true);
                }
                activity.photoAdapter.updateProgress(position,//更新数据集
                        progress);
                break;
            }

            case 51: {
                if (!activity.isFinishing()) {
                    activity.showToast(String.valueOf(msg.obj));
                }
                break;
            }

            case 52: {//上传失败
                position = msg.arg1;
                // A photo without a server url is reset to not loading at 0 percent; one that
                // already has a url from an earlier upload is shown complete at 100.
                if (TextUtils.isEmpty(((GalleryEntity) activity.photoList.get(position)).url)) {
                    //更新数据集
                    activity.photoAdapter.updateLoadState(position, false, true);
                    activity.photoAdapter
                            .updateProgress(position, 0);
                } else {
                    if (!Integer.valueOf(100).equals(activity.photoAdapter.progressMap.get(position)))//更新数据集
                    {
                        activity.photoAdapter.updateProgress(position, 100);
                    }
                }
                break;
            }

            case 53: {
                // Clears the single-upload flag so new upload requests are accepted again.
                activity.uploadHelper.isUpload = false;
                activity.updateUploadButton(2);
                break;
            }

            case 64: {
                if (!activity.isFinishing()) {
                    activity.showAlertDialog(String.valueOf(msg.obj));
                }
                break;
            }

            case 65: {
                activity.confirmExit();
                break;
            }

            // 66 and 68 both lead to positiveClickListener, while 67 leads to negativeClickListener.
            case 66: {
                activity.showNetworkErrorDialog(activity.positiveClickListener);
                break;
            }

            case 67: {
                activity.showNetworkErrorDialog(activity.negativeClickListener);
                break;
            }

            case 68: {
                activity.showServerErrorDialog(activity.positiveClickListener);
                break;
            }

            default:
                break;
        }
    }
}
