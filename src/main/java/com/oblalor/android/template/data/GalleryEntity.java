/*
 * One gallery image, given by URL, local path or Uri, treated as local by default.
 */
package com.oblalor.android.template.data;

import android.graphics.Bitmap;
import android.net.Uri;

public class GalleryEntity {

	public boolean isLocalImage = true;

	public String imageUrl;

	public String path;

	public String url;

	public Uri uri;

	public Bitmap addPhotoBitmap;
}
