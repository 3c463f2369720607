/*
 * Runs a capture screen that takes photos up to a quota, asks after each one whether to keep it,
 * and returns the kept file Uris to the caller. Touches on the shutter button drive
 * FocusDelayHandler, and its unfocused report makes this activity request autofocus on
 * CameraPreviewer. The autofocus callback then takes the picture, and PictureSaver reports back
 * through the PickerCallback methods here. focusRequested blocks a second autofocus until message
 * 555 on uiHandler clears it. photoUris is created in onCreate and nulled in onDestroy, so the
 * callbacks only work between those two calls.
 */
package com.oblalor.android.lib.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.StorageType;
import com.oblalor.android.lib.debug.StorageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 自定义相机控制类.
 */
public final class CameraPicker extends Activity implements View.OnTouchListener,
        FocusStateListener, PickerCallback {

    /**
     * 已拍照的进度条Dialog.
     */
    private Dialog progressDialog;
    /**
     * 是否保存照片确认Alert.
     */
    private Dialog alertDialog;
    /**
     * 拍照用SurfaceView.
     */
    CameraPreviewer previewer;
    /**
     * 拍照按钮.
     */
    ImageButton shutterButton;
    /**
     * 存储拍摄照片URL的list.
     */
    ArrayList photoUris;
    /**
     * 当前照片的URL.
     */
    Uri currentUri;

    /**
     * 还可以拍摄的照片数.
     */
    private int photoRemain = 0;

    /**
     * 照片总数上限.
     */
    private int photoLimit = 0;

    /**
     * 拍照前已有的照片数.
     */
    private int photoCount = 0;

    /**
     * 自动对焦已触发标识.
     */
    boolean focusRequested = false;

    /**
     * 单张照片标识.
     */
    boolean singleShot = false;

    /**
     * 拍照用Activity销毁标识.
     */
    boolean destroyed = false;

    /**
     * 自动对焦控制类.
     */
    private FocusDelayHandler focusController = new FocusDelayHandler();

    /**
     * 拍照完毕，发送事件Handler.
     */
    private Handler uiHandler = new PickerHandler(this);

    /**
     * Activity onCreate Event Handler.
     *
     * @param state Bundle.
     */
    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);
        GJApplication.getErrorReporter().recordUserTrace(31);
        this.setContentView(LayoutIds.camera_picker);

        this.photoUris = new ArrayList();

        Intent intent = this.getIntent();
        // Every extra defaults to 0. With no extras, photoRemain is 0, so PictureSaver's check of
        // getPhotoCount() against getPhotoRemain() fails and nothing is saved.
        photoRemain = intent.getIntExtra("photoRemain", 0);
        photoCount = intent.getIntExtra("photoCount", 0);
        singleShot = intent.getBooleanExtra("photoSingel", false);
        // photoLimit is used only in the confirm dialog title. For example, photoCount 2 and
        // photoRemain 3 give a limit of 5.
        photoLimit = photoCount + photoRemain;
    }

    /**
     * Activity onResume Event Handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
        // The views are looked up on every resume. The previewer gets this activity as its
        // PickerCallback so that capture results come back here.
        previewer = (CameraPreviewer) this.findViewById(ViewIds.camera_previewer);
        previewer.setListener(this);

        shutterButton = (ImageButton) this.findViewById(ViewIds.shutter_button);
        shutterButton.setOnTouchListener(this);
        focusController.setFocusDelay(800);
        // The focus timer needs this activity as its listener before the first touch, because its
        // unfocused report is what starts autofocus.
        focusController.setListener(this);
    }

    /**
     * 唯一地生成模态对话框，显示摄影信息的提示.<br>
     * 此信息以Progress Dialog的形式显示
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            // Dialog id 0 is the capture progress dialog opened by showProgress. Keeping it in
            // progressDialog lets onCaptureFinished check isShowing before dismissing it.
            case 0: {
                ProgressDialog pdialog = new ProgressDialog(this);
                pdialog.setMessage(this.getString(StringIds.photo_progress_message));
                pdialog.setCancelable(true);
                dialog = progressDialog = pdialog;
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * 删除图片提醒对话框.
     *
     * @return Dialog
     */
    private Dialog buildAlertDialog() {
        // The confirm dialog is built once and reused, and only its title is refreshed on each
        // call, so the button listeners stay bound to this activity.
        if (null == alertDialog) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setIcon(DrawableIds.dialog_icon);
            ab.setMessage(StringIds.photo_confirm_message);
            ab.setCancelable(true);
            ab.setPositiveButton(StringIds.photo_confirm_ok, new DoneClickListener(this));
            ab.setOnCancelListener(new DialogCancelListener(this));
            ab.setNegativeButton(StringIds.photo_confirm_discard, new DiscardClickListener(this));
            alertDialog = ab.create();
            // When the dialog closes, message 1 goes to DismissHandler, which re-enables the
            // shutter button that showProgress disabled.
            alertDialog.setDismissMessage(Message.obtain(new DismissHandler(this), 1));
        }
        Dialog d = alertDialog;
        // The title counts photos from before this session as well as the ones kept now. With
        // photoCount 2, one Uri in photoUris and photoLimit 5, it ends in (3/5). The new photo is
        // already listed, because PictureSaver calls addPhoto before onCaptureFinished.
        d.setTitle(this.getString(StringIds.photo_confirm_title) + "(" + (photoCount + this.photoUris.size()) + "/" + photoLimit + ")");
        return d;
    }

    /**
     * 获取本次已拍摄的照片数.
     *
     * @return int
     */
    public int getPhotoCount() {
        // photoUris is null after onDestroy, so a late query gets 0 instead of an exception.
        if (this.photoUris != null) {
            return this.photoUris.size();
        } else {
            return 0;
        }
    }

    /**
     * 返回还可以拍摄的图片总数.
     *
     * @return int
     */
    public int getPhotoRemain() {
        return photoRemain;
    }

    /**
     * 设定图片URL.
     *
     * @param uri Uri
     */
    public void addPhoto(final Uri uri) {
        // currentUri is set even when uri is null, so it names the latest attempt that removePhoto
        // may discard. Only non-null Uris join the result list.
        this.currentUri = uri;
        if (null != this.photoUris && null != uri) {
            this.photoUris.add(uri);
        }
    }

    /**
     * 获取照片存储路径.
     *
     * @return String
     */
    public String getStoragePath() {
        StorageType type;
        // Photos go to external storage when it is mounted and to the cache storage type
        // otherwise. StorageUtil resolves the actual path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            type = StorageType.SDCARD;
        } else {
            type = StorageType.CACHE;
        }
        return StorageUtil.getPathForType(this.getApplicationContext(), type);
    }

    /**
     * 关闭自定义相机回调.
     */
    public void finishWithResult() {
        // Once onDestroy has nulled photoUris, this sets no result and does not finish.
        if (this.photoUris != null) {
            Intent intent = this.getIntent();
            if (null == intent) {
                intent = new Intent();
            }

            Bundle data = new Bundle();
            // The list goes in as a Serializable under photoUrisList. The launching intent is
            // reused, so its original extras travel back with the result.
            data.putSerializable("photoUrisList", this.photoUris);
            intent.putExtras(data);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * 加载进度条Dialog.
     */
    public void showProgress() {
        // PreviewHandler calls this at the shutter moment. On the success path the button stays
        // disabled until the confirm dialog closes and DismissHandler enables it.
        shutterButton.setEnabled(false);
        this.showDialog(0);
    }

    /**
     * 拍摄照片完毕事件.
     * 
     * @param success 是否拍摄成功
     */
    public void onCaptureFinished(final boolean success) {
        // The first dismiss is wrapped in try so that an exception from dismissDialog cannot stop
        // the finally block from showing the outcome. The later checks dismiss again only if the
        // dialog is still showing.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                this.dismissDialog(0);
            }
        } catch (Exception e) {
            // 忽略关闭对话框时的异常
        } finally {
            // On success the saved photo waits in the confirm dialog to be kept or discarded. On
            // failure the user sees a toast, the current attempt's Uri and file are removed, and
            // the activity finishes with the photos kept so far.
            if (success) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    this.dismissDialog(0);
                }
                this.buildAlertDialog().show();
            } else {
                Toast.makeText(this.getApplicationContext(), StringIds.photo_save_failed, Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    this.dismissDialog(0);
                }
                this.removePhoto(this.currentUri);
                this.finishWithResult();
            }
        }
    }

    /**
     * AutoFocus实现方法.
     */
    private synchronized void autoFocus() {
        // When autofocus completes, AutoFocusListener takes the picture, so this call is the start
        // of a capture.
        previewer.requestAutoFocus();
    }

    /**
     * KEY事件.
     * 
     * @param keyCode 按键
     * @param event KeyEvent
     * @return boolean 
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            // Back returns the photos kept so far as RESULT_OK, not as a cancel.
            case KeyEvent.KEYCODE_BACK:
                this.finishWithResult();
                ret = true;
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * 删除图片文件及Uri.
     * 
     * @param uri URI
     */
    public void removePhoto(final Uri uri) {
        if (uri != null) {
            if (this.photoUris != null) {
                // The Uri is taken out of the result list first. The file at its path is deleted
                // even if the list is already null, as it is after onDestroy.
                this.photoUris.remove(uri);
            }

            File file = new File(uri.getEncodedPath());
            StorageUtil.deleteRecursively(file);
        }
    }

    /**
     * 拍摄照片失败事件.
     * 
     * @param ex Exception
     */
    public void onCaptureError(final Exception ex) {
    }

    /**
     * TOUCH事件.
     * 
     * @param view View
     * @param event MotionEvent
     * @return boolean
     */
    public boolean onTouch(final View view, final MotionEvent event) {
        // The first touch starts the focus timer, and every touch event is then passed to it so
        // that press and release drive the focus state. Returning false leaves the button's own
        // touch handling in place.
        if (!focusController.isActive()) {
            focusController.startFocus();
        }
        focusController.handleTouch(event);
        return false;
    }

    /**
     * 自动对焦完毕事件.
     * 
     * @param focused 是否对焦
     */
    public void onFocusStateChanged(final boolean focused) {
        // Only an unfocused report triggers autofocus, and only once until message 555 clears
        // focusRequested. For example, releasing the shutter button makes message 100 arrive 800
        // ms later; it reports false and starts one capture.
        if (!focused && !focusRequested) {
            this.autoFocus();
            this.focusRequested = true;
        }
    }

    /**
     * Activity onDestroy Event Handler.
     */
    @Override
    protected void onDestroy() {
        // destroyed is set first so that PickerHandler ignores any message 555 still queued. The
        // focus timer is stopped before the previewer releases the camera.
        destroyed = true;

        focusController.stopFocus();
        if (previewer != null) {
            previewer.releaseResources();
        }

        progressDialog = null;
        alertDialog = null;

        previewer = null;
        shutterButton = null;
        photoUris = null;
        currentUri = null;

        System.gc();

        super.onDestroy();
    }

    /**
     * 延时重置自动对焦标识.
     */
    public void scheduleFocusReset() {
        // Queues message 555, which clears focusRequested after 500 ms so that the next release
        // can focus again. PreviewHandler calls this once preview has restarted.
        uiHandler.sendEmptyMessageDelayed(555, 500);
    }

    /**
     * 返回屏幕分辨率的大边参数.
     * 
     * @return int
     */
    public int getDisplayLongSide() {
        // Flags 111 and 222 take the same branch, so this method and getDisplayLongSideAlt return
        // the same value.
        return this.getLongSide(111);
    }

    /**
     * 返回屏幕分辨率的大边参数.
     * 
     * @return int
     */
    public int getDisplayLongSideAlt() {
        return this.getLongSide(222);
    }

    /**
     * 返回屏幕分辨率的大边 flag 111、222：大边 >>> 其他返回0.
     * 
     * @param flag 标志字
     * @return int
     */
    private int getLongSide(final int flag) {
        // Returns the larger of the default display's width and height; a 480x800 display gives
        // 800. Any flag other than 111 or 222 gives 0.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        int ret = 0;

        switch (flag) {
            case 111:
            case 222:
                ret = width > height ? width : height;
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * 延时重置自动对焦标识.
     */
    public void scheduleFocusRetry() {
        // Uses the same 500 ms message 555 after a failed autofocus or takePicture, so that a
        // failed attempt does not block later ones.
        uiHandler.sendEmptyMessageDelayed(555, 500);
    }
}
