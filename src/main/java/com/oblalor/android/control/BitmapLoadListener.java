/*
 * Forwards image-load results to the register activity's UI thread through runOnUiThread: a
 * failure posts a CaptchaLoadFailRunnable, and a loaded bitmap posts a BitmapSetRunnable that
 * carries the bitmap.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class BitmapLoadListener
  implements ImageLoadCallback
{
  final GJLifeRegisterActivity activity;

  BitmapLoadListener(GJLifeRegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailed()
  {
    this.activity.runOnUiThread(new CaptchaLoadFailRunnable(this));
  }

  @Override
  public final void onLoaded(Bitmap bitmap, ImageTask task)
  {
    // The ImageTask argument is not passed on; only the bitmap reaches the runnable.
    this.activity.runOnUiThread(new BitmapSetRunnable(this, bitmap));
  }
}
