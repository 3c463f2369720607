/*
 * Shows up to PHOTO_MAX_COUNT photo slots in a horizontal strip for a post form. Tapping a slot
 * lets the user add photos or open them full screen, and the view writes the uploaded image paths
 * into the post data. The constructor inflates the layout and builds every slot through initView
 * and fillImages. setUploadHelper must supply the activity and uploader before any slot is tapped
 * or post data is loaded, because both are used without a null check. initData redraws the slots
 * from a vector of GalleryEntity objects and then runs checkData, and loadUserPostData reads
 * canBePost as left by the last checkData call.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.oblalor.android.publish.control.ImageUploader;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.data.GalleryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class PubHorizontalScrollView extends PubBaseView implements IPubView{
	
	/**
	 * Number of slots fillImages creates; it is also the photo limit sent to the picker and shown
	 * in the full-photos toast.
	 */
	public static final int PHOTO_MAX_COUNT = 8;
    public static final int REQUEST_GALLERY_FULL_IMAGE = 99;
    private TextView mErrorView;
    LinearLayout mImageContainer;
    HorizontalScrollView mScrollView;
    
    public Vector mPerValues;
    PubBaseTemplateActivity mActivity;     
    /**
     * Entities currently shown, as passed to initData; elements are cast to GalleryEntity, and
     * null or empty means only the add button and placeholders are drawn.
     */
    public Vector galleryEntities;
    
    /**
     * Slot index of the last tap, set by the click listener; initData scrolls to it once and then
     * sets it to -1. It starts at 0, so the first initData call scrolls to slot 0.
     */
    int mGalleryLastSelectioin;
    /**
     * addBitmap marks the add slot and thumeBitmap fills empty slots; both are decoded once per
     * view instance.
     */
    private Bitmap addBitmap,thumeBitmap;
    
    /**
     * Placeholder and error images handed to ImageManager while remote images load.
     */
    private Bitmap mLoadingImage,mLoadingFailedImage;
    /**
     * Right margin between slots: 8dp converted to pixels, e.g. 16 px at density 2.0.
     */
    int mImageSpacing;
    private ImageUploader mUploadImageHelper;
    private View convertView;
	public PubHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 addBitmap=BitmapFactory.decodeResource(context.getResources(), DrawableIds.add_photo);
		 thumeBitmap=BitmapFactory.decodeResource(context.getResources(), DrawableIds.photo_placeholder);
		 
		 mLoadingImage= BitmapFactory.decodeResource(context.getResources(), DrawableIds.image_loading);
		 mLoadingFailedImage=BitmapFactory.decodeResource(context.getResources(), DrawableIds.image_load_failed);	
		 
		 mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources()
        		.getDisplayMetrics());
		
		 // Inflated without a parent, so explicit layout params are set on the next line before
		 // the view is added to this container.
		 convertView=inflater.inflate(LayoutIds.pub_horizontal_scroll_view, null);		
		 convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// initView needs convertView, and fillImages inside it needs mImageSpacing and the slot
		// bitmaps set above.
		initView();
		addView(convertView);
	}

	@Override
	public void initView() {
		mErrorView = (TextView) convertView.findViewById(ViewIds.error_text);
		mImageContainer = (LinearLayout) convertView.findViewById(ViewIds.image_container);
        mScrollView = (HorizontalScrollView) convertView.findViewById(ViewIds.scroll_view);
       
        fillImages();
	}

	/**
	 * Redraws every slot from vector and revalidates. With 1 to 7 entities, slot 0 keeps the add
	 * button and entity i goes to slot i+1; with exactly 8, entity i goes to slot i; with more
	 * than 8, no slot is targeted. Example with 3 entities: slot 0 add, slots 1-3 photos, slots
	 * 4-7 placeholders, and iteration 7 has no target slot.
	 */
	public void initData(Vector vector) {
		int imageCount;
		if (null != vector && 0 < vector.size()) {
			
				this.galleryEntities = vector;
            imageCount = galleryEntities.size();
            ImageTask task;
            ImageView imageView;
            for (int i = 0; i < mImageContainer.getChildCount(); i++) {
                task = null;
                imageView = null;
                // the first slot holds the add button while there is room for more photos
                if (imageCount > 0 && imageCount < PHOTO_MAX_COUNT) { 
                    // Guards slot i+1 on the last iteration, which leaves imageView null.
                    if (i + 1 < mImageContainer.getChildCount()) {
                        if (i == 0) {
                        	((ImageView) mImageContainer.getChildAt(0).findViewById(ViewIds.gallery_image)).setImageBitmap(addBitmap);
                        }
                        imageView = (ImageView) mImageContainer.getChildAt(i + 1).findViewById(ViewIds.gallery_image);                        
                    }
                } else if (imageCount == PHOTO_MAX_COUNT) {                		
                		imageView = (ImageView) mImageContainer.getChildAt(i).findViewById(ViewIds.gallery_image);                        
                }
             
                // Iterations past the entity count fall through to the placeholder branch.
                if (i < galleryEntities .size() && galleryEntities.get(i) != null) {                	
                    task = new ImageTask();
                    if (((GalleryEntity) galleryEntities.get(i)).imageUrl != null) {                    	
                        // Remote entity: the URL is sized to the screen's short and long sides,
                        // and ImageManager loads it into the slot.
                        task.imageUrl = BitmapUtil.getSizedImageUrl(((GalleryEntity) galleryEntities.get(i)).imageUrl, GJApplication.getScreenShortSide(),
                                GJApplication.getScreenLongSide());
                        task.subDir = "postImage";
                        ImageManager.getInstance().display(task, imageView, mLoadingImage, mLoadingFailedImage);
                    } else {
                        // Local entity: the file is loaded through ImageManager and scaled to
                        // 80x80 dp; if that returns null, the slot keeps its previous image.
                        task.setFilePath(((GalleryEntity) galleryEntities.get(i)).path);
                        Bitmap bitmap = ImageManager.getInstance().getBitmap(task);
                        if (bitmap != null) {
                        	Bitmap galleryImgBm = PhotoBitmapUtil.scaleBitmap(bitmap,
                                    DisplayUtil.dipToPx(80.0F), DisplayUtil.dipToPx(80.0F), 0);
                        	imageView.setImageBitmap(galleryImgBm);
                        }
                    }                   
                }else{
                	if (null!=imageView) {
                		imageView.setImageBitmap(thumeBitmap);										
                		}
                }
                
                // Runs at most once per initData call, because the field is set to -1 right after
                // the first pass.
                if (mGalleryLastSelectioin >= 0) {
                    // A tap on the last slot (7) makes slot 6 the scroll target instead.
                    if (mGalleryLastSelectioin == PHOTO_MAX_COUNT - 1) {
                        mGalleryLastSelectioin--;
                    }
                    final int filling = mGalleryLastSelectioin;
                    mGalleryLastSelectioin = -1;
                    // Posted so the slot's left and width are read after the container has been
                    // laid out.
                    mImageContainer.post(new Runnable() {

                        @Override
                        public void run() {
                            View selectedView = mImageContainer.getChildAt(filling);
                            final int selectedLeft = selectedView.getLeft();
                            final int selectedWidth = selectedView.getWidth();
                            // The offset is the slot's right edge measured from the left of the
                            // visible area. Example: left 400, width 100, scrollX 0 and view width
                            // 300 give 500, so the view scrolls by 300 - 500 = -200; a negative
                            // offset scrolls by the offset itself.
                            final int selectedScreenOffset = selectedLeft - mScrollView.getScrollX()
                                    + selectedWidth;
                            if (selectedScreenOffset < 0) {
                                mScrollView.smoothScrollBy(selectedScreenOffset, 0);
                            } else {
                                final int screenWidth = mScrollView.getWidth();
                                if (selectedScreenOffset > screenWidth) {
                                    mScrollView.smoothScrollBy(screenWidth - selectedScreenOffset, 0);
                                }
                            }
                        }
                    });
                }	
               
            }
        } else {
            // Empty or null input is stored as is, so checkData and the click handlers see it, and
            // the slots reset to add plus placeholders.
            this.galleryEntities = vector;
            int count = mImageContainer.getChildCount();
            ImageView image;
            for (int i = 0; i < count; i++) {
                image = (ImageView) mImageContainer.getChildAt(i).findViewById(ViewIds.gallery_image);
                image.setImageBitmap(i == 0 ? addBitmap : thumeBitmap);                    
                
            }
        }

        // Validation runs after every redraw; isContainerChild decides whether errors show inline
        // or on the enclosing container.
        checkData(isContainerChild(convertView)); 
      
	}
    
    

    /**
     * Adds the slots to mImageContainer each time it runs, so a second call would append another
     * PHOTO_MAX_COUNT slots.
     */
    private void fillImages() {
        if (mImageContainer != null) {
            LinearLayout container;       
            System.gc();
            for (int i = 0; i < PHOTO_MAX_COUNT; i++) {
                final int position = i;              
               
                // Inflated with the container as root but not attached, so getLayoutParams returns
                // LinearLayout params that the cast and margin below rely on.
                container = (LinearLayout) inflater.inflate(LayoutIds.pub_gallery_item, mImageContainer, false);
               
                final ImageView gview = (ImageView) container.findViewById(ViewIds.gallery_image);
                
               if (i==0) {
            	   gview.setImageBitmap(addBitmap);
               }else{
            	   gview.setImageBitmap(thumeBitmap);
               }             
               
              
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                layoutParams.rightMargin = mImageSpacing;
                mImageContainer.addView(container);
               
                gview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Recorded before branching, so the next initData scrolls back to this
                        // slot even when the tap opens the picker.
                        mGalleryLastSelectioin = position;
                        if (mGalleryLastSelectioin == 0) {
                            // Slot 0 is the add entry, so more than PHOTO_MAX_COUNT entries means
                            // the photos are full.
                            if ((null != galleryEntities) && (galleryEntities.size() > PHOTO_MAX_COUNT)) {
                                String maxPhotoTip = String.format(
                                        mActivity.getString(StringIds.photo_max_count_tip), PHOTO_MAX_COUNT);
                                Toast.makeText(mActivity, maxPhotoTip, Toast.LENGTH_LONG).show();
                                return;
                            }

                            // With PHOTO_MAX_COUNT photos slot 0 shows the first photo, which opens
                            // like the others.
                            if (null == galleryEntities || galleryEntities.size() < PHOTO_MAX_COUNT) {
                                // Picker extras: e.g. 3 photos give photoCount 3 and photoRemain
                                // 5; request code 1000 comes back to mActivity's onActivityResult.
                                int selectCount = (galleryEntities == null ? 0 : galleryEntities
                                        .size());
                                Intent intent = new Intent(
                                        CameraActions.ganjiLifeCameraPhotoListAction);
                                Bundle bundle = new Bundle();
                                bundle.putInt("photoCount", selectCount);
                                bundle.putInt("photoRemain", PHOTO_MAX_COUNT - selectCount);
                                bundle.putBoolean("photoSingel", false);
                                bundle.putInt("photoType", 1);
                                intent.putExtras(bundle);
                                mActivity.startActivityForResult(intent, 1000);
                                return;
                            }
                        }
                        // Reached for slots 1-7, and for slot 0 when exactly PHOTO_MAX_COUNT
                        // entities exist; empty slots are not filtered out here.
                        JumpToFullImageActivity(mGalleryLastSelectioin);                        
                    }
                });
               
            }           
        }
    }

    
    /**
     * Opens the full-screen viewer with request code 1001. The entity vector is stored in AppPrefs
     * under a fresh key, and only that key travels as an intent extra. Nothing happens when
     * galleryEntities is null. Example: with 3 photos, a tap on slot 2 opens position 1.
     */
    final void JumpToFullImageActivity(int position) {
        if (null != galleryEntities) {
           
            Intent intent = new Intent(mActivity, FullImageActivity.class);
            String key = AppPrefs.nextKey();
            AppPrefs.put(key, galleryEntities);
            intent.putExtra("image_data", key);
            // Slots after 0 are offset by one while the add button is shown; a tap on slot 0 maps
            // to entity 0.
            intent.putExtra("image_position", (position == 0 || galleryEntities.size() >= PHOTO_MAX_COUNT) ? position : position - 1);
            mActivity.startActivityForResult(intent, 1001);
        }
    }
    
	/**
	 * Sets canBePost. A required field passes only when galleryEntities is non-null with at least
	 * num entries, which in effect is size >= num; optional fields always pass. On failure tip is
	 * formatted with num; inside a container, the inline error stays hidden and the container
	 * shows the message.
	 */
	@Override
	public boolean checkData(boolean isContainer) {
		 if (isRequired) {
	        	 if (galleryEntities != null && (galleryEntities == null || galleryEntities.size() >= num)) {
	        		 canBePost = true;
	             } else {
	            	 canBePost = false;
	             }
	        }
	        else {
	            	canBePost = true;
	        }        

	        if (canBePost) {
	            if (isContainer) {
	                mErrorView.setVisibility(View.GONE);
	                isHideContainerError(convertView);
	            } else {
	                mErrorView.setVisibility(View.GONE);
	            }
	        } else {
	            String errorInfo = String.format(tip, num);
	            if (isContainer) {
	                mErrorView.setVisibility(View.GONE);
	                isShowContainerError(convertView, errorInfo);
	            } else {
	                mErrorView.setText(errorInfo);
	                mErrorView.setVisibility(View.VISIBLE);
	            }
	        }
		return canBePost;
	}

	/**
	 * Puts an "images" entry in map holding a LinkedHashMap whose own "images" key is a JSON-style
	 * array string. The inner map is empty when no paths were collected. map is left untouched
	 * when canBePost is false or no entities are set.
	 */
	@Override
	public HashMap loadUserPostData(HashMap map) {

		if (canBePost && null != galleryEntities) {
			String images = "";
			List<String> imageUploads = new ArrayList<String>();
			HashMap<Uri, String> photoUrls = mUploadImageHelper.getUrlMap();
			ArrayList<Uri> uriList = mActivity.getPhotoUriList();
			// Order: the activity's imageUrls first, then the uploaded URL for each picked Uri in
			// list order; Uris with no entry in the uploader's map are left out.
			imageUploads.addAll(mActivity.imageUrls);
			if (uriList != null) {
				for (Uri uri : uriList) {
					if (photoUrls != null && photoUrls.containsKey(uri)) {
						imageUploads.add(photoUrls.get(uri));
					}
				}
			}
			int size = imageUploads.size();
			for (int i = 0; i < size; i++) {
				String url = imageUploads.get(i);
				if (url != null) {
					String lowerUrl = url.toLowerCase();
					// Only http URLs lose their scheme and host: everything up to and including
					// the first slash after the host is dropped, so a URL ending in host +
					// "/a/b.jpg" becomes "a/b.jpg". URLs with no slash after the host are kept
					// whole.
					if (lowerUrl.startsWith("http://")) {
						int index = url.indexOf("/", "http://".length());
						if (index >= 0) {
							index += "/".length();
							imageUploads.set(i, url.substring(index));
						}
					}

				}
			}
			if (!imageUploads.isEmpty()) {
				// Elements are wrapped in quotes and joined with commas, with no escaping: two
				// paths give ["a.jpg","b.jpg"], and a single path gives the same shape.
				StringBuffer buffer = new StringBuffer();
				// JSON array of image paths
				if (imageUploads.size() == 1) {
					buffer.append("[\"").append(imageUploads.get(0)).append("\"]");
					images = buffer.toString();
				} else {
					buffer.append("[");
					for (int i = 0; i < imageUploads.size(); i++) {
						if (i != imageUploads.size() - 1) {
							buffer.append("\"");
							buffer.append(imageUploads.get(i));
							buffer.append("\",");
						} else {
							buffer.append("\"");
							buffer.append(imageUploads.get(i));
							buffer.append("\"");
						}
					}
					buffer.append("]");
					images = buffer.toString();
				}
			}
			LinkedHashMap mHashMap = new LinkedHashMap();
			if (!TextUtils.isEmpty(images)) {
				mHashMap.put("images", images);
			}
			map.put("images", mHashMap);
		}

		return map;
	}
	
	 public void setUploadHelper(ImageUploader helper, PubBaseTemplateActivity activity) {
        mUploadImageHelper = helper;
        mActivity = activity;
    }
	
	/**
	 * Adds nothing to the base class behaviour.
	 */
	@Override
	public void ininRecoveryData( HashMap map){
		super.ininRecoveryData(map);
		
	}
}
