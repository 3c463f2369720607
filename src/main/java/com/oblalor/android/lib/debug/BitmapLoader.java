/*
 * Decodes an image file into a Bitmap scaled down toward a requested size, reading the same path
 * twice. The first pass reads only the pixel dimensions, and the second does the full decode with
 * a sample size derived from them. An out-of-memory error is reported through the application's
 * error reporter and then swallowed. Any other exception is silently dropped, so callers only ever
 * see null on failure.
 */
package com.oblalor.android.lib.debug;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblalor.android.GJApplication;

import java.io.FileDescriptor;
import java.io.FileInputStream;

final public class BitmapLoader
{
    public static Bitmap decodeSampledBitmap(String fullname, String path, int reqWidth, int reqHeight)
    {
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode fills only outWidth and outHeight and
            // allocates no pixels. Its stream is consumed, so a second stream is opened for the
            // real decode.
            options.inJustDecodeBounds = true;
            FileInputStream boundsIn = new FileInputStream(path);
            try
            {
                BitmapFactory.decodeStream(boundsIn, null, options);
            }
            finally
            {
                boundsIn.close();
            }

            int photoHeight = options.outHeight;
            int photoWidth = options.outWidth;
            int scale = 1;
            // Scale stays 1 unless the image exceeds the request in either dimension. Example: a
            // 4000x3000 photo with a request of 800x600 is wider than tall, so scale =
            // round(3000/600) = 5.
            if (photoHeight > reqHeight || photoWidth > reqWidth)
            {
                if (photoWidth > photoHeight)
                {
                    scale = Math.round((float) photoHeight / (float) reqHeight);
                }
                else
                {
                    scale = Math.round((float) photoWidth / (float) reqWidth);
                }
            }
            options.inSampleSize = scale;

            // Cleared so this pass actually returns pixels; the sample size set above is reused.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[32 * 1024];
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(path);
            try
            {
                FileDescriptor fd = in.getFD();
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            }
            finally
            {
                in.close();
            }
        }
        catch (OutOfMemoryError err)
        {
            // The error is reported only when a non-empty name is given; the GC request runs
            // either way, and null is returned.
            if (fullname != null && fullname.length() > 0)
            {
                // 处理内存空间不足引起的错误
                GJApplication.getErrorReporter().recordUserTraceWithInfo(609, fullname);
            }
            // 当内存不足异常发生时，尝试释放垃圾内存
            System.gc();
        }
        catch (Exception e)
        {
        }
        return bitmap;
    }

}
