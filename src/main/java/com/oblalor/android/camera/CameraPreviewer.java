/*
 * Shows a live camera preview in a SurfaceView and drives a capture through focus, shutter and
 * picture callbacks. The surface callbacks open the camera when the surface is created,
 * reconfigure it when the surface changes and release it when the surface is destroyed.
 * updatePreview picks the display rotation and the view size, then restarts the preview. The
 * camera, the chosen sizes and the callbacks live in package-private fields that the helper
 * classes read directly. setCamera and updatePreview call cameraListener for display sizes without
 * a null check, so the listener is expected to be set before the surface appears.
 */
package com.oblalor.android.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.camera.CameraException;
import com.oblalor.android.lib.camera.PickerCallback;
import com.oblalor.android.lib.debug.Logger;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreviewer extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Currently held camera, or null when none is open; the focus callback and PreviewHandler read
     * it directly.
     */
    Camera camera;
    /**
     * Back-facing by default; overwritten from CameraInfo when a camera opens on API 9 or later.
     */
    int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    PickerCallback cameraListener;

    private SurfaceHolder surfaceHolder;

    /**
     * Index passed to Camera.open; updatePreview reuses it to fetch CameraInfo for the display
     * rotation.
     */
    private int cameraId;

    /**
     * Returned by getHandler, so message codes posted through this view reach PreviewHandler.
     */
    Handler handler = new PreviewHandler(this);

    /**
     * Chosen by findBestSize in setCamera; null until a camera whose size lists are non-null has
     * opened.
     */
    Camera.Size previewSize;
    Camera.Size pictureSize;
    private SensorManager sensorManager = null;
    private SensorEventListener sensorListener = null;

    /**
     * Raw lists from the camera parameters; each element is a Camera.Size.
     */
    List supportedPreviewSizes;
    List supportedPictureSizes;

    /**
     * lastGravityValues gets the value of gravityValues at the moment focus completes, just before
     * takePicture.
     */
    float[] gravityValues = null;
    float[] lastGravityValues = null;

    /**
     * Reset to false at the start of each layout pass in updatePreview and set to true whenever
     * that pass asks the activity for landscape.
     */
    boolean forcedLandscape = false;

    private Camera.AutoFocusCallback autoFocusCallback = new PreviewAutoFocusCallback(this);

    Camera.ShutterCallback shutterCallback = new PreviewShutterCallback(this);

    Camera.PictureCallback pictureCallback = new PictureSavingCallback(this);

    public CameraPreviewer(Context context) {
        super(context);
        init();
    }

    public CameraPreviewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CameraPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Callers get PreviewHandler rather than the handler of the view's window; after destroy this
     * returns null.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * 表面生成事件
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // If opening or attaching the holder fails, the camera is released and stays null until
        // surfaceChanged tries again through updatePreview.
        try {
            openCamera();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            releaseCamera();
        }
    }

    /**
     * 表面改变事件
     */
    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format,
            final int width, final int height) {
        updatePreview();
    }

    /**
     * 表面销毁事件
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * The focus callback takes the picture. If autoFocus throws, for example because camera is
     * null, the listener is asked to schedule another focus instead of the error propagating.
     */
    public final synchronized void autoFocus() {
        try {
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            if (cameraListener != null) {
                PickerCallback listener = cameraListener;
                new CameraException("Camera Auto Focus Failed!");
                listener.scheduleFocusRetry();
            }
        }
    }

    public final void setCameraListener(final PickerCallback listener) {
        this.cameraListener = listener;
    }

    /**
     * Registers this view for surface callbacks and registers an orientation-sensor listener at
     * game rate; that listener stays registered until destroy.
     */
    private void init() {
        // initialize surface
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Older platform versions require the push-buffer type for a camera preview surface; newer
        // ones ignore the setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // initialize orientation listener
        sensorListener = new OrientationListener(this);
        sensorManager = (SensorManager) GJApplication.getInstance()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            final Sensor tempS = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(sensorListener, tempS,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Opens a camera when none is held, or reclaims the held one with unlock and reconnect. On API
     * 9 and later with several cameras, it keeps the first back-facing camera that opens. With a
     * single camera it opens index 0 whatever its facing. Before API 9 it uses Camera.open(). Each
     * open runs setCamera to cache sizes. The returned camera stays null if no back camera exists
     * or none opens.
     */
    private synchronized Camera openCamera() {
        if (camera == null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    int cameraCount = Camera.getNumberOfCameras();

                    if (cameraCount > 1) {
                        // The first back camera that opens is kept.
                        for (int camNum = 0; camNum < cameraCount; camNum++) {
                            Camera.getCameraInfo(camNum, cameraInfo);
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                // Camera.open throws RuntimeException when the camera is busy;
                                // that index is skipped and the loop moves on.
                                try {
                                    camera = Camera.open(camNum);
                                    setCamera(camera);
                                    if (camera != null) {
                                        cameraId = camNum;
                                        cameraFacing = cameraInfo.facing;
                                        break;
                                    }
                                } catch (final RuntimeException e) {
                                }
                            }
                        }
                    } else {
                        try {
                            Camera.getCameraInfo(0, cameraInfo);
                            camera = Camera.open(0);
                            setCamera(camera);
                            if (camera != null) {
                                cameraId = 0;
                                cameraFacing = cameraInfo.facing;
                            }
                        } catch (final RuntimeException e) {
                        }
                    }
                } else {
                    camera = Camera.open();
                    setCamera(camera);
                }
            } catch (final Exception e) {
                Logger.debug("appcore", e.getMessage());
                releaseCamera();
            } catch (Error e) {
                Logger.debug("appcore", e.getMessage());
                releaseCamera();
            }
        } else {
            // unlock and reconnect are tried separately, so a failure in one does not skip the
            // other; both failures are only logged.
            try {
                camera.unlock();
            } catch (final Exception e) {
                Logger.debug("appcore", e.getMessage());
            }
            try {
                camera.reconnect();
            } catch (final Exception e) {
                Logger.debug("appcore", e.getMessage());
            }
        }

        return camera;
    }

    /**
     * Reconfigures the held camera. It stops the preview, reattaches the holder and applies
     * previewSize and pictureSize. It then sets the display rotation, sizes the view and restarts
     * the preview. The work sits in finally, so it runs even if the reopen step throws.
     */
    private synchronized void updatePreview() {
        try {
            // 这些机型需要先释放相机再重新打开
            String device = Build.MODEL;
            String deviceName = Build.DEVICE;
            if ("M9".equalsIgnoreCase(device)
                    || "MX2"
                    .equalsIgnoreCase(deviceName)
                    || "MX".equalsIgnoreCase(deviceName) || "M8".equalsIgnoreCase(device)) {
                releaseCamera();
            }
            openCamera();
        } finally {
            if (camera != null) {

                // The preview must be stopped before its size changes, otherwise setParameters can
                // fail.
                stopPreview();
                try {
                    camera.setPreviewDisplay(this.getHolder());
                } catch (final Exception e1) {
                    Logger.debug("appcore", e1.getMessage());
                }
                final Camera.Parameters parameters = camera.getParameters();
                // The two sizes are applied in separate calls, so a rejected picture size does not
                // lose the preview size; a null size throws here and is only logged.
                try {
                    parameters.setPreviewSize(previewSize.width,
                            previewSize.height);
                    camera.setParameters(parameters);
                } catch (final Exception e1) {
                    Logger.debug("appcore", e1.getMessage());
                }
                try {
                    parameters.setPictureSize(pictureSize.width,
                            pictureSize.height);
                    camera.setParameters(parameters);
                } catch (final Exception e1) {
                    Logger.debug("appcore", e1.getMessage());
                }
                this.postInvalidate();

                final ViewGroup.LayoutParams lp = this.getLayoutParams();
                try {
                    // A non-Activity context throws ClassCastException, which the generic catch
                    // below turns into the landscape fallback.
                    Activity activity = (Activity) getContext();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(cameraId, cameraInfo);

                        int rotation = activity
                                .getWindowManager().getDefaultDisplay()
                                .getRotation();
                        int degrees = 0;
                        switch (rotation) {
                            case Surface.ROTATION_0:
                                degrees = 0;
                                break;
                            case Surface.ROTATION_90:
                                degrees = 90;
                                break;
                            case Surface.ROTATION_180:
                                degrees = 180;
                                break;
                            case Surface.ROTATION_270:
                                degrees = 270;
                                break;
                            default:
                                degrees = 0;
                                break;
                        }

                        // Example for a back camera: sensor orientation 90 and rotation 90 gives
                        // (90 - 90 + 360) % 360 = 0. Example for a front camera: orientation 270
                        // and rotation 0 gives 270, then (360 - 270) % 360 = 90 to undo the
                        // mirror.
                        int result;
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            result = (cameraInfo.orientation + degrees) % 360;
                            result = (360 - result) % 360;
                            // compensate the mirror
                        } else {
                            // back-facing
                            result = (cameraInfo.orientation - degrees + 360) % 360;
                        }
                        camera.setDisplayOrientation(result);

                    } else {
                        // Before API 9 there is no CameraInfo, so a fixed 90-degree rotation is
                        // used.
                        camera.setDisplayOrientation(90);
                    }

                    forcedLandscape = false;

                    // Width takes the long side and height follows the preview ratio. Example:
                    // long side 800 with a 640x480 preview gives 800 * 640/480 = 1066. If that is
                    // below getDisplayLongSideAlt, say 1280, then height becomes 1280 and width
                    // becomes 1280 * 480/640 = 960.
                    lp.width = cameraListener.getDisplayLongSide();
                    lp.height = (int) (cameraListener.getDisplayLongSide() * ((float) previewSize.width
                            / previewSize.height));
                    if (lp.height < cameraListener.getDisplayLongSideAlt()) {
                        lp.height = cameraListener.getDisplayLongSideAlt();
                        lp.width = (int) (cameraListener.getDisplayLongSideAlt() * ((float) previewSize.height
                                / previewSize.width));
                    }
                    // For model "M9" the computed size is replaced with fixed values; up to API 9
                    // the activity is also forced to landscape with zero rotation.
                    if ("M9".equalsIgnoreCase(Build.MODEL)) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                            ((GJLifeActivity) cameraListener).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            forcedLandscape = true;
                            camera.setDisplayOrientation(0);
                            lp.width = 960;
                            lp.height = 640;
                        } else {
                            lp.width = 640;
                            lp.height = 960;
                        }
                    }
                    setLayoutParams(lp);
                } catch (final NoSuchMethodError e) {
                    Logger.debug("appcore", e.getMessage());
                    ((GJLifeActivity) cameraListener).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    forcedLandscape = true;
                    final int width = lp.width;

                    lp.width = lp.height;
                    lp.height = width;

                    setLayoutParams(lp);
                    if ("M9".equalsIgnoreCase(Build.MODEL)) {
                        lp.width = 960;
                        lp.height = 640;
                        setLayoutParams(lp);
                    }
                } catch (final Exception e) {
                    Logger.debug("appcore", e.getMessage());
                    ((GJLifeActivity) cameraListener).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    forcedLandscape = true;
                    final int width = lp.width;

                    lp.width = lp.height;
                    lp.height = width;

                    setLayoutParams(lp);
                    if ("M9".equalsIgnoreCase(Build.MODEL)) {
                        lp.width = 960;
                        lp.height = 640;
                        setLayoutParams(lp);
                    }
                }

                // startPreview catches its own exceptions. If one still escapes, the camera is
                // released and startPreview reopens it for a second try, and a second failure
                // releases it again.
                try {
                    startPreview();
                } catch (Exception e) {
                    Logger.debug("appcore", e.getMessage());
                    try {
                        releaseCamera();
                        startPreview();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        releaseCamera();
                    }
                }
                this.postInvalidate();
            }
        }
    }

    // Picks the size with a matching aspect ratio whose height is closest;
    // falls back to the closest height when no aspect ratio matches.
    private static Camera.Size findBestSize(final List list, final int width,
            final int height) {
        Camera.Size opt = null;
        // Example: width 480 and height 800 give aspect 0.6. A 640x480 entry (ratio 1.33) is
        // skipped, and among entries within 0.1 of 0.6 the one whose height is nearest 800 wins. A
        // null or empty list returns null.
        final double aspect = (double)width / (double)height;
        if (list != null) {
            double minDiff = Double.MAX_VALUE;
            for (final Object element : list) {
                final Camera.Size size = (Camera.Size) element;
                if (Math.abs((double)size.width / (double)size.height - aspect) > 0.1) {
                    continue;
                }
                if (Math.abs(size.height - height) < minDiff) {
                    opt = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
            if (opt == null) {
                minDiff = Double.MAX_VALUE;
                for (final Object element : list) {
                    final Camera.Size size = (Camera.Size) element;
                    if (Math.abs(size.height - height) < minDiff) {
                        opt = size;
                        minDiff = Math.abs(size.height - height);
                    }
                }
            }
        }
        return opt;
    }

    /**
     * Stores the camera and caches its size lists and chosen sizes. previewSize and pictureSize
     * keep their earlier values when a list is null, and a null camera only clears the field.
     */
    private void setCamera(final Camera cm) {
        camera = cm;
        if (camera != null) {
            supportedPreviewSizes = camera.getParameters()
                    .getSupportedPreviewSizes();
            supportedPictureSizes = camera.getParameters()
                    .getSupportedPictureSizes();
            if (supportedPreviewSizes != null) {
                previewSize = findBestSize(supportedPreviewSizes,
                        cameraListener.getDisplayLongSideAlt(), cameraListener
                        .getDisplayLongSide());
            }
            if (supportedPictureSizes != null) {
                pictureSize = findBestSize(supportedPictureSizes,
                        cameraListener.getDisplayLongSideAlt(), cameraListener
                        .getDisplayLongSide());
            }
        }
        postInvalidate();
    }

    /**
     * The preview callback is cleared and the preview stopped before release. camera becomes null
     * even if release throws, so the next openCamera opens afresh.
     */
    public final synchronized void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            stopPreview();
            try {
                camera.release();
            } catch (final Exception e) {
                Logger.debug("appcore", e.getMessage());
            }
            camera = null;
        }
    }

    /**
     * Opens or reconnects first; any failure, including a null camera, releases it.
     */
    private synchronized void startPreview() {
        openCamera();
        try {
            camera.startPreview();
        } catch (final Exception e) {
            releaseCamera();
        }
    }

    private synchronized void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (final Exception e) {
                Logger.debug("appcore", e.getMessage());
            }
        }
    }

    /**
     * Runs for message 1 in PreviewHandler; exceptions are swallowed so message handling
     * continues.
     */
    final synchronized void refresh() {
        try {
            updatePreview();

            if (camera != null) {
                this.postInvalidate();
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Queues message 2 and then message 1; PreviewHandler answers 1 by refreshing the preview and
     * asking the listener to reset focus.
     */
    public final void sendStartMessages() {

        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(1);
    }

    /**
     * Releases the camera, drops the listener, handler and callbacks, and unregisters the sensor
     * listener added in init. After this, autoFocus does nothing.
     */
    public final void destroy() {
        releaseCamera();
        surfaceHolder = null;
        camera = null;
        cameraListener = null;
        handler = null;
        autoFocusCallback = null;
        shutterCallback = null;
        pictureCallback = null;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        System.gc();
    }
}
