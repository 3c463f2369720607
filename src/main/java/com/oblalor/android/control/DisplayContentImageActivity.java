/*
 * Shows a list of image URLs as swipeable full-screen pages, lets the user save the current image
 * as a JPEG on external storage, and hands the last shown index back on the back key. onCreate
 * takes the URL vector from AppDataUtil, records in savedStates whether each URL already has a
 * saved file, adds one indicator dot per URL and installs the pager adapter and listeners.
 * showImage fills a page at once from ImageManager and tries three sources in turn: a screen-sized
 * URL, the raw URL, then the list-size image path. showLoadedImage handles bitmaps that arrive
 * later by matching the task tag to a pager child's holder URL. imageIndex is shared state that
 * drives the indicators, the save button and the result intent.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.album.AlbumViewPager;
import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.ui.photoview.PhotoTapListener;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.FileType;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StorageType;
import com.oblalor.android.lib.debug.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DisplayContentImageActivity extends GJLifeActivity {
    Context context;
    TextView titleView;
    ImageView saveButton;
    LinearLayout bottomBar;
    /**
     * One dot per URL, added in URL order, so list position i matches page i in updateIndicators.
     */
    private List indicatorViews = new ArrayList();
    /**
     * Starts from the intent extra "imageIndex" (default 0) and is returned to the caller when the
     * back key is pressed.
     */
    int imageIndex;
    /**
     * Filled from the handed-over vector in onCreate; the same instance is passed to the pager
     * adapter.
     */
    Vector imageUrls = new Vector(0);
    /**
     * Maps each URL to a Boolean; true means a saved file exists, and in that case the save button
     * is hidden.
     */
    HashMap savedStates = new HashMap();
    /**
     * True only while the first jump to a non-zero imageIndex is pending; clearInitialScroll
     * resets it.
     */
    boolean isInitialScroll = false;
    ImageLoadCallback imageLoadCallback;
    View.OnClickListener clickListener;
    PhotoTapListener photoTapListener;
    private ImageView backButton;
    private AlbumViewPager viewPager;

    /**
     * Builds the three listeners once, so every ImageTask created here shares the same
     * imageLoadCallback instance.
     */
    public DisplayContentImageActivity() {
        imageLoadCallback = new ImageLoadListener(this);
        clickListener = new ImageBarToggleClickListener(this);
        photoTapListener = new ImagePhotoTapListener(this);
    }

    /**
     * Does nothing unless the view is non-null and its tag is an ImageViewHolder; the activity is
     * passed in explicitly because the method is static.
     */
    static void showImage(DisplayContentImageActivity activity, View view, String url) {
        Bitmap bitmap = null;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            Object tag = view.getTag();
            if (tag != null && tag instanceof ImageViewHolder) {
                ImageViewHolder holder = (ImageViewHolder) tag;
                // A null or empty URL skips all loading, shows the unavailable drawable and a
                // toast.
                if (!TextUtils.isEmpty(url)) {
                    holder.image = null;
                    ImageTask task = new ImageTask();
                    task.subDir = "postImage_details";
                    // Asks for a copy sized to the screen; on a 720x1280 screen BitmapUtil gets
                    // 720 and 1280, and requestWidth and requestHeight pass the same bounds on.
                    task.imageUrl = BitmapUtil.getSizedImageUrl(url, GJApplication.getScreenShortSide(),
                            GJApplication.getScreenLongSide());
                    // The tag holds the raw URL, not the sized one, so a result that arrives later
                    // can be matched against holder.url.
                    task.tag = url;
                    task.requestWidth = GJApplication.getScreenShortSide();
                    task.requestHeight = GJApplication.getScreenLongSide();
                    // Records the current request on the holder, replacing any earlier one.
                    holder.image = task;
                    task.callback = activity.imageLoadCallback;
                    try {
                        System.gc();
                        // getBitmap may return a cached bitmap that has already been recycled,
                        // which cannot be drawn, so loadBitmap decodes it again in that case.
                        bitmap = ImageManager.getInstance().getBitmap(task);
                        if (bitmap != null && bitmap.isRecycled()) {
                            bitmap = ImageManager.getInstance().loadBitmap(task);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        System.gc();
                    }
                    // Fall back to the original url
                    if (bitmap == null) {
                        // Drops the sized task from the manager before the raw URL is tried.
                        ImageManager.getInstance().removeTask(task);
                        ImageTask originalTask = new ImageTask();
                        originalTask.subDir = "postImage_details";
                        originalTask.imageUrl = url;
                        originalTask.tag = url;
                        originalTask.callback = activity.imageLoadCallback;
                        try {
                            System.gc();
                            bitmap = ImageManager.getInstance().getBitmap(originalTask);
                            if (bitmap != null && bitmap.isRecycled()) {
                                bitmap = ImageManager.getInstance().loadBitmap(originalTask);
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();
                        }
                    }
                    // Fall back to the list image
                    if (bitmap == null) {
                        ImageManager.getInstance().removeTask(task);
                        ImageTask listTask = new ImageTask();
                        listTask.subDir = "postImage";
                        // Last source: the list-size image under the "postImage" subdirectory,
                        // with its path derived by BitmapUtil.getImagePath.
                        listTask.imageUrl = BitmapUtil.getImagePath(url);
                        listTask.tag = url;
                        listTask.callback = activity.imageLoadCallback;
                        try {
                            System.gc();
                            bitmap = ImageManager.getInstance().getBitmap(listTask);
                            if (bitmap != null && bitmap.isRecycled()) {
                                bitmap = ImageManager.getInstance().loadBitmap(listTask);
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();
                        }
                    }
                    // Exactly one of photoView (zoomable bitmap) or imageView (unavailable
                    // drawable) is left visible, and the loading view is hidden in both cases.
                    if (bitmap != null) {
                        holder.loadingView.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.GONE);
                        holder.photoView.setVisibility(View.VISIBLE);
                        holder.photoView.setImageBitmap(bitmap);
                    } else {
                        holder.loadingView.setVisibility(View.GONE);
                        holder.photoView.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.VISIBLE);
                        try {
                            holder.imageView.setImageDrawable(GJApplication.getInstance().getResources()
                                    .getDrawable(DrawableIds.image_unavailable));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.photoView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    try {
                        holder.imageView.setImageDrawable(GJApplication.getInstance().getResources()
                                .getDrawable(DrawableIds.image_unavailable));
                    } catch (OutOfMemoryError e) {
                        Logger.error("ganji", e.getMessage());
                    }
                    // Shown only for an empty URL; a failed load shows the placeholder without a
                    // toast.
                    activity.toast("\u65e0\u6cd5\u663e\u793a\u6b64\u56fe\u7247\uff01");
                }
            }
        }
    }

    /**
     * Loads the image through the same three sources as showImage, but the tasks get no callback
     * or tag, so only a bitmap returned right away can be saved. fileKey, the hash of the raw URL,
     * both detects an earlier save and starts the new file name.
     */
    static void saveImage(DisplayContentImageActivity activity, String url) {
        Bitmap bitmap = null;
        String fileKey = BitmapUtil.hashKey(url);
        ImageTask task = new ImageTask();
        task.subDir = "postImage_details";
        task.imageUrl = BitmapUtil.getSizedImageUrl(url, GJApplication.getScreenShortSide(),
                GJApplication.getScreenLongSide());
        task.requestWidth = GJApplication.getScreenShortSide();
        task.requestHeight = GJApplication.getScreenLongSide();
        try {
            System.gc();
            bitmap = ImageManager.getInstance().getBitmap(task);
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = ImageManager.getInstance().loadBitmap(task);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        if (bitmap == null) {
            ImageManager.getInstance().removeTask(task);
            ImageTask originalTask = new ImageTask();
            originalTask.subDir = "postImage_details";
            originalTask.imageUrl = url;
            try {
                System.gc();
                bitmap = ImageManager.getInstance().getBitmap(originalTask);
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = ImageManager.getInstance().loadBitmap(originalTask);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
        if (bitmap == null) {
            ImageManager.getInstance().removeTask(task);
            ImageTask listTask = new ImageTask();
            listTask.subDir = "postImage";
            listTask.imageUrl = BitmapUtil.getImagePath(url);
            try {
                System.gc();
                bitmap = ImageManager.getInstance().getBitmap(listTask);
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = ImageManager.getInstance().loadBitmap(listTask);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
        if (bitmap != null) {
            boolean saved;
            try {
                // With no mounted SD card the method shows a toast and returns before anything is
                // written or marked.
                if (!StorageUtil.isSdCardMounted()) {
                    Toast.makeText(GJApplication.getInstance(), "\u4e0d\u5b58\u5728sdcard", Toast.LENGTH_SHORT).show();
                    return;
                }
                // If an earlier file with this key exists, no new file is written; the URL is
                // marked as saved and the button is hidden.
                if (activity.isImageSaved(fileKey)) {
                    Toast.makeText(GJApplication.getInstance(),
                            "\u60a8\u5df2\u7ecf\u4fdd\u5b58\u8fc7\u4e86\u8fd9\u5f20\u56fe\u7247,\u8bf7\u52ff\u91cd\u590d\u4fdd\u5b58\uff01",
                            Toast.LENGTH_SHORT).show();
                    activity.savedStates.put(url, true);
                    activity.saveButton.setVisibility(View.GONE);
                    return;
                }
                String rootPath = StorageUtil.getPathForType(activity.context, StorageType.SDCARD);
                FileType fileType = FileType.image;
                File dir = StorageUtil.createDir(rootPath + "/" + fileType.name());
                // The condition is false for "jpg", so the extension is always ".jpg".
                String extension = "jpg".startsWith(".") ? "jpg" : "." + "jpg";
                // The name is key + "image" + "-" + millis + ".jpg"; for example, key abc at 1000
                // ms gives abcimage-1000.jpg in <root>/image. The timestamp keeps names distinct,
                // and isImageSaved finds the file by the key alone.
                File imageFile = new File(dir, fileKey + fileType.name() + "-" + System.currentTimeMillis() + extension);
                StorageUtil.createFileSafely(imageFile);
                Logger.debug("createTempFile", "createTempFile captureFile.exists = " + imageFile.exists());
                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(imageFile));
                // Writes JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
            // Only a completed write marks the URL as saved and hides the save button.
            if (saved) {
                Toast.makeText(GJApplication.getInstance(), "\u56fe\u7247\u6210\u529f\u4fdd\u5b58\u81f3sdcard/image", Toast.LENGTH_SHORT).show();
                activity.savedStates.put(url, true);
                activity.saveButton.setVisibility(View.GONE);
            } else {
                Toast.makeText(GJApplication.getInstance(), "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when none of the three sources produced a bitmap.
            Toast.makeText(GJApplication.getInstance(), "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears isInitialScroll and always returns false.
     */
    static boolean clearInitialScroll(DisplayContentImageActivity activity, boolean value) {
        activity.isInitialScroll = false;
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Async load callback: finds the pager child whose holder url equals the task tag, and if none
     * matches shows nothing.
     */
    protected final void showLoadedImage(Bitmap bitmap, ImageTask loadedTask) {
        if (loadedTask != null) {
            ImageViewHolder imageViewHolder = null;
            // imageViewHolder is set back to null at the end of each iteration that does not
            // match, so after the loop a non-null holder is always the matching page.
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view != null) {
                    imageViewHolder = (ImageViewHolder) view.getTag();
                    if ((imageViewHolder != null) && ((loadedTask.tag + "").equals(imageViewHolder.url))) {
                        break;
                    }
                }
                imageViewHolder = null;
            }
            if (imageViewHolder != null) {
                Bitmap shownBitmap = bitmap;
                // A null result from the loader triggers one synchronous try at the list-size
                // image, whose path is derived from the loaded task's imageUrl.
                if (bitmap == null) {
                    ImageTask task = new ImageTask();
                    task.imageUrl = BitmapUtil.getImagePath(loadedTask.imageUrl);
                    task.subDir = "postImage";
                    task.requestWidth = GJApplication.getScreenShortSide();
                    task.requestHeight = GJApplication.getScreenLongSide();
                    try {
                        System.gc();
                        shownBitmap = ImageManager.getInstance().loadBitmap(task);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        System.gc();
                        shownBitmap = null;
                    }
                }
                // A bitmap is shown in photoView; otherwise the page shows the load-failed
                // drawable, which is different from the unavailable one used in showImage.
                if (shownBitmap != null) {
                    imageViewHolder.loadingView.setVisibility(View.GONE);
                    imageViewHolder.imageView.setVisibility(View.GONE);
                    imageViewHolder.photoView.setVisibility(View.VISIBLE);
                    imageViewHolder.photoView.setImageBitmap(shownBitmap);
                    return;
                }
                imageViewHolder.loadingView.setVisibility(View.GONE);
                imageViewHolder.photoView.setVisibility(View.GONE);
                imageViewHolder.imageView.setVisibility(View.VISIBLE);
                try {
                    imageViewHolder.imageView
                            .setImageDrawable(GJApplication.getInstance().getResources()
                                    .getDrawable(DrawableIds.image_load_failed));
                    return;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the parent reports an unexpected stop, no layout is set and nothing below runs.
        if (mApplicationStopedUnexpectedly)
            return;
        context = getApplicationContext();
        setContentView(LayoutIds.display_content_image);
        Intent intent = getIntent();
        // A missing data key ends the activity at once.
        if (!AppDataUtil.containsKey(intent.getStringExtra("key"))) {
            finish();
        } else {
            imageIndex = intent.getIntExtra("imageIndex", 0);
            Vector vector = (Vector) AppDataUtil.get(intent.getStringExtra("key"), true);
            // A null or empty vector also finishes the activity, so imageUrls always holds at
            // least one URL past this point.
            if (vector == null || vector.size() <= 0) {
                finish();
            } else {
                imageUrls.clear();
                // Each element is cast to String, and isImageSaved scans the image folder once per
                // URL to seed savedStates.
                for (Object object : vector) {
                    String s = (String) object;
                    imageUrls.add(s);
                    if (isImageSaved(BitmapUtil.hashKey(s)))
                        savedStates.put(s, Boolean.valueOf(true));
                    else
                        savedStates.put(s, Boolean.valueOf(false));
                }
                imageUrls.trimToSize();
                bottomBar = (LinearLayout) findViewById(ViewIds.bottom_bar);
                saveButton = (ImageView) findViewById(ViewIds.right_image_btn);
                // The save button background follows the app-wide style flag.
                if (GJApplication.useAlternateStyle)
                    saveButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.title_button_bg_alt));
                else
                    saveButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.title_button_bg));
                saveButton.setImageDrawable(getResources().getDrawable(DrawableIds.ic_save));
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setOnClickListener(new ImageShareClickListener(this));
                titleView = (TextView) findViewById(ViewIds.center_text);
                backButton = (ImageView) findViewById(ViewIds.left_image_btn);
                backButton.setBackgroundResource(DrawableIds.title_back_bg);
                backButton.setImageResource(DrawableIds.ic_back);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new ImageCloseClickListener(this));
                viewPager = (AlbumViewPager) findViewById(ViewIds.album_pager);
                viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
                viewPager.setAdapter(new DisplayContentImageAdapter(this, imageUrls));
                LinearLayout linearlayout = (LinearLayout) findViewById(ViewIds.indicator_container);
                // Adds one dot per URL, then leaves the loop. The dot is added to the container
                // before its margins are read, because getLayoutParams returns the LinearLayout
                // params only after addView.
                int i = 0;
                do {
                    if (i >= imageUrls.size()) {
                        // Only when the start index is 0 does this code set the title with the
                        // page count, the save button state and the indicators. For any other
                        // index it sets isInitialScroll before setCurrentItem, so the flag is
                        // already true while the pager moves.
                        if (imageIndex == 0) {
                            titleView.setText((new StringBuilder()).append("\u7B2C1\u5F20").append("  (\u5171")
                                    .append(imageUrls.size()).append("\u5F20)").toString());
                            Boolean boolean1 = (Boolean) savedStates.get(imageUrls.get(0));
                            // A missing entry is treated like a saved image, so the button is
                            // hidden.
                            if (boolean1 == null || boolean1.booleanValue())
                                saveButton.setVisibility(View.GONE);
                            else
                                saveButton.setVisibility(View.VISIBLE);
                            updateIndicators();
                            isInitialScroll = false;
                        } else {
                            isInitialScroll = true;
                            viewPager.setCurrentItem(imageIndex);
                        }
                        break;
                    }
                    ImageView imageview = new ImageView(this);
                    imageview.setImageResource(DrawableIds.indicator_normal);
                    linearlayout.addView(imageview);
                    ((LinearLayout.LayoutParams) imageview.getLayoutParams()).leftMargin = DisplayUtil
                            .dipToPx(2.5F);
                    ((LinearLayout.LayoutParams) imageview.getLayoutParams()).rightMargin = DisplayUtil
                            .dipToPx(2.5F);
                    indicatorViews.add(imageview);
                    i++;
                } while (true);
            }
        }
    }

    /**
     * Marks the dot at imageIndex as selected and every other dot as normal; an index outside the
     * list leaves all dots normal.
     */
    final void updateIndicators() {
        if (indicatorViews != null) {
            int i = 0;
            Iterator iterator = indicatorViews.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ImageView imageview = (ImageView) iterator.next();
                if (i != imageIndex)
                    imageview.setImageResource(DrawableIds.indicator_normal);
                else
                    imageview.setImageResource(DrawableIds.indicator_selected);
                i++;
            } while (true);
        }
    }

    /**
     * The back key returns imageIndex under "extra_last_shown_image_index" with RESULT_OK. Other
     * keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("extra_last_shown_image_index", imageIndex);
            setResult(RESULT_OK, intent);
            finish();
            System.gc();
            handled = true;
        }
        return handled;
    }

    /**
     * Returns true as soon as any file's absolute path in <SD root>/image contains the key. A null
     * or missing folder, or a null listing, gives false.
     */
    final boolean isImageSaved(String key) {
        boolean saved = false;
        File folder = StorageUtil
                .createDir((new StringBuilder())
                        .append(StorageUtil.getPathForType(context, StorageType.SDCARD))
                        .append(File.separator).append(FileType.image.name()).toString());
        if (folder == null || !folder.exists()) {
            saved = false;
        } else {
            File files[] = folder.listFiles();
            if (files == null) {
                saved = false;
            } else {
                File candidates[] = files;
                int count = candidates.length;
                for (int index = 0; count > index; index++) {
                    File candidate = candidates[index];
                    if (candidate.getAbsolutePath().contains(key))
                        return true;
                }

            }
        }
        return saved;
    }
}
