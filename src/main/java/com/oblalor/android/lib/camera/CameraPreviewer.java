/*
 * Shows the live camera preview on a surface and owns the Camera object from surface creation
 * until release. The surface callbacks drive the lifecycle: creation opens the camera and attaches
 * the display, a size change sets parameters and starts preview, and destruction stops preview and
 * releases the camera. requestAutoFocus hands AutoFocusListener to the camera, which then takes
 * the picture with ShutterListener and PictureSaver. Those callbacks reach back through the
 * package-visible camera, handler and listener fields. scheduleRestart resumes preview after a
 * capture, and releaseResources drops every reference when the activity is destroyed.
 */
package com.oblalor.android.lib.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 自定义相机显示类.
 */
public class CameraPreviewer extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 相机类显示接口.
     */
    private SurfaceHolder holder;

    /**
     * 相机类.
     */
    Camera camera;

    /**
     * 拍摄照片保存回调.
     */
    PickerCallback listener;

    /**
     * 相机启动开关.
     */
    private boolean previewing = false;

    /**
     * 相机显示Handler.
     */
    Handler handler = new PreviewHandler(this);

    /**
     * AutoFocus Camera SDK回调.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    /**
     * Shutter SDK回调.
     */
    Camera.ShutterCallback shutterCallback = new ShutterListener(this);

    /**
     * Picture保存SDK回调.
     */
    Camera.PictureCallback pictureCallback = new PictureSaver(this);

    /**
     * Constructor with Context parameter.
     * 
     * @param context Context
     */
    public CameraPreviewer(final Context context) {
        super(context);
        // Every constructor registers this view as its own surface callback, so the camera follows
        // the surface lifecycle however the view is created.
        this.setupSurface();
    }

    /**
     * Constructor with Context and AttributeSet parameter.
     * 
     * @param context Context
     * @param attributes AttributeSet
     */
    public CameraPreviewer(final Context context, final AttributeSet attributes) {
        super(context, attributes);
        this.setupSurface();
    }

    /**
     * Constructor with Context, AttributeSet and style parameter.
     * 
     * @param context Context
     * @param attributes AttributeSet
     * @param defStyle integer
     */
    public CameraPreviewer(final Context context, final AttributeSet attributes, final int defStyle) {
        super(context, attributes, defStyle);
        this.setupSurface();
    }

    /**
     * 调用相机.
     * 
     * @param holder SurfaceHolder
     */
    public void surfaceCreated(final SurfaceHolder holder) {
        // If the camera cannot be opened, the exception is swallowed and camera stays null.
        // configurePreview tries to open it again on the next surface change.
        try {
            this.openCamera();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (CameraException ex) {
            // 相机无法打开时不做处理
        } catch (IOException e) {
            // If the display cannot be attached, the camera is released and nulled so that later
            // calls see no camera.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * 处理SurfaceHolder变更事件.
     * 
     * @param holder SurfaceHolder
     * @param format integer
     * @param w integer
     * @param h integer
     */
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
        this.configurePreview(holder);
    }

    /**
     * 处理SurfaceHolder销毁事件.
     * 
     * @param holder SurfaceHolder
     */
    public void surfaceDestroyed(final SurfaceHolder holder) {
        this.releaseCamera();
    }

    /**
     * 主动触发自动对焦.
     */
    public final synchronized void requestAutoFocus() {
        try {
            // A null camera or a failing autoFocus call lands in the catch, which schedules a
            // focus retry instead of letting the exception propagate.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            if (listener != null) {
                new CameraException("Camera Auto Focus Failed!");
                listener.scheduleFocusRetry();
            }
        }
    }

    /**
     * 设定回调接口.
     * 
     * @param listener PickerCallback
     */
    public final void setListener(final PickerCallback listener) {
        this.listener = listener;
    }

    /**
     * 设定SurfaceView参数.
     */
    private void setupSurface() {
        holder = this.getHolder();
        holder.addCallback(this);
        // Camera preview surfaces need the push-buffers type on older Android releases; newer
        // releases ignore it.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 打开相机.
     * 
     * @return Camera
     * @exception CameraException
     */
    private synchronized Camera openCamera() throws CameraException {
        if (camera == null) {
            try {
                // Camera.open throws a RuntimeException when it cannot connect to the camera.
                // Wrapping it lets callers handle a single checked type.
                camera = Camera.open();
            } catch (RuntimeException ex) {
                throw new CameraException(ex);
            }
        }
        return camera;
    }

    /**
     * 确保Camera可用.
     * 
     * @exception CameraException
     */
    private synchronized void ensureCamera() throws CameraException {
        if (camera == null) {
            camera = this.openCamera();
        }
    }

    /**
     * 设置PreView参数.
     * 
     * @param holder SurfaceHolder
     */
    private synchronized void configurePreview(final SurfaceHolder holder) {
        try {
            // An open failure is ignored here. The finally block configures only when a camera
            // exists, so a missing camera simply leaves no preview.
            this.ensureCamera();
        } catch (CameraException ex) {
        } finally {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                // The preview size is set to its current value, and the same dimensions are passed
                // on as the first picture size to try.
                params.setPreviewSize(params.getPreviewSize().width, params.getPreviewSize().height);
                this.startPreviewWithFallback(camera, holder, params, params.getPreviewSize().width, params
                        .getPreviewSize().height, false);
            }
        }
    }

    /**
     * Camera SDK设置.
     * 
     * @param camera Camera
     * @param holder SurfaceHolder
     * @param params Camera.Parameters
     * @param width Width
     * @param height Height
     * @param fromFallback fallback设定
     */
    private void startPreviewWithFallback(final Camera camera, final SurfaceHolder holder, final Camera.Parameters params,
            final int width, final int height, final boolean fromFallback) {
        // Tries picture sizes in order until one applies: the preview size first, then 512x384,
        // 320x240 and 213x350. Each failure is reported through onCaptureError. If all four fail,
        // previewing is never set.
        try {
            this.applyPreviewSize(camera, holder, params, width, height);
        } catch (Exception e1) {
            if (listener != null) {
                listener.onCaptureError(e1);
            }
            try {
                this.applyPreviewSize(camera, holder, params, 512, 384);
            } catch (Exception e2) {
                if (listener != null) {
                    listener.onCaptureError(e1);
                }
                try {
                    this.applyPreviewSize(camera, holder, params, 320, 240);
                } catch (Exception e3) {
                    if (listener != null) {
                        listener.onCaptureError(e2);
                    }
                    try {
                        this.applyPreviewSize(camera, holder, params, 213, 350);
                    } catch (Exception e4) {
                        if (listener != null) {
                            listener.onCaptureError(e3);
                        }
                    }
                }
            }
        }
    }

    /**
     * size缩放设置.
     * 
     * @param camera Camera
     * @param holder SurfaceHolder
     * @param params Camera.Parameters
     * @param width Width
     * @param height Height
     * @throws IOException Handle IOException
     */
    private void applyPreviewSize(final Camera camera, final SurfaceHolder holder, final Camera.Parameters params,
            final int width, final int height) throws IOException {
        // Parameters are applied before startPreview, and previewing becomes true only after
        // startPreview returns, so stopPreviewing only stops a preview that actually started.
        params.setPictureSize(width, height);
        camera.setPreviewDisplay(holder);
        camera.setParameters(params);
        camera.startPreview();
        previewing = true;
    }

    /**
     * 关闭相机.
     */
    private synchronized void stopPreviewing() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    /**
     * 调用PreView事件.
     */
    final synchronized void resumePreview() {
        // The camera stops preview when it takes a picture, so PreviewHandler message 1 calls this
        // to restart it.
        if (camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * 关闭摄像头.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            // Preview is stopped before the camera is released, and the field is nulled so the
            // other methods treat the camera as gone.
            this.stopPreviewing();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /**
     * 循环拍照用方法.
     */
    public final void scheduleRestart() {
        // After the confirm dialog is answered, message 2 is posted at 300 ms and message 1 at 800
        // ms. Message 1 restarts preview and schedules the focus reset.
        handler.sendEmptyMessageDelayed(2, 300);
        handler.sendEmptyMessageDelayed(1, 800);
    }

    /**
     * 清空资源，被Activity调用.
     */
    public final void releaseResources() {
        /* Kill the camera */
        this.releaseCamera();

        // After this the view holds no camera, handler or callbacks, so it must not take pictures
        // or schedule restarts again. CameraPicker calls it from onDestroy.
        holder = null;
        camera = null;
        listener = null;
        handler = null;
        autoFocusCallback = null;
        shutterCallback = null;
        pictureCallback = null;

        System.gc();
    }
}
