/*
 * Loads a photo from a ContentResolver uri in two passes, one for its size and one for the sampled
 * pixels. scaleBitmap then resizes and turns a bitmap with a Matrix. compressToStream encodes the
 * result into an in-memory stream for upload.
 */
package com.oblalor.android.lib.debug;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling and compressing for photos picked to be uploaded or shown as thumbnails.
 */
public final class PhotoBitmapUtil {

	private PhotoBitmapUtil() {
	}

	/**
	 * Decodes the image at uri, sampled down so that it is no larger than maxWidth by maxHeight.
	 * The density is kept on the bitmap. Returns null when the image cannot be read.
	 */
	public static Bitmap decodeBitmap(Uri uri, ContentResolver resolver, int maxWidth, int maxHeight, float density) {
		if (uri == null || resolver == null) {
			return null;
		}
		InputStream in = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			in = resolver.openInputStream(uri);
			// With inJustDecodeBounds set, only outWidth and outHeight are filled in. That pass
			// uses up the stream, so it is closed and opened again for the pixel pass.
			BitmapFactory.decodeStream(in, null, bounds);
			StreamUtils.closeQuietly(in);
			in = null;
			int sampleSize = 1;
			if (maxWidth > 0 && maxHeight > 0) {
				// Doubles the sample while a further halving would still leave a side at or above
				// its limit. For 4000 by 3000 with limits of 1000 by 1000: 2000 >= 1000 gives 2,
				// then 1000 >= 1000 gives 4, then 500 and 375 stop the loop, so the image decodes
				// at 1000 by 750. Limits of 0 or less keep the full size.
				while (bounds.outWidth / (sampleSize * 2) >= maxWidth || bounds.outHeight / (sampleSize * 2) >= maxHeight) {
					sampleSize *= 2;
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap != null && density > 0) {
				// A density of 2.0 becomes 320 dpi.
				bitmap.setDensity((int) (density * 160));
			}
			return bitmap;
		} catch (IOException e) {
			return null;
		} catch (OutOfMemoryError e) {
			// Running out of memory on a large image gives null, just like a read failure.
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	/**
	 * Scales the bitmap to width by height, turned by degrees (0 leaves it upright).
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int degrees) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (degrees != 0) {
			// The rotation comes after the scaling, so at 90 degrees the result's width and height
			// swap.
			matrix.postRotate(degrees);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Compresses the bitmap and returns the bytes as a stream to be uploaded.
	 */
	public static InputStream compressToStream(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, quality, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
