/*
 * Lets the user add a single photo to a job post, either from the camera or from a gallery picker,
 * and writes the uploaded image paths into the post data. A tap opens a two-choice dialog whose
 * buttons start the matching system activity through mActivity, so results arrive in that
 * activity. initData takes the bitmap to display, and checkData treats the field as filled once a
 * non-null bitmap has arrived. loadUserPostData builds the images entry from the activity's URI
 * list, its imageUrls and the uploader's URL map. setUploadHelper must be called before any tap or
 * data load, because mActivity and mUploadImageHelper are used unchecked.
 */
package com.oblalor.android.publish.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.FileType;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.publish.control.ImageUploader;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *发布招聘时 添加一张图片view
 */
public class PubJobAddPhotoView extends PubBaseView implements IPubView {
    /**自己的view*/
    private View convertView;
	/** 参数 hashmap */
	private HashMap keyValue = new HashMap();

	/** 添加头像的viewbitmap */
    private Bitmap addBitmap;
    
    /**
     * Shows the bitmap given to initData.
     */
    private ImageView mAddImageView;
    
    /**
     * Inline error text, made visible only when this view is not inside a container.
     */
    private TextView mErrorView;
    
    /**
     * Host activity: starts the camera and picker, shows toasts, and supplies photo URIs and
     * imageUrls for loadUserPostData.
     */
    PubBaseTemplateActivity mActivity;   
    
    /**
     * Its URL map, keyed by picked Uri, gives the uploaded URL for each photo.
     */
    private ImageUploader mUploadImageHelper;
    
	/**
	 * convertView has no parent when inflated, so its layout params are set explicitly; initView
	 * runs before addView because it needs the inflated children.
	 */
	public PubJobAddPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		 convertView=inflater.inflate(LayoutIds.pub_job_add_photo_view, null);	
		 convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		 initView();
		 addView(convertView); 
		 
	}
	
	public void setUploadHelper(ImageUploader helper, PubBaseTemplateActivity activity) {
        mUploadImageHelper = helper;
        mActivity = activity;
    }

	@Override
	public void initView() {
		mErrorView = (TextView) convertView.findViewById(ViewIds.error_text);
		mAddImageView=(ImageView) convertView.findViewById(ViewIds.add_image);	
		
		RelativeLayout mLayout=(RelativeLayout) convertView.findViewById(ViewIds.add_photo_layout);
		// A new dialog is created on every tap, and each button dismisses it before starting its
		// activity.
		mLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final TwoSeclectDialog dialog=new TwoSeclectDialog(getContext());				
				dialog.setData("请选择拍照方式", "拍照上传", "从相册中选择");
				dialog.show();
				
				dialog.mFirst.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						try {
				        	Intent intent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				        	// The camera writes to the file from StorageUtil.getTimestampedFile
				        	// under the app storage path. If creating it throws IOException, the
				        	// error is only printed and nothing is launched; the result comes back
				        	// to mActivity with request code 1003.
				        	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(StorageUtil.getTimestampedFile(StorageUtil.getStoragePath(mActivity), FileType.image, "jpg")));  
				        		                        		
				            mActivity.startActivityForResult(intent, 1003);
				                
				        } catch (ActivityNotFoundException e) {
				        	AppDataUtil.showToast(mActivity, "未找到系统相机");
				       
				        } catch (IOException e) {
							e.printStackTrace();
						}	
					}
				});
				
				
				dialog.mSecond.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						
			            // The gallery route requires mounted external storage; otherwise only a
			            // toast is shown.
			            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			            	AppDataUtil.showToast(mActivity, mActivity.getResources().getString(StringIds.sdcard_unavailable));			                
			            } else {
			                try {
			                	// Any openable image content may be picked, and the result comes
			                	// back with request code 1004.
			                	Intent intent =  new Intent(Intent.ACTION_GET_CONTENT);
			                	intent.addCategory(Intent.CATEGORY_OPENABLE);
			                	intent.setType("image/*");
			                	intent.putExtra("return-data", false);
			                	
			                	
			                	mActivity.startActivityForResult(intent, 1004);                
			                
			                } catch (ActivityNotFoundException e) {
			                    Logger.debug("ganji", e.getMessage());
			                    AppDataUtil.showToast(mActivity, "未找到系统相册");	                    
			                }
			            }
					}
				});
			}
		});

	}

	/**
	 * A required field passes only after initData has stored a non-null bitmap; because null
	 * bitmaps are ignored there, it keeps passing once it has passed. Errors are shown the same
	 * way as in PubHorizontalScrollView, on the container or inline.
	 */
	@Override
	public boolean checkData(boolean isContainerChild) {
		 if (isRequired) {       	
        	 canBePost = (addBitmap!=null);         	
        }
        else {
        	canBePost = true;
        }        

        if (canBePost) {
            if (isContainerChild) {
                mErrorView.setVisibility(View.GONE);
                isHideContainerError(convertView);
            } else {
                mErrorView.setVisibility(View.GONE);
            }
        } else {
            String errorInfo = String.format(tip, num);
            if (isContainerChild) {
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
	 * Writes data's "images" entry only when canBePost; otherwise data is returned unchanged.
	 */
	@Override
	public HashMap loadUserPostData(HashMap data) {		
		 if (canBePost) {

	                String images = "";
	                List<String> imageUploads = new ArrayList<String>();
	                // Uploaded URLs for picked Uris come first, in list order, skipping Uris the
	                // uploader has not mapped.
	                ArrayList<Uri> uriList = mActivity.getPhotoUris();
	                HashMap<Uri, String> photoUrls = mUploadImageHelper.getUrlMap();
	                if (uriList != null) {
	                    for (Uri uri : uriList) {
	                        if (photoUrls != null && photoUrls.containsKey(uri)) {
	                            imageUploads.add(photoUrls.get(uri));
	                        }
	                    }
	                }
	                // When the uploader's map exists but is empty, every activity imageUrl is
	                // added; when it is null or has entries, imageUrls from index 1 on are added.
	                // Example: imageUrls [u0, u1] with one uploaded photo gives that upload's URL,
	                // then u1.
	                if (null != photoUrls && photoUrls.size() == 0) {
	                    imageUploads.addAll(mActivity.imageUrls);
	                } else {
	                    // the first url is skipped
	                    if (mActivity.imageUrls != null) {
	                        if (mActivity.imageUrls.size() > 0) {
	                            for (int i = 1; i < mActivity.imageUrls.size(); i++) {
	                                imageUploads.add((String) mActivity.imageUrls.get(i));
	                            }
	                        }
	                    }
	                }
	                int size = imageUploads.size();
	                for (int i = 0; i < size; i++) {
	                    String url = imageUploads.get(i);
	                    if (url != null) {
	                        String lowerUrl = url.toLowerCase();
	                        // For http URLs the scheme, host and following slash are removed,
	                        // leaving only the path; other URLs are kept as they are.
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
	                    // Builds a quoted, comma-separated array with no escaping, e.g.
	                    // ["a.jpg","b.jpg"].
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
	                // The inner map is put even when it is empty, so data always gets an "images"
	                // key on this path.
	                LinkedHashMap mHashMap = new LinkedHashMap();
	                if (!TextUtils.isEmpty(images)) {
	                    mHashMap.put("images", images);
	                }
	                data.put("images", mHashMap);

		 }
		return data;
	}
	
	/**
	 * 添加头像的bitmap
	 * @param addImageBitmap 
	 */	
	public void initData(Bitmap addImageBitmap) {
        // Null input is ignored, so the previous bitmap and the checkData outcome stay as they
        // were.
        if (addImageBitmap != null) {
            addBitmap = addImageBitmap;
            mAddImageView.setImageBitmap(addImageBitmap);
        }
    }

}
