/*
 * Adapter that shows a Vector of GalleryEntity images, one ImageView per item. Each row uses, in
 * order of preference, the entity's ready addPhotoBitmap, a remote image loaded through
 * ImageManager.display with loading and failure placeholders, or a local file read through
 * ImageManager and scaled to an 80 dp box. The placeholder bitmaps are decoded once in the
 * constructor. setData swaps the list and notifies observers.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.PhotoBitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.data.GalleryEntity;

import java.util.Vector;

public class GalleryAdapter extends BaseAdapter {

	/**
	 * Null until setData receives a non-null vector; every reader treats null as an empty list.
	 */
	public Vector galleryEntities;

	private LayoutInflater layoutInflater;

	private TemplateActivity templateActivity;
	
	private Bitmap mLoadingImage;

	private Bitmap mLoadingFailedImage; 

	public GalleryAdapter(TemplateActivity activity) {
		templateActivity = activity;
		layoutInflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		mLoadingImage = BitmapFactory.decodeResource(activity.getResources(),
				DrawableIds.image_loading); // 图片加载中的图片
		mLoadingFailedImage = BitmapFactory.decodeResource(
				activity.getResources(), DrawableIds.image_loading_failed);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public void setData(Vector vector) {
		// A null vector is ignored: the previous list stays and no refresh is sent.
		if (vector != null) {
			galleryEntities = vector;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return galleryEntities != null ? galleryEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the entity's uri rather than the entity, and null for a position past
		// the end.
		if (galleryEntities != null && position < galleryEntities.size()) {
			GalleryEntity entity = (GalleryEntity) galleryEntities.get(position);
			return entity.uri;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(LayoutIds.gallery_item, parent, false);
			GalleryViewHolder viewHolder = new GalleryViewHolder(this);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(ViewIds.photo_image);
			convertView.setTag(viewHolder);
		}

		final GalleryViewHolder viewHolder = (GalleryViewHolder) convertView.getTag();
		if (galleryEntities != null && galleryEntities.size() > 0) {
			// Positions past the end are clamped to the last entity, e.g. size 3 and position 5
			// bind index 2.
			int index = (position > (galleryEntities.size() - 1)) ? (galleryEntities.size() - 1) : position;
			final GalleryEntity entity = (GalleryEntity) galleryEntities.get(index);
			if (entity.addPhotoBitmap != null) {
				viewHolder.photoImageView.setImageBitmap(entity.addPhotoBitmap);
			} else {
				ImageTask photoTask = new ImageTask();
				if(null != entity.imageUrl){
					// The remote URL is rewritten to request a size based on the screen's short
					// and long sides.
					photoTask.imageUrl = BitmapUtil.getSizedImageUrl(entity.
							imageUrl, GJApplication.getScreenShortSide(),GJApplication.getScreenLongSide());					
					// 设置缓存目录
					photoTask.subDir = "postImage";
					ImageManager imageManager = ImageManager.getInstance();
					imageManager.display(photoTask, viewHolder.photoImageView,
							mLoadingImage, mLoadingFailedImage);
				} else {
					// 选本地图片时
					photoTask.setFilePath(entity.path);
					ImageManager imageManager = ImageManager.getInstance();
					// A local file is read through ImageManager in this call; if no bitmap comes
					// back, the ImageView is left unchanged and keeps what it last showed.
					Bitmap returnBitmap = imageManager.getBitmap(photoTask);
					if (returnBitmap != null) {
						// The bitmap is scaled to fit an 80 dp by 80 dp box, converted to pixels
						// for this screen.
						Bitmap scaled = PhotoBitmapUtil.scaleBitmap(returnBitmap,
								DisplayUtil.dipToPx(80f),  
								DisplayUtil.dipToPx(80f), 0);
						viewHolder.photoImageView.setImageBitmap(scaled);
					}
				
				}
			}
		}

		return convertView;
	}
}
