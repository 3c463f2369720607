/*
 * Draws XiaoquPoint markers on the map and drives the popup in GJMapActivity. The constructor
 * decodes a normal and a selected marker bitmap from raw resources, retrying once after an
 * OutOfMemoryError, and setData refuses data unless both decoded. updateItems copies the points
 * into posts and builds a matching OverlayItem list; populate() then makes the base overlay read
 * them through size() and createItem(). draw paints markers and titles by hand, with the
 * activity's selected index painted last. The tap handlers open or hide the popup and share
 * popupShown and selectedIndex with the activity.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.data.model2.XiaoquPoint;
import com.oblalor.android.lib.debug.DensityUtil;
import com.oblalor.android.lib.debug.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class MapOverlay extends ItemizedOverlay
{

	public MapOverlay(GJMapActivity activity, Drawable drawable, Context context)
	{
		// boundCenterBottom sets the drawable's bounds so its bottom centre sits on each item's
		// point.
		super(boundCenterBottom(drawable));
		bitmap = null;
		selectedBitmap = null;
		bitmapWidth = 0;
		bitmapHeight = 0;
		items = new ArrayList();
		posts = new Vector();
		// This counter is the overlay's own field and is separate from activity.selectedIndex,
		// which marks the tapped marker.
		selectedIndex = 0;
		this.activity = activity;
		this.drawable = drawable;
		this.context = context;

		try
		{
			// Each load resets the counter so loadRawStream gets its full set of attempts.
			selectedIndex = 0;
			InputStream markerStream = loadRawStream(DrawableIds.map_marker);
			if (markerStream != null)
			{
				bitmap = BitmapFactory.decodeStream(markerStream);
				// Width and height come only from the normal marker; the selected marker and the
				// titles are placed with these same values.
				bitmapWidth = bitmap.getWidth();
				bitmapHeight = bitmap.getHeight();
			}
			closeStream(markerStream);
			selectedIndex = 0;
			InputStream selectedStream = loadRawStream(DrawableIds.map_marker_selected);
			if (selectedStream != null)
			{
				selectedBitmap = BitmapFactory.decodeStream(selectedStream);
			}
			closeStream(selectedStream);
		}
		catch (OutOfMemoryError error)
		{
			Logger.debug("listingapp", error.getMessage());
			// After an OutOfMemoryError both loads run once more following a gc request; a second
			// failure leaves that bitmap null, and setData then shows the memory toast instead of
			// markers.
			System.gc();

			selectedIndex = 0;
			InputStream markerRetryStream = loadRawStream(DrawableIds.map_marker);
			if (markerRetryStream != null)
			{
				try
				{
					bitmap = BitmapFactory.decodeStream(markerRetryStream);
					bitmapWidth = bitmap.getWidth();
					bitmapHeight = bitmap.getHeight();
				}
				catch (OutOfMemoryError markerRetryError)
				{
					markerRetryError.printStackTrace();
				}
			}
			closeStream(markerRetryStream);
			selectedIndex = 0;
			InputStream selectedRetryStream = loadRawStream(DrawableIds.map_marker_selected);
			if (selectedRetryStream != null)
			{
				try
				{
					selectedBitmap = BitmapFactory.decodeStream(selectedRetryStream);
				}
				catch (OutOfMemoryError selectedRetryError)
				{
					selectedRetryError.printStackTrace();
				}
			}
			closeStream(selectedRetryStream);
		}
	}

	// Opens a raw resource, retrying up to two more times on failure
	private InputStream loadRawStream(int i)
	{
		// Starting from 0, three failures take the counter to 1, 2 and 3; only the third exceeds
		// 2, so three attempts are made before null is returned.
		while (true)
		{
			Resources resources = context.getResources();
			InputStream inputstream;
			try
			{
				inputstream = resources.openRawResource(i);
			}
			catch (Exception exception)
			{
				Logger.debug("listingapp", exception.getMessage());
				selectedIndex++;
				if (selectedIndex <= 2)
				{
					continue;
				}
				inputstream = null;
			}
			return inputstream;
		}
	}

	private void closeStream(InputStream inputstream)
	{
		try
		{
			// Closing also resets the counter so the next load starts fresh; a null stream is
			// accepted.
			selectedIndex = 0;
			if (inputstream != null)
			{
				inputstream.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final synchronized void setData(Vector vector)
	{
		// Both bitmaps are required; if either failed to decode, the new data is dropped and the
		// toast is shown instead.
		if (bitmap != null && selectedBitmap != null)
		{
			// Resetting the selection and hiding the popup keeps it from pointing at a marker from
			// the old data set.
			activity.selectedIndex = 0;
			if (activity.popupShown)
			{
				activity.popupView.setVisibility(View.GONE);
				activity.popupShown = false;
			}
			selectedIndex = 0;
			updateItems(vector);
		}
		else
		{
			activity.showToast("\u5185\u5b58\u4e0d\u8db3\uff0c\u5730\u6807\u52a0\u8f7d\u5931\u8d25");
		}
	}

	private void updateItems(Vector vector)
	{
		// A null or empty vector takes the else branch, which clears items so no markers are
		// drawn.
		if (vector != null && vector.size() != 0)
		{
			try
			{
				items = new ArrayList();
				// Clearing items and calling populate() first makes the base overlay drop the old
				// items before the list is rebuilt.
				populate();
				// posts is a shallow copy of the vector, and its indices line up with items; onTap
				// and MapItemClickListener rely on that.
				posts = (Vector) vector.clone();
				XiaoquPoint post;
				// The item is added in the loop's update clause, after the body fetches post.
				// Degrees are scaled by 1e6 and truncated, so latitude 39.915 becomes 39915000;
				// the title is houseCount followed by a fixed suffix, and the snippet is the name.
				for (Iterator iterator = posts.iterator(); iterator
						.hasNext(); items.add(new OverlayItem(new GeoPoint(
						(int) (1000000D * post.latitude),
						(int) (1000000D * post.longitude)), (new StringBuilder())
						.append(post.houseCount).append("\u5957").toString(),
						post.name)))
				{
					post = (XiaoquPoint) iterator.next();
				}
				
				activity.mapView.invalidate();
				populate();
				activity.mapView.invalidate();
			}
			catch (ConcurrentModificationException e)
			{
				Logger.debug("listingapp", e.getMessage());
				// setData reset the counter to 0, so a concurrent modification rebuilds at counts
				// 1 and 2, and the third failure stops at 3.
				selectedIndex++;
				if (selectedIndex <= 2)
				{
					updateItems(vector);
				}
			}
			catch (Exception exception)
			{
				// Other exceptions are only logged and leave items as far as they were built.
				Logger.debug("listingapp", exception.getMessage());
			}
			return;
		}
		else
		{
			items = new ArrayList();
			activity.mapView.invalidate();
			populate();
			activity.mapView.invalidate();
			return;
		}
	}

	public final void refresh()
	{
		populate();
	}

	@Override
	public final void draw(Canvas canvas, MapView mapview, boolean shadow)
	{
		Projection projection = mapview.getProjection();
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.SANS_SERIF);
		// Text size is a third of the marker height; with a 60px marker the text is 20px.
		paint.setTextSize(bitmapHeight / 3);
		// Markers are drawn from the last index down to 0, skipping the activity's selected index,
		// so the selected one can be drawn last, on top.
		int index = size() - 1;
		
		do
		{
			if (index < 0)
			{
				break;
			}
			
			OverlayItem item = getItem(index);
			if (item != null)
			{
				String title = item.getTitle();
				Point itemPoint = projection.toPixels(item.getPoint(), null);
				if (activity.selectedIndex != index)
				{
					if (bitmap != null)
					{
						// The bitmap's bottom centre lands on the point: a 40x60 marker at
						// (100,200) is drawn from (80,140).
						canvas.drawBitmap(bitmap, itemPoint.x - bitmapWidth / 2,
								itemPoint.y - bitmapHeight, null);
					}
					// The title starts 4dp inside the marker's left edge, with its baseline half
					// the marker height above the point.
					canvas.drawText(title, itemPoint.x - bitmapWidth / 2
							+ DensityUtil.dipToPx(4F), itemPoint.y - bitmapHeight
							* 1 / 2, paint);
				}
			}
			index--;
		} while (true);
		if (activity.selectedIndex < size() && activity.selectedIndex >= 0)
		{
			OverlayItem selectedItem = getItem(activity.selectedIndex);
			if (selectedItem != null)
			{
				String selectedTitle = selectedItem.getTitle();
				Point selectedPoint = projection.toPixels(selectedItem.getPoint(), null);
				// The selected bitmap is used only while the popup is shown; otherwise the
				// selected marker looks like the others.
				if (activity.popupShown)
				{
					if (selectedBitmap != null)
					{
						canvas.drawBitmap(selectedBitmap, selectedPoint.x - bitmapWidth
								/ 2, selectedPoint.y - bitmapHeight, null);
					}
				}
				else if (bitmap != null)
				{
					canvas.drawBitmap(bitmap, selectedPoint.x - bitmapWidth / 2,
							selectedPoint.y - bitmapHeight, null);
				}
				canvas.drawText(selectedTitle, selectedPoint.x - bitmapWidth / 2
						+ DensityUtil.dipToPx(4F), selectedPoint.y - bitmapHeight * 1
						/ 2, paint);
			}
		}
		return;
	}
    
	@Override
	protected final OverlayItem createItem(int i)
	{
		// populate() calls this for each index below size(), so items must be set before it runs.
		return items != null ? (OverlayItem) items.get(i) : null;
	}

	@Override
	public final int size()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	protected final boolean onTap(int i)
	{
		boolean result;
		// posts.get(i) below depends on posts and items sharing indices.
		setFocus((OverlayItem) items.get(i));
		activity.centerPoint = ((OverlayItem) items.get(i)).getPoint();
		MapView.LayoutParams layoutparams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, activity.centerPoint, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The popup is raised by the marker height plus 2dp so it sits above the pin.
		layoutparams.y -= bitmapHeight + DensityUtil.dipToPx(2.0F);
		activity.mapView.updateViewLayout(activity.popupView, layoutparams);
		activity.nameText.setText(((XiaoquPoint) posts.get(i)).name);
		activity.priceText.setText((new StringBuilder()).append(
				"\u623f\u6e90")
				.append(((XiaoquPoint) posts.get(i)).houseCount).append(
						"\u5957").toString());
		activity.popupView.setVisibility(View.VISIBLE);
		activity.selectedIndex = i;
		activity.mapView.getController().animateTo(activity.centerPoint);
		// The popup state and selected index are set before populate() so the redraw picks up the
		// selected bitmap; returning true consumes the tap.
		activity.popupShown = true;
		populate();
		result = true;
		return result;
	}

	@Override
	public final boolean onTap(GeoPoint geopoint, MapView mapview)
	{
		boolean result;
		activity.popupView.setVisibility(View.GONE);
		// Index 0 is still a valid marker, so draw paints marker 0 last, but with the plain bitmap
		// because popupShown is false.
		activity.selectedIndex = 0;
		activity.popupShown = false;
		populate();
		result = super.onTap(geopoint, mapview);
		return result;
	}

	final GJMapActivity activity;
	private Drawable drawable;
	private Context context;
	private Bitmap bitmap;
	private Bitmap selectedBitmap;
	private int bitmapWidth;
	private int bitmapHeight;
	private List items;
	Vector posts;
	// Retry counter used while loading resources and rebuilding items
	private int selectedIndex;
}
