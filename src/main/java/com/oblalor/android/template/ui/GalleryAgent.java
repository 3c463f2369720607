/*
 * Drives the photo strip of a posting form: a horizontal scroll view holding nine inflated image
 * slots, filled from a Vector of GalleryEntity items that may begin with an add-photo entry.
 * setData records the vector, rebuilds the slots through fillImages, then binds each slot to its
 * entry's bundled bitmap, a remote URL handed to ImageManager, or a scaled local file, and gives
 * each slot a click handler. Tapping the add entry opens the camera list, and tapping another slot
 * opens FullImageActivity; the dialog from getPushTypeDialog starts the system camera or a content
 * picker instead. setUIComponent must run before addDefaultBitmap or setData, since both read
 * views from it.
 */
package com.oblalor.android.template.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.config.CameraActions;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.PhotoBitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.FileType;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GalleryEntity;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * 拍照Agent
 * 
 */
public class GalleryAgent {

	// 拍照
	public static final int PHOTOHRAPH = 100;
	// 缩放
	public static final int PHOTOZOOM = 200;
	public static final int PHOTORESOULT = 300;
	/**
	 * MIME type passed to the album picker, so any image type can be chosen.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	// 照片个数初始化
	public static final int PHOTOINIT = 400;
	/**
	 * Request code 99, used when a slot tap opens FullImageActivity.
	 */
	public static final int REQUEST_GALLERY_FULL_IMAGE = 0x00000063;

	/**
	 * Add-photo area found in addDefaultBitmap when ClientApplication.initialized is set; its
	 * click opens the camera-or-album dialog.
	 */
	private RelativeLayout jobRel;

	// 选中的ID
	int mGalleryLastSelectioin;

	// 间隔
	int mImageSpacing;

	// 图片存储
	public Vector galleryEntities;

	/**
	 * Set by setData: true once the shown vector holds more than one entry, e.g. the add entry
	 * plus one photo.
	 */
	private boolean isAddComplete = false;
	// 启动模块
	TemplateActivity templateActivity;

	/**
	 * Source of the root view searched by addDefaultBitmap and fillImages; null until
	 * setUIComponent is called.
	 */
	private UIComponent uiComponent;

	// 添加图片的入口项
	private GalleryEntity addBitmapEntity;
	/**
	 * Both are reassigned by every fillImages call, so they point to the views of the latest
	 * setData.
	 */
	HorizontalScrollView scrollView;
	ViewGroup mImageContainer;

	/**
	 * Decoded once in the constructor and passed to every remote load in setData as the
	 * in-progress and failure images.
	 */
	private Bitmap mLoadingImage;
	private Bitmap mLoadingFailedImage;

	public static final String KEY_GALLERY_ENTITY_DATA = "gallery_entity_data";

	/**
	 * 初始化
	 */
	public GalleryAgent(TemplateActivity templateActivity) {
		this.templateActivity = templateActivity;

		mGalleryLastSelectioin = 0;
		// 8dp converted to pixels for the current density, e.g. 16px at density 2.0; used as each
		// slot's right margin and in the scroll offset.
		mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.templateActivity
				.getResources().getDisplayMetrics());

		mLoadingImage = BitmapFactory.decodeResource(templateActivity.getResources(), DrawableIds.image_loading);
		mLoadingFailedImage = BitmapFactory.decodeResource(templateActivity.getResources(), DrawableIds.image_load_failed);
	}

	/**
	 * 设置选中的ID
	 * 
	 * lastSelected
	 */
	public void setGallerySelection(int lastSelected) {
		// Read by the next setData, which scrolls to this index and then resets it to -1, so it
		// applies only once.
		mGalleryLastSelectioin = lastSelected;
	}

	public void setUIComponent(UIComponent uiComponent) {
		this.uiComponent = uiComponent;
	}

	/**
	 * 添加默认的位图
	 */
	public void addDefaultBitmap() {
		// Two modes: with ClientApplication.initialized, the layout's own add area opens the
		// dialog; otherwise a one-entry gallery holding the add-photo bitmap is shown in the
		// strip.
		if (ClientApplication.initialized) {
			jobRel = (RelativeLayout) uiComponent.getView().findViewById(ViewIds.add_photo_layout);
			if (jobRel != null) {
				jobRel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 提示用户选择图片方式
						Dialog dialog = getPushTypeDialog();
						dialog.show();
					}
				});
			}
		} else {
			Bitmap bitmap = BitmapFactory.decodeStream(templateActivity.getResources().openRawResource(
					DrawableIds.add_photo));
			// Kept in the field so that setPhotoData and the click handlers treat index 0 as the
			// add entry.
			addBitmapEntity = new GalleryEntity();
			addBitmapEntity.addPhotoBitmap = bitmap;
			// 显示gallery
			Vector galleryEntities = new Vector(1);
			galleryEntities.add(addBitmapEntity);
			setData(galleryEntities);
		}
	}

	public void setPhotoData(Vector gallery) {
		// The add entry is inserted at index 0 of the caller's vector itself, so that vector is
		// changed; with no add entry the data is shown as given.
		if (addBitmapEntity != null) {
			if (gallery == null) {
				gallery = new Vector();
			}
			gallery.add(0, addBitmapEntity);
		}
		setData(gallery);
	}

	public void setData(Vector gallery) {
		// Null input is ignored and leaves the strip untouched.
		if (null == gallery) {
			return;
		}
		// Keeps a reference to the caller's Vector; the click handler hands the viewer a copy of it.
		this.galleryEntities = gallery;
		int addPicCount = 0;
		if (gallery.size() > 0) {
			addPicCount = gallery.size();
		}
		if (addPicCount > 1) {
			this.setAddPicComplete(true);
		} else {
			this.setAddPicComplete(false);
		}
		// Rebuilds nine placeholder slots before binding, so indexes 0 to 8 resolve to a child
		// view.
		fillImages();
		boolean flag = gallery.size() > 0;
		if (flag) {
			GalleryEntity galleryEntity = null;
			for (int i = 0; i < gallery.size(); i++) {
				final int position = i;
				// Slot i matches entry i; a slot whose entry is null keeps its placeholder but
				// still gets a click handler.
				ImageView image = (ImageView) mImageContainer.getChildAt(i);

				// drop the first view once the ninth image is reached
				if (i == 8) {
					mImageContainer.removeViewAt(0);
				}

				galleryEntity = (GalleryEntity) gallery.get(i);
				if (null == galleryEntity) {
				} else if (galleryEntity.addPhotoBitmap != null) {
					// A bundled bitmap, such as the add-photo icon, takes precedence over both URL
					// and path.
					image.setImageBitmap(galleryEntity.addPhotoBitmap);
				}
				else {

					ImageTask task = new ImageTask();
					// 从网络中获取
					if (null != galleryEntity.imageUrl) {
						// 获得显示的URL
						task.imageUrl = BitmapUtil.getSizedImageUrl(galleryEntity.imageUrl, GJApplication.getScreenShortSide(),
								GJApplication.getScreenLongSide());
						task.subDir = "postImage";
						// Hands the slot to ImageManager along with the loading and failure
						// bitmaps decoded in the constructor.
						ImageManager.getInstance().display(task, image, mLoadingImage, mLoadingFailedImage);
					}
					// 从本地获取
					else {
						// 对于本地的url,直接使用
						task.setFilePath(galleryEntity.path);
						// Local files are read by path; a null bitmap leaves the placeholder in
						// place.
						Bitmap bitmap = ImageManager.getInstance().getBitmap(task);
						if (null != bitmap) {
							// Scaled to an 80dp square, e.g. 160px on each side at density 2.0.
							int scale = DisplayUtil.dipToPx(80.0F);
							bitmap = PhotoBitmapUtil.scaleBitmap(bitmap, scale, scale, 0);
							image.setImageBitmap(bitmap);
						}
					}
				}

				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured per slot, so the tap records which entry was
						// chosen.
						mGalleryLastSelectioin = position;
						// Position 0 is the add entry, when there is one: it opens the camera list
						// unless more than eight entries (add entry plus photos) exist.
						if (addBitmapEntity != null && mGalleryLastSelectioin == 0) {
							// 跳转至拍照页面
							if (null != galleryEntities && galleryEntities.size() > 8) {
								// The limit of 8 is formatted into the picture_max_format string.
								String alert = String.format(templateActivity.getString(StringIds.picture_max_format), 8);
								Toast.makeText(templateActivity, alert, Toast.LENGTH_LONG).show();
							}
							else {
								// 启动本地拍照
								Intent intent = new Intent(CameraActions.ganjiLifeCameraPhotoListAction);
								// Request code 1 starts the app's camera photo list.
								TemplateManager.instance.startActivityForResult(intent, 1);
							}
						} else {
							// 进入大图浏览
							if (null != galleryEntities) {
								// The full-image viewer gets a copy without the add entry (index 0,
								// when there is one), so it sees only photos; galleryEntities itself
								// is left as it is.
								int first = addBitmapEntity != null ? 1 : 0;
								Vector images = new Vector(galleryEntities.subList(first, galleryEntities.size()));

								Intent intentFullImageActivity = new Intent(templateActivity,
										FullImageActivity.class);
								// Only a fresh key goes in the intent; the copied list is kept in
								// AppPrefs under that key for the viewer to read.
								String key = AppPrefs.nextKey();
								AppPrefs.put(key, images);
								intentFullImageActivity.putExtra(
										"image_data", key);
								// Index into the copy: with the add entry present, tapping slot 3
								// gives position 2.
								intentFullImageActivity.putExtra(
										"image_position", mGalleryLastSelectioin - first);
								TemplateManager.instance.intoFullImageActivity(intentFullImageActivity, REQUEST_GALLERY_FULL_IMAGE);
							}

						}
					}
				});

				// Runs on the first loop pass only, because the value is set to -1 right after;
				// later passes skip the scroll.
				if (this.mGalleryLastSelectioin >= 0) {
					// A selection of 8 is pulled back to 7; once the loop has removed the first
					// slot, only eight children remain, at indexes 0 to 7.
					if (mGalleryLastSelectioin == 8) {
						mGalleryLastSelectioin--;
					}
					final int mGalleryLastSelectioin = this.mGalleryLastSelectioin;
					this.mGalleryLastSelectioin = -1;

					// Posted so the scroll runs after layout, when the first child has a measured
					// width; before layout, getWidth returns 0.
					mImageContainer.post(new Runnable() {
						@Override
						public void run() {
							if (mImageContainer.getChildCount() > 0) {
								final int mWidth = mImageContainer.getChildAt(0).getWidth();
								// Out-of-range indexes are skipped; e.g. width 200px, spacing 16px
								// and index 3 scroll to x = 3 × 216 = 648.
								if (mGalleryLastSelectioin >= 0 && mGalleryLastSelectioin < mImageContainer.getChildCount()) {
									int index = mGalleryLastSelectioin;
									final int moveX = index * (mWidth + mImageSpacing);
									scrollView.scrollTo(moveX, 0);
								}
								
							}
						}
					});
				}

			}
		}
	}

	private void setAddPicComplete(boolean b) {
		this.isAddComplete = b;

	}

	public boolean isAddComplete() {
		return this.isAddComplete;
	}

	private void fillImages() {
		scrollView = (HorizontalScrollView) uiComponent.getView().findViewById(ViewIds.gallery_scroll_view);
		// If the scroll view is missing, the slots are left as they are.
		if (null == scrollView) {
			return;
		}
		mImageContainer = (ViewGroup) scrollView.findViewById(ViewIds.gallery_image_container);
		// Removes the old slots, so every call starts from an empty container.
		mImageContainer.removeAllViews();

		System.gc();
		final int photoCount = 9;
		// Always nine slots, whatever the data size; setData fills as many as it has entries.
		for (int index = 0; index < photoCount; ++index) {
			LayoutInflater inflater = LayoutInflater.from(templateActivity);
			// Inflated against the container without attaching, so the layout params come from it;
			// the LinearLayout.LayoutParams cast below relies on that.
			ImageView image = (ImageView) inflater.inflate(LayoutIds.gallery_image_item, mImageContainer, false);

			image.setImageBitmap(BitmapFactory.decodeStream(templateActivity.getResources().openRawResource(
					DrawableIds.photo_placeholder)));

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
			params.rightMargin = mImageSpacing;
			mImageContainer.addView(image);
		}
	}

	/**
	 * 说明：获取选择方式dialog
	 * 
	 * @return
	 */
	final Dialog getPushTypeDialog() {
		final Dialog dialog = new Dialog(templateActivity);
		Window win = dialog.getWindow();
		// requestFeature must run before setContentView, or Android throws.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawableResource(android.R.color.transparent);

		LayoutInflater inflater = LayoutInflater.from(templateActivity);

		final View v = inflater.inflate(LayoutIds.push_type_dialog, null);
		dialog.setContentView(v);

		WindowManager.LayoutParams lParams = win.getAttributes();
		lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

		final TextView tv = (TextView)v.findViewById(ViewIds.dialog_title);
		tv.setText("请选择拍照方式");

		final TextView takePhotoText = (TextView)v.findViewById(ViewIds.take_photo_text);
		takePhotoText.setText("拍照上传");

		final TextView albumText = (TextView)v.findViewById(ViewIds.choose_from_album_text);
		albumText.setText("从相册中选择");

		final TextView cancelText = (TextView)v.findViewById(ViewIds.cancel_text);
		// Cancel only dismisses the dialog; nothing else is started.
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		final LinearLayout takePhotoLayout = (LinearLayout) v.findViewById(ViewIds.take_photo_layout);
		final LinearLayout albumLayout = (LinearLayout) v.findViewById(ViewIds.choose_from_album_layout);

		takePhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismissed first, so the dialog is gone whether the camera starts or fails.
				dialog.dismiss();
				try {
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// A new timestamped .jpg in the app's storage path; its file URI is given as
					// EXTRA_OUTPUT so the camera writes the full-size photo there.
					final File newFile = StorageUtil.getTimestampedFile(
							StorageUtil.getStoragePath(templateActivity.getApplicationContext()), FileType.image, "jpg");
					Uri undifinedCameraFileUri = Uri.fromFile(newFile);

					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, undifinedCameraFileUri);

					// The result comes back under PHOTOHRAPH (100).
					TemplateManager.instance.startActivityForResult(imageCaptureIntent, PHOTOHRAPH);
				} catch (ActivityNotFoundException e) {
					// No app handles image capture, so a toast is shown.
					AppDataUtil.showToast(templateActivity, "未找到系统相机");
				} catch (IOException e) {
					// A failure to create the file is only printed, and no camera is started.
					e.printStackTrace();
				}
				
				
			}
		});
		
		albumLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择本地照片
				dialog.dismiss();
				// The picker starts only when external storage is mounted; otherwise the
				// sdcard_unavailable text is shown.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// ACTION_GET_CONTENT with CATEGORY_OPENABLE lists only content that can be
					// opened as a stream, limited to images by the type.
					Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
					intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
					intentFromGallery.setType(IMAGE_UNSPECIFIED);
					intentFromGallery.putExtra("return-data", false);
					try {
						// The result comes back under PHOTOZOOM (200).
						TemplateManager.instance.startActivityForResult(intentFromGallery, PHOTOZOOM);
					} catch (ActivityNotFoundException e) {
						Logger.debug("gallery", e.getMessage());
						AppDataUtil.showToast(templateActivity, "未找到系统相册");
					}
				}
				else {
					AppDataUtil.showToast(templateActivity, templateActivity.getResources().getString(StringIds.sdcard_unavailable));
				}
			}
		});
		// Returned unshown; the add area's click handler calls show.
		return dialog;
	}
}
