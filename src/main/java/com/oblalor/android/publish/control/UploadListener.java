/*
 * Receives each batch's outcome on the upload thread, along with the shared success flag and the
 * uploader's error message.
 */
package com.oblalor.android.publish.control;

public abstract interface UploadListener
{
  public abstract void onUploadResult(boolean success, String errorMessage);
}
