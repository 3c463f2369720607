/*
 * Shows photos picked for upload as rounded square thumbnails, each with an upload state, plus a
 * tile for adding more. Callers first call setContents, which seeds loadStates and progressMap per
 * index, and setHandler. Upload code then reports by item index through updateLoadState and
 * updateProgress, and each change triggers notifyDataSetChanged so getView redraws the spinner,
 * success icon or retry button from the two maps. When every tracked progress reaches 100,
 * updateProgress posts message 53 to the handler. getView decodes bitmaps itself, guarded by
 * System.gc calls and OutOfMemoryError catches that fall back to a bundled default photo.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.debug.PhotoBitmapUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.template.data.GalleryEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Grid adapter of picked photos plus one trailing "add photo" cell, capped at maxCount cells; each
 * cell is a square itemSize pixels wide.
 */
public final class UploadPhotoGridAdapter extends ContentListAdapter {
    /**
     * Side length in pixels, used both for every cell's container and for the requested bitmap
     * size. It is set once, in the constructor.
     */
    private int itemSize = 0;

    /**
     * Upper bound on the number of cells; a new value from setMaxCount takes effect at the next
     * getCount.
     */
    private int maxCount = 8;

    public UploadPhotoGridAdapter(Context context, Vector content) {
        // The base adapter starts with no content, so setContents must run before mContent and the
        // state maps are filled.
        super(context, null);

        int screenWidth = GJApplication.getScreenShortSide();
        // convert the pixel value to device specific pixels to suit different density device
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Four items per row: two 8dp outer margins and three 5dp gaps are subtracted before
        // dividing by 4. Example at density 2.0 on a 720px side: (720 - 32 - 30) / 4 = 164px.
        float containerWidth = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);// strctch 8 dp
                                                                                                      // from both side
        float itemHorizontalSpacing = 3 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);// stretch
                                                                                                             // 5dp
                                                                                                             // between
                                                                                                             // two
                                                                                                             // items
        this.itemSize = (int) ((screenWidth - containerWidth - itemHorizontalSpacing) / 4f);
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Receives message 53 from updateProgress. It must be set before every progress reaches 100,
     * or that call throws NullPointerException.
     */
    Handler handler;

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        GalleryViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(LayoutIds.galleryItem, parent, false);
            // The holder is built once per inflated view and kept as the view's tag, so recycled
            // views skip the findViewById calls.
            viewHolder = new GalleryViewHolder(this);
            viewHolder.image = (ImageView) view.findViewById(ViewIds.galleryImage);
            viewHolder.container = (RelativeLayout) view.findViewById(ViewIds.galleryContainer);
            // The size is written into the container's existing layout params, which happens only
            // for views inflated here.
            viewHolder.container.getLayoutParams().width = itemSize;
            viewHolder.container.getLayoutParams().height = itemSize;
            viewHolder.statusIcon = (ImageView) view.findViewById(ViewIds.galleryStatusIcon);
            viewHolder.progressBar = (ProgressBar) view.findViewById(ViewIds.galleryProgress);
            viewHolder.retryButton = (Button) view.findViewById(ViewIds.galleryRetryButton);

            view.setTag(viewHolder);
        }
        viewHolder = (GalleryViewHolder) view.getTag();
        // The last cell is the add button only while fewer than maxCount photos exist; at the cap,
        // getCount returns maxCount and the last cell shows a real photo.
        if (position == getCount() - 1 && (mContent == null || mContent.size() < maxCount)) {
            Bitmap addButtonBitmap;
            try {
                // The add tile is decoded from the raw resource on every bind. A collection is
                // requested first, and an OutOfMemoryError below leaves the cell's previous image
                // in place.
                System.gc();
                InputStream is = mContext.getResources().openRawResource(DrawableIds.addPhoto);
                addButtonBitmap = BitmapFactory.decodeStream(is);
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException ex) {
                        Logger.debug("ganji", ex.getMessage());
                    }

                Bitmap rawBitmap = addButtonBitmap;
                // Only upscales; a resource wider than itemSize is kept at its own size.
                if (rawBitmap.getWidth() < itemSize) { // handle the situation of width is less than itemSize
                    // Example: a 120px-wide resource with itemSize 164 is passed to scaleBitmap
                    // with 164 for both sides.
                    rawBitmap = PhotoBitmapUtil.scaleBitmap(rawBitmap, itemSize, itemSize, 0);
                }
                // toRoundedBitmap recycles its input, so rawBitmap must not be reused after this
                // call.
                rawBitmap = toRoundedBitmap(rawBitmap, 5);
                viewHolder.image.setImageBitmap(rawBitmap);
            } catch (OutOfMemoryError ofe) {
                Logger.debug("ganji", ofe.getMessage());
                System.gc();
            }
            // The upload widgets are hidden because a recycled view may have been a photo cell.
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            viewHolder.retryButton.setVisibility(View.GONE);
            viewHolder.statusIcon.setVisibility(View.GONE);
        } else {
            // Photo cells assume loadStates and progressMap hold an entry for this position; a
            // missing entry makes the unboxing throw NullPointerException.
            GalleryEntity entity = (GalleryEntity) mContent.get(position);
            viewHolder.statusIcon.setVisibility(View.GONE);
            // true means uploading or done, and false means failed. With loadStates null neither
            // branch runs, and only the thumbnail is drawn.
            if (loadStates != null && (Boolean) loadStates.get(position)) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.retryButton.setVisibility(View.GONE);
                viewHolder.progressBar.setProgress((Integer) progressMap.get(position));
                // 100 is treated as upload complete, matching the value setContents gives entities
                // that already have a url.
                if ((Integer) progressMap.get(position) == 100) {
                    viewHolder.statusIcon.setVisibility(View.VISIBLE);
                    viewHolder.statusIcon.setImageResource(DrawableIds.uploadSuccess);
                }
            } else if (loadStates != null && !(Boolean) loadStates.get(position)) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(DrawableIds.uploadFailed);
                viewHolder.progressBar.setVisibility(View.GONE);
                // Resetting progress to 0 for a failed upload keeps updateProgress from counting
                // this item as finished.
                viewHolder.progressBar.setProgress(0);
                if (progressMap != null) {
                    progressMap.put(position, 0);
                }
                viewHolder.retryButton.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind so a recycled button retries the entity
                // now shown, not an earlier one.
                viewHolder.retryButton.setOnClickListener(new PhotoClickListener(this, position, entity));
            }
            try {

                // The resolved path is written back into the entity, so the entity holds the path
                // of the last bind.
                String path = resolvePath(entity.uri);
                entity.path = path;
                ImageTask imageTask = new ImageTask();
                imageTask.setFilePath(path);
                System.gc();
                imageTask.requestWidth = itemSize;
                imageTask.requestHeight = itemSize;
                // The rounding below recycles the bitmap returned here, so if ImageManager keeps
                // that bitmap, a later bind can get it back already recycled.
                Bitmap bitmap = ImageManager.getInstance().getBitmap(imageTask);

                // a recycled bitmap would fail with
                // "Canvas: trying to use a recycled bitmap", so load it again
                if (bitmap != null && bitmap.isRecycled())
                    bitmap = ImageManager.getInstance().loadBitmap(imageTask);

                // A null result from both loads falls back to the bundled default photo.
                if (bitmap != null) {
                    // On OutOfMemoryError the rounding returns null, and setImageBitmap(null) then
                    // leaves the cell blank.
                    bitmap = toRoundedBitmap(bitmap, 5);
                    viewHolder.image.setImageBitmap(bitmap);
                } else {
                    try {
                        // The default photo is shown without rounding.
                        bitmap = BitmapFactory.decodeStream(mContext.getResources().openRawResource(DrawableIds.defaultPhoto));
                        viewHolder.image.setImageBitmap(bitmap);
                    } catch (OutOfMemoryError ofe) {
                        Logger.debug("ganji", ofe.getMessage());
                        System.gc();
                    }
                }
            } catch (OutOfMemoryError ofe) {
                ofe.printStackTrace();
                System.gc();
                try {
                    Bitmap bitmap = BitmapFactory
                            .decodeStream(mContext.getResources().openRawResource(DrawableIds.defaultPhoto));
                    viewHolder.image.setImageBitmap(bitmap);
                } catch (OutOfMemoryError ofe2) {
                    Logger.debug("ganji", ofe2.getMessage());
                    System.gc();
                }
            }
        }

        return view;
    }

    /**
     * Maps a content Uri to a file path through the MediaStore DATA column; if the query returns
     * no cursor or throws, the Uri's own path is used. An empty cursor makes getString throw,
     * which also falls back to the Uri path.
     */
    private String resolvePath(Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            } else {
                result = uri.getPath();
            }
        } catch (Exception e) {
            result = uri.getPath();
        } finally {
            // The cursor is closed on every path, including after getString throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Maps an item index to a Boolean: true while uploading or done, false after a failure.
     * setContents fills it.
     */
    public HashMap loadStates;

    /**
     * Maps an item index to an Integer percentage, where 100 counts as finished.
     */
    public HashMap progressMap;

    /**
     * Marks progress for one item and posts message 53 once every tracked item is at 100 or more.
     * Requires setContents and setHandler to have run first.
     */
    public final void updateProgress(Integer handleIdx, int progress) {
        // handleIdx must use the same Integer keys that setContents wrote, and progressMap must
        // already exist.
        progressMap.put(handleIdx, progress);
        notifyDataSetChanged();
        // Example: progress values 100, 100 and 40 keep isAllOver false. Once the third reaches
        // 100 the message is posted, and every later call with all values at 100 posts it again.
        Iterator it = progressMap.values().iterator();
        boolean isAllOver = true;
        while (it.hasNext()) {
            if ((Integer) it.next() < 100) {
                isAllOver = false;
                break;
            }
        }
        if (isAllOver) {
            handler.obtainMessage(53).sendToTarget();
        }
    }

    /**
     * refresh false only records the state, leaving a redraw to a later call.
     */
    public final void updateLoadState(Integer handleIdx, Boolean isDoing, Boolean refresh) {
        // loadStates exists only after setContents has run with a non-null vector.
        loadStates.put(handleIdx, isDoing);
        if (refresh)
            notifyDataSetChanged();
    }

    /**
     * Rebuilds both maps from scratch, keyed by index: every entity starts as loading, with
     * progress 100 if it has a url and 0 otherwise. A null vector leaves both maps unchanged.
     */
    @Override
    public final void setContents(Vector contents) {
        if (contents != null) {
            if (loadStates == null) {
                loadStates = new HashMap();
                progressMap = new java.util.HashMap();
            } else {
                loadStates.clear();
                progressMap.clear();
            }

            for (int i = 0; i < contents.size(); i++) {
                GalleryEntity entity = (GalleryEntity) contents.get(i);
                // Because every entity starts as loading, getView shows a progress bar until
                // updateLoadState records a failure.
                loadStates.put(i, true);
                progressMap.put(i, entity.url == null ? 0 : 100);
            }
        }
        // Both maps are filled before super.setContents, so they match the new content index for
        // index.
        super.setContents(contents);
    }

    /**
     * Adds one cell for the add button below the cap. Example with maxCount 8: 3 photos give 4
     * cells, 8 photos give 8.
     */
    @Override
    public final int getCount() {
        int picCount = super.getCount();
        if (picCount < maxCount) { // maxPic
            ++picCount;
        } else {
            // Above the cap, only the first maxCount entries are ever bound, and the rest are
            // never shown.
            picCount = maxCount;
        }
        return picCount;
    }

    /**
     * Returns a new ARGB_8888 copy with corners of radius 5px and recycles bmp. The pixels
     * argument is not read. Returns null if bmp is null or memory runs out; on OutOfMemoryError
     * bmp is left unrecycled.
     */
    public static Bitmap toRoundedBitmap(Bitmap bmp, int pixels) {
        Bitmap output = null;
        if (bmp != null) {

            try {
                // The output matches bmp in size, and ARGB_8888 keeps the cut corners transparent.
                output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final int color = 0xffffffff;
                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                final RectF rectF = new RectF(rect);
                // The radius stays at 5 px whatever the screen density.
                final float roundPx = 5.0F;

                paint.setAntiAlias(true);
                // Clearing to full transparency lets the background show through the cut corners.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(color);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                // SRC_IN keeps source pixels only where the white rounded rectangle was drawn,
                // cutting off the corners.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bmp, rect, rect, paint);
                // bmp is recycled only after the drawing, so callers must switch to the returned
                // bitmap.
                bmp.recycle();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return output;
    }
}
