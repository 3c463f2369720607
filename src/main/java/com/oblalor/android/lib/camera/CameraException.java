package com.oblalor.android.lib.camera;

/**
 * Camera Exception Class.
 */
public final class CameraException extends Exception {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 9143559222080303120L;

    /**
     * Constructor with String parameter.
     * 
     * @param detailMessage String
     */
    public CameraException(final String detailMessage) {
        // This wraps a plain message, as used for focus failures.
        super(detailMessage);
    }

    /**
     * Constructor with Throwable parameter.
     * 
     * @param throwable Throwable
     */
    public CameraException(final Throwable throwable) {
        // This wraps the RuntimeException thrown by Camera.open.
        super(throwable);
    }
}
