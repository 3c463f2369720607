/*
 * Supplies rows for a list of CategoryItem objects in one of two looks: mode 1 shows a sized image
 * fetched through ImageManager, and any other mode shows only the title text. setMode(1) must run
 * before image rows are built, because it fixes the cell size and decodes the placeholder shown
 * while images load. When ImageManager has no bitmap yet, the request is queued with
 * ImageCallbackAdapter as its callback. That callback later swaps the bitmap into the row's
 * ImageView on the UI thread.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.CategoryItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class PostImageAdapter extends ContentListAdapter {
    private Activity activity;
    private int columns;
    private ImageLoadCallback imageCallback;
    private int imageHeight;
    private int imageWidth;
    /**
     * This is the same vector handed to the base adapter, and rows index into it by position.
     */
    private Vector items;
    /**
     * Mode 1 selects the image layout; the field stays 0 until setMode is called.
     */
    private int mode;
    private Bitmap placeholderBitmap;

    public PostImageAdapter(Activity context, Vector infoList) {
        super(context, infoList);
        this.placeholderBitmap = null;
        this.imageCallback = new ImageCallbackAdapter(this);
        this.items = infoList;
        this.activity = context;
    }

    public final void setMode(int i) {
        this.mode = i;
        if (this.mode == 1) {
            this.placeholderBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), DrawableIds.defaultActionImage);
            // Two columns: half of the screen width minus margins, scaled to the placeholder's aspect ratio
            this.imageHeight = (int) ((GJApplication.getScreenShortSide() - DisplayUtil.dipToPx(28.0f)) / 2 * (((float) this.placeholderBitmap.getHeight()) / ((float) this.placeholderBitmap.getWidth())));
            // Example: if the short side is 720 px and the margin converts to 56 px, the width is
            // 332 (integer division), and a 400x300 placeholder gives a height of 249.
            this.imageWidth = (GJApplication.getScreenShortSide() - DisplayUtil.dipToPx(28.0f)) / 2;
            Logger.info("devuser", "初始化:" + this.imageWidth + ":" + this.imageHeight);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            // Recycled rows are reused, so every branch below resets the visibility of both
            // containers.
            v = this.mInflater.inflate(LayoutIds.actionItem, null);
        } else {
            v = convertView;
        }
        TextView titleView = (TextView) v.findViewById(ViewIds.itemTitle);
        ImageView imageView = (ImageView) v.findViewById(ViewIds.actionImage);
        TextView titleNote = (TextView) v.findViewById(ViewIds.imageTitle);
        LinearLayout textViewGroup = (LinearLayout) v.findViewById(ViewIds.textContainer);
        LinearLayout imageViewGroup = (LinearLayout) v.findViewById(ViewIds.imageContainer);
        CategoryItem item = (CategoryItem) this.items.elementAt(position);
        if (this.mode == 1) {
            imageViewGroup.setVisibility(View.VISIBLE);
            textViewGroup.setVisibility(View.GONE);
            // Each row builds a fresh task whose tag is this row's ImageView; the callback uses
            // that tag to find where to draw.
            ImageTask request = new ImageTask();
            request.imageUrl = BitmapUtil.getSizedImageUrl(item.getImgUrl(), this.imageWidth, this.imageHeight);
            request.subDir = "actionImage";
            request.callback = this.imageCallback;
            request.tag = imageView;
            Bitmap bitmap = ImageManager.getInstance().getBitmap(request);
            // With no bitmap yet, the row shows the placeholder at cell size with the item title
            // over it, then queues the download.
            if (bitmap == null) {
                // The placeholder is decoded here only if it is still missing.
                if (this.placeholderBitmap == null) {
                    this.placeholderBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), DrawableIds.defaultActionImage);
                }
                titleNote.setVisibility(View.VISIBLE);
                titleNote.setText(item.getTitle());
                // Both branches force the same layout size, so loaded and placeholder cells are
                // equal in size.
                imageView.getLayoutParams().height = this.imageHeight;
                imageView.getLayoutParams().width = this.imageWidth;
                imageView.setImageBitmap(this.placeholderBitmap);
                Logger.info("devuser", request.imageUrl);
                ImageManager.getInstance().request(request);
            } else {
                imageView.getLayoutParams().height = this.imageHeight;
                imageView.getLayoutParams().width = this.imageWidth;
                imageView.setImageBitmap(bitmap);
            }
        } else {
            textViewGroup.setVisibility(View.VISIBLE);
            imageViewGroup.setVisibility(View.GONE);
            titleView.setText(item.getTitle());
        }
        // The item records the current mode and is attached to the row view as its tag.
        item.setIndex(this.mode);
        v.setTag(item);
        return v;
    }

    public final void setColumns(int columns2) {
        this.columns = columns2;
    }
}
