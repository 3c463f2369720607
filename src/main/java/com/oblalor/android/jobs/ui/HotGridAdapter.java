/*
 * Fills a four-column grid. JobMenuItem cells show an icon and a name cut to five characters.
 * Their background is chosen by where the cell sits in the grid, so the grid's corners and bottom
 * row get their own drawables. TextItem cells show only a tag name. setContents2 keeps the given
 * vector itself as the data and redraws.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.model.JobMenuItem;
import com.oblalor.android.jobs.model.TextItem;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class HotGridAdapter extends ContentListAdapter {

	private Context context;
	/**
	 * Used only to find corner and last-row positions in getView.
	 */
	private int columns = 4;

	public HotGridAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * A null vector is ignored. The vector is kept by reference, so later changes to it appear at
	 * the next redraw.
	 */
	public final void setContents2(Vector contents) {
		if (contents == null) {
			return;
		}
		mContent = contents;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View convertView2 = convertView;

		// Elements of neither type return the recycled view unchanged.
		if (mContent.elementAt(position) instanceof JobMenuItem) {
			if (convertView == null || convertView.getId() != R.id.jobs_item_imageview) {
				convertView2 = mInflater.inflate(R.layout.jobs_item_imageview, null);
				ItemHolder itemHolder = new ItemHolder(this);
				itemHolder.icon = (ImageView) convertView2
						.findViewById(R.id.jobs_item_imageView_imageview);
				itemHolder.title = (TextView) convertView2.findViewById(R.id.jobs_item_imageview_textview);
				convertView2.setTag(itemHolder);
			}
			ItemHolder holder = (ItemHolder) convertView2.getTag();
			JobMenuItem item = (JobMenuItem) mContent.elementAt(position);
			if (item != null) {
				Drawable d = context.getResources().getDrawable(
						item.getIconRes());
				// A drawable that is not a BitmapDrawable leaves the icon showing whatever it had.
				if (d instanceof BitmapDrawable) {
						BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
						Bitmap bitmap = bitmapDrawable.getBitmap();
						holder.icon.setImageBitmap(bitmap);
					}
					holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					// For example, a seven-character name shows only its first five characters.
					// Names of five characters or fewer are shown whole.
					if (item.getName() != null && item.getName().length() > 5) {
						String subL = item.getName().substring(0, 5);
						holder.title.setText((CharSequence) subL);
					} else {
						holder.title.setText((CharSequence) item.getName());
					}
					
					// The padding is saved here and restored at the end, because setting a
					// background resource can replace the view's padding with the drawable's own
					// padding.
					int left = convertView2.getPaddingLeft();
					int top = convertView2.getPaddingTop();
					int right = convertView2.getPaddingRight();
					int bottom = convertView2.getPaddingBottom();
					// Only cells 0 and columns-1 get the rounded top drawables. The bottom checks
					// below run afterwards and can override them.
					if (position == 0) {
						convertView2.setBackgroundResource(R.drawable.hot_left_top_round_bg);
					} else if (position == columns -1) {
						convertView2.setBackgroundResource(R.drawable.hot_right_top_round_bg);
					}

                    int count = getCount();
					// The number of rows is count divided by columns, rounded up. With 8 items
					// there are 2 rows. Cell 4 then gets the left-bottom drawable, cells 5 and 6
					// the bottom-centre one and cell 7 the right-bottom one. With 4 items there is
					// 1 row, and cell 0 ends with left-bottom and cell 3 with right-bottom.
					int row = count % columns == 0 ? count / columns: (count / columns) + 1;
					if(position == (row  -1)  * columns ) {
						convertView2.setBackgroundResource(R.drawable.hot_left_bottom_round_bg);
					}
					if(position == row  * columns -3 || position == row  * columns -2) {
						convertView2.setBackgroundResource(R.drawable.hot_bottom_center_bg);
					}
					if(position == row  * columns  -1  ) {
						convertView2.setBackgroundResource(R.drawable.hot_right_bottom_round_bg);
					}
					
					convertView2.setPadding(left, top, right, bottom);
			}
		} else if (mContent.elementAt(position) instanceof TextItem) {
			// A TextItem cell has its own layout, reused only when the recycled view's id matches
			// it.
			if (convertView == null || convertView.getId() != R.id.jobs_item_imageview_text) {
				convertView2 = mInflater.inflate(R.layout.jobs_item_imageview_text, null);
				ItemHolder itemHolder = new ItemHolder(this);
				itemHolder.title = (TextView) convertView2
						.findViewById(R.id.jobs_item_imageview_text_textview);
				convertView2.setTag(itemHolder);
			}

			ItemHolder holder = (ItemHolder) convertView2.getTag();
			TextItem item = (TextItem) mContent.elementAt(position);
			if (item != null) {
				holder.title.setText((CharSequence) item.getTagName());
			} else {
				// A null text item hides the cell.
				convertView2.setVisibility(View.GONE);
			}
		}
		return convertView2;
	}

}
