/*
 * Shows a list of gallery images one at a time, lets the user step through them and remove them,
 * and hands the rest back to the caller. The list travels both ways as a key into AppPrefs, not as
 * an intent payload. onCreate copies the stored Vector into mImages, and onBackPressed stores the
 * remaining list and the removed local Uris under fresh keys. mPosition is the shared cursor;
 * showImage clamps it into range before every draw, so the click handlers only need to move it.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.PhotoBitmapUtil;
import com.oblalor.android.template.data.GalleryEntity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 大图浏览：逐张查看选中的图片，可以删除。
 * 传入 image_data（AppPrefs 里的 Vector&lt;GalleryEntity&gt; 的 key）和 image_position；
 * 返回 image_data（剩下的图片）和 local_image_deleted（删掉的本地图片 Uri 列表）。
 */
public class FullImageActivity extends GJLifeActivity implements View.OnClickListener {

	private Vector<GalleryEntity> mImages = new Vector<GalleryEntity>();
	private ArrayList<Uri> mDeletedLocalImages = new ArrayList<Uri>();
	private int mPosition;

	private ImageView mImageView;
	private TextView mIndexView;

	/**
	 * The unchecked cast checks only that the stored value is a Vector. Element types are not
	 * checked until an image is read.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.full_image_activity);
		Intent intent = getIntent();
		String key = intent.getStringExtra("image_data");
		if (key != null) {
			Vector<GalleryEntity> images = (Vector<GalleryEntity>) AppPrefs.get(key, true);
			if (images != null) {
				// Copied into the activity's own list, so deletions here do not change the Vector
				// stored under the caller's key.
				mImages.addAll(images);
			}
		}
		// An out-of-range position is accepted here and clamped later by showImage.
		mPosition = intent.getIntExtra("image_position", 0);
		mImageView = (ImageView) findViewById(ViewIds.full_image_view);
		mIndexView = (TextView) findViewById(ViewIds.full_image_index);
		findViewById(ViewIds.full_image_done).setOnClickListener(this);
		findViewById(ViewIds.full_image_delete).setOnClickListener(this);
		findViewById(ViewIds.full_image_prev).setOnClickListener(this);
		findViewById(ViewIds.full_image_next).setOnClickListener(this);
		showImage();
	}

	/**
	 * Redraws the current image and its 1-based "n/total" label, or shows 0/0 and clears the view
	 * when the list is empty. Otherwise it clamps first: with 3 images, position 5 becomes 2
	 * (shown as 3/3) and -1 becomes 0 (shown as 1/3).
	 */
	private void showImage() {
		if (mImages.isEmpty()) {
			mIndexView.setText("0/0");
			mImageView.setImageBitmap(null);
			return;
		}
		if (mPosition < 0) {
			mPosition = 0;
		} else if (mPosition >= mImages.size()) {
			mPosition = mImages.size() - 1;
		}
		mIndexView.setText((mPosition + 1) + "/" + mImages.size());
		GalleryEntity image = mImages.get(mPosition);
		// Source order: a local uri is decoded here at screen size; otherwise a remote imageUrl
		// goes through ImageLoader; otherwise the entity's in-memory addPhotoBitmap is shown.
		if (image.uri != null) {
			Bitmap bitmap = PhotoBitmapUtil.decodeBitmap(image.uri, getContentResolver(),
					GJApplication.getScreenShortSide(), GJApplication.getScreenLongSide(),
					GJApplication.getScreenDensity());
			mImageView.setImageBitmap(bitmap);
		} else if (image.imageUrl != null) {
			ImageLoader.getInstance().displayImage(image.imageUrl, mImageView);
		} else {
			mImageView.setImageBitmap(image.addPhotoBitmap);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.full_image_prev) {
			// Prev and next stop at the ends rather than wrapping around.
			if (mPosition > 0) {
				mPosition--;
				showImage();
			}
		} else if (id == ViewIds.full_image_next) {
			if (mPosition < mImages.size() - 1) {
				mPosition++;
				showImage();
			}
		} else if (id == ViewIds.full_image_delete) {
			if (!mImages.isEmpty()) {
				// Removing shifts the later images down, so the same mPosition now shows the next
				// image. After removing the last image, showImage steps back one: with 3 images at
				// position 2, the size drops to 2 and the position to 1.
				GalleryEntity removed = mImages.remove(mPosition);
				// Only local images are recorded as deleted. Remote and bitmap-only images just
				// leave the list.
				if (removed.uri != null) {
					mDeletedLocalImages.add(removed.uri);
				}
				showImage();
			}
		} else if (id == ViewIds.full_image_done) {
			// Done goes through onBackPressed, so both exits return the same result.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The result is always RESULT_OK and always carries the remaining list, even when it is
		// empty or nothing changed. local_image_deleted is added only when a local image was
		// removed, so the caller must read its absence as none deleted.
		String key = AppPrefs.nextKey();
		AppPrefs.put(key, mImages);
		data.putExtra("image_data", key);
		if (!mDeletedLocalImages.isEmpty()) {
			String deletedKey = AppPrefs.nextKey();
			AppPrefs.put(deletedKey, mDeletedLocalImages);
			data.putExtra("local_image_deleted", deletedKey);
		}
		// setResult must run before super.onBackPressed, which finishes the activity and delivers
		// the result.
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
}
