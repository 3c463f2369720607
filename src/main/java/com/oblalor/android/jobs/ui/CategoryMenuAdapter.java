/*
 * List adapter over a Vector holding JobMenuItem and TextItem entries. For each position it picks
 * either an icon-and-name layout or a text-only layout. A recycled view is reused only when its id
 * matches the row type, and each inflated view keeps a CategoryMenuViewHolder in its tag, so
 * lookups happen once per inflation.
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

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.jobs.model.JobMenuItem;
import com.oblalor.android.jobs.model.TextItem;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

/**
 * Adapter mixing JobMenuItem icon rows and TextItem category rows, each with its own layout.
 */
public final class CategoryMenuAdapter extends ContentListAdapter {

	/**
	 * Kept so that getView can look up icon drawables from resources.
	 */
	private Context context;

	public CategoryMenuAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setItems(Vector data) {
		// Null input is ignored and keeps the old content.
		if (data != null) {
			// The given Vector itself becomes the content, so later changes to it appear after the
			// next notifyDataSetChanged.
			mContent = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryMenuViewHolder holder;

		// The row type is chosen from the runtime class of the entry at this position.
		Object obj = mContent.elementAt(position);
		if (obj instanceof JobMenuItem) {
			// The view is reused only when its id matches this row type, so the tag holds the
			// right holder shape.
			if (convertView == null || convertView.getId() != ViewIds.recommed_category_layout) {
				convertView = mInflater.inflate(LayoutIds.company_blacklist_item, null);
				holder = new CategoryMenuViewHolder(this);
				holder.image = (ImageView) convertView.findViewById(ViewIds.company_logo);
				holder.text = (TextView) convertView.findViewById(ViewIds.item_name);
				convertView.setTag(holder);
			} else {
				holder = (CategoryMenuViewHolder) convertView.getTag();
			}

			JobMenuItem item = (JobMenuItem) mContent.elementAt(position);

			if (item != null) {
				// getIconRes gives a drawable resource id. Its bitmap is set on the image view
				// rather than the drawable itself.
				Drawable d = context.getResources().getDrawable(item.getIconRes());
				// Only bitmap drawables are shown; any other drawable leaves the image the
				// recycled row already had.
				if (d != null && (d instanceof BitmapDrawable)) {
					Bitmap b = ((BitmapDrawable) d).getBitmap();
					holder.image.setImageBitmap(b);
				}
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Names longer than five characters are cut down to five
				if (item.getName() != null && item.getName().length() > 5) {
					String name = item.getName().substring(0, 5);
					holder.text.setText(name);
				} else {
					holder.text.setText(item.getName());
				}
			}
		} else if (mContent.elementAt(position) instanceof TextItem) {
			// Text rows use their own layout and are reused only when the recycled view carries
			// the category id.
			if (convertView == null || convertView.getId() != ViewIds.category) {
				convertView = mInflater.inflate(LayoutIds.category_view_item, null);
				holder = new CategoryMenuViewHolder(this);
				holder.text = (TextView) convertView.findViewById(ViewIds.category_item_text);
				convertView.setTag(holder);
			} else {
				holder = (CategoryMenuViewHolder) convertView.getTag();
			}

			TextItem item = (TextItem) mContent.elementAt(position);
			if (item != null) {
				// The tag name becomes the row text. A reused row keeps any visibility it already
				// had.
				holder.text.setText(item.getTagName());
			} else {
				// A null text item hides the row, and that hidden state is never undone when the
				// view is reused.
				convertView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
