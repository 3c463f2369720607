/*
 * Writes each captured JPEG to a timestamped file under the picker's storage path and reports the
 * outcome. It saves only while the picker's count of photos from this session is below its
 * remaining quota; otherwise it reports failure without writing. The data is decoded to a Bitmap,
 * recompressed as JPEG at quality 100, and its file Uri is added. Success requires the file to
 * exist with nonzero length. Errors go to onCaptureError, and onCaptureFinished is always called
 * last when a listener is set.
 */
package com.oblalor.android.lib.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;

import com.oblalor.android.lib.debug.FileType;
import com.oblalor.android.lib.debug.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * PictureCallback SDK.
 */
final class PictureSaver implements Camera.PictureCallback {

    /**
     * 自定义相机显示类.
     */
    final CameraPreviewer previewer;

    /**
     * Constructor with parameter.
     * 
     * @param previewer CameraPreviewer
     */
    PictureSaver(final CameraPreviewer previewer) {
        this.previewer = previewer;
    }

    /**
     * PictureCallback 实装方法.
     * 
     * @param data Byte[]
     * @param camera Camera
     */
    public void onPictureTaken(final byte[] data, final Camera camera) {
        boolean retFlag = false;

        if (previewer.listener != null
                && previewer.listener.getPhotoCount() < previewer.listener.getPhotoRemain()) {
            try {
                File file = StorageUtil.getTimestampedFile(previewer.listener.getStoragePath(),
                        FileType.image, "jpg");

                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                // decodeByteArray returns null when the data cannot be decoded, and the
                // NullPointerException branch reports that case.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();

                // The Uri is added before the size check, so on failure the picker still has it as
                // currentUri and can delete the file.
                previewer.listener.addPhoto(Uri.fromFile(file));
                if (file.exists() && file.length() > 0) {
                    retFlag = true;
                }
                System.gc();
            } catch (OutOfMemoryError e) {
                if (previewer.listener != null) {
                    previewer.listener.onCaptureError(new Exception("OutOfMemoryError:" + e.toString()));
                }
                System.gc();
            } catch (NullPointerException e) {
                if (previewer.listener != null) {
                    previewer.listener.onCaptureError(new NullPointerException(
                            "BitmapFactory can't create Bitmap using the byte[]:" + e.toString()));
                }
            } catch (Exception e) {
                if (previewer.listener != null) {
                    previewer.listener.onCaptureError(e);
                }
            }
        }

        if (previewer.listener != null) {
            previewer.listener.onCaptureFinished(retFlag);
        }
    }
}
