/*
 * Binds CategoryItem entries to rows that show an image and a title. The bitmap comes from
 * ImageManager when getBitmap returns one; otherwise an ImageManager request is queued. For items
 * without a base tag, the request carries the shared ImageLoadListener and the row's ImageView, so
 * a finished load returns through ImageLoadListener and ImageSetRunnable, which set the bitmap on
 * that view on the UI thread. Items with a base tag show a drawable from the static iconResIds
 * table meanwhile. Each image view is sized by sizeImageView before anything is put into it.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.CategoryItem;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class CardImageAdapter extends ContentListAdapter {
	private ImageLoadCallback imageCallback;
	/**
	 * Maps a base tag, parsed as an int, to a drawable resource id; filled once in the static
	 * block below and only read in getView.
	 */
	private static SparseIntArray iconResIds = new SparseIntArray();
	/**
	 * Decoded from a drawable resource in the constructor, and again in getView if null. Only its
	 * proportions are used, to size the view on a cache miss; it is never put into the view.
	 */
	private Bitmap defaultBitmap;

	static {
		CardImageAdapter.iconResIds.put(-1, DrawableIds.cA);
		CardImageAdapter.iconResIds.put(583, DrawableIds.bN);
		CardImageAdapter.iconResIds.put(584, DrawableIds.aF);
		CardImageAdapter.iconResIds.put(585, DrawableIds.Q);
		CardImageAdapter.iconResIds.put(586, DrawableIds.aE);
		CardImageAdapter.iconResIds.put(587, DrawableIds.ai);
		CardImageAdapter.iconResIds.put(588, DrawableIds.bk);
		CardImageAdapter.iconResIds.put(698, DrawableIds.ct);
		CardImageAdapter.iconResIds.put(589, DrawableIds.ar);
		CardImageAdapter.iconResIds.put(590, DrawableIds.bv);
		CardImageAdapter.iconResIds.put(591, DrawableIds.z);
		CardImageAdapter.iconResIds.put(592, DrawableIds.ba);
		CardImageAdapter.iconResIds.put(593, DrawableIds.bL);
		CardImageAdapter.iconResIds.put(596, DrawableIds.ck);
		CardImageAdapter.iconResIds.put(597, DrawableIds.f);
		CardImageAdapter.iconResIds.put(598, DrawableIds.cu);
		CardImageAdapter.iconResIds.put(600, DrawableIds.ae);
		CardImageAdapter.iconResIds.put(696, DrawableIds.a);
		CardImageAdapter.iconResIds.put(697, DrawableIds.bE);
		CardImageAdapter.iconResIds.put(582, DrawableIds.bD);
		CardImageAdapter.iconResIds.put(700, DrawableIds.E);
		CardImageAdapter.iconResIds.put(701, DrawableIds.aP);
		CardImageAdapter.iconResIds.put(702, DrawableIds.U);
	}

	public CardImageAdapter(final Context context, final Vector content) {
		super(context, content);
		// One callback per adapter, shared by every request made from getView.
		this.imageCallback = new ImageLoadListener(this);
		this.defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.bN);
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		// Rows are inflated only when no recycled convertView is given; every row is then filled
		// with the item at its current position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(LayoutIds.aH, null);
		}
			ImageView imageView = (ImageView)convertView.findViewById(ViewIds.iK);
			TextView tvName = (TextView)convertView.findViewById(ViewIds.kO);
			CategoryItem item = (CategoryItem)mContent.elementAt(position);

			// A fresh task per binding; the same url and subDir serve both the cache lookup and
			// any request that follows it.
			ImageTask request = new ImageTask();
			request.imageUrl = item.getImgUrl();
			request.subDir = "actionImage";
			Bitmap bmp = ImageManager.getInstance().getBitmap(request);
			if (bmp == null) {
				if (defaultBitmap == null)
					defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.bN);
				// On a miss the view takes the placeholder's aspect ratio, so the row already has
				// a height before the real bitmap arrives.
				sizeImageView(imageView, defaultBitmap);
				String tag = item.getBaseTag();
				if (!TextUtils.isEmpty(tag)) {
					// The tag is read as a decimal int; keys missing from the table return the -1
					// passed as the default.
					final int id = iconResIds.get(Integer.parseInt(tag), -1);
					imageView.setImageResource(id);
					ImageManager.getInstance().request(request);
				} else {
					// Clearing the view stops a recycled row from showing the previous item's
					// image until the callback sets the new one.
					imageView.setImageDrawable(null);
					request.callback = imageCallback;
					// ImageSetRunnable casts this tag back to an ImageView to find where the
					// loaded bitmap goes.
					request.tag = imageView;
					ImageManager.getInstance().request(request);
				}
			} else {
				sizeImageView(imageView, bmp);
				imageView.setImageBitmap(bmp);
			}
			tvName.setText(item.getTitle());
			convertView.setTag(item);

		return convertView;
	}

	// width of one of four columns; the height keeps the bitmap's aspect ratio
	private static void sizeImageView(final ImageView view, final Bitmap bmp) {
		// Example: a 720 px short side and 44 dip at 88 px give (720 - 88) / 4 = 158; a 100x150
		// bitmap has ratio 1.5, so the height is (int)(1.5 * 158) = 237.
		final int imageViewWidth = (GJApplication.getScreenShortSide() - DisplayUtil.dipToPx(44.0F)) / 4;
		// The cast to float keeps the fraction, where integer division would turn 150 / 100 into
		// 1.
		final float ratio = (float)bmp.getHeight() / bmp.getWidth();
		final int imageViewHeight = (int)(ratio * imageViewWidth);

		view.getLayoutParams().height = imageViewHeight;
		view.getLayoutParams().width = imageViewWidth;
	}
}
