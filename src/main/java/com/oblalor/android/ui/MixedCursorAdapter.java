/*
 * Base list adapter that lays out header views, then post rows, then footer views in one position
 * space. Post rows come from an in-memory item list when that list is non-empty. Otherwise they
 * come from a cursor, read through the CursorPreloadThread cache, with a direct cursor read when
 * the cache misses. getView handles headers and footers itself and hands row creation and binding
 * to subclasses through newItemView and bindItemView, so the CursorAdapter newView and bindView
 * hooks stay empty. The preloader starts in the constructor, and release clears the caches and
 * closes both cursors.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.ViewCallback;
import com.oblalor.android.rss.data.SubscribeItem;

import java.util.ArrayList;
import java.util.List;

public abstract class MixedCursorAdapter extends CursorAdapter implements ViewCallback {
	private CursorPreloadThread preloader;
	protected ArrayList headerViews;
	protected ArrayList footerViews;
	Activity activity;
	private List items;
	private LayoutInflater inflater;

	public MixedCursorAdapter(Activity context) {
		// Starts without a cursor; loadCursor supplies one later.
		super(context, null);
		this.headerViews = new ArrayList();
		this.footerViews = new ArrayList();
		this.items = new ArrayList();
		this.preloader = new CursorPreloadThread(this);
		this.activity = context;
		this.inflater = LayoutInflater.from(context);
		// The preloader runs from construction until the activity is finishing.
		this.preloader.start();
	}

	public void addItems(List items) {
		this.items.addAll(this.items.size(), items);
	}

	public final void clearItems() {
		this.items.clear();
	}

	public final void clearCache() {
		this.preloader.clearCache();
	}

	public final void release() {
		clearItems();
		this.preloader.clearCache();
		this.preloader.destroy();
		Cursor cursor = getCursor();
		if (cursor != null) {
			cursor.close();
		}
	}

	public final void addHeaderView(View header) {
		this.headerViews.add(header);
	}

	@Override
	public final void attachView(View footer) {
		this.footerViews.add(footer);
	}

	@Override
	public final boolean detachView(View footer) {
		return this.footerViews.remove(footer);
	}

	public final int getHeaderCount() {
		return this.headerViews.size();
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is for post rows; -2 is AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which the
		// list does not recycle.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With 2 headers, 10 posts and 1 footer, the count is 13, and positions 0, 1 and 12 are
		// type -2.
		return (position < this.headerViews.size() || position >= getCount() - this.footerViews.size()) ? -2 : 0;
	}

	@Override
	public long getItemId(int position) {
		// Post rows use their list position as their id; headers and footers get -1.
		if (position < this.headerViews.size() || position >= getCount() - this.footerViews.size()) {
			return -1;
		}
		return (long) position;
	}

	public Cursor loadCursor(String value) {
		// The key is queried twice, so the adapter and the preloader each own a separate cursor;
		// changeCursor and setCursor close their previous ones.
		Cursor cursor = PostCache.getInstance().queryByKey(value);
		changeCursor(cursor);
		this.preloader.setCursor(PostCache.getInstance().queryByKey(value));
		return cursor;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	public final void requery2() {
		// getCursor must be non-null, and both cursors are requeried so that they stay in step.
		getCursor().requery();
		this.preloader.refresh();
	}

	@Override
	public int getCount() {
		int count = this.headerViews.size() + this.footerViews.size();
		// A non-empty item list replaces the cursor rows entirely: with 2 headers, no footers, an
		// empty list and a 30-row cursor, the count is 32.
		if (this.items == null || this.items.size() <= 0) {
			if (getCursor() != null) {
				count += getCursor().getCount();
			}
		} else {
			count += this.items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if (position >= this.headerViews.size() && position < getCount() - this.footerViews.size()) {
			// Converts the list position to a row index and tells the preloader to center its
			// window there.
			position -= this.headerViews.size();
			this.preloader.setPosition(position);
			// Positions past the end of the item list fall through to the preload cache and the
			// cursor.
			if (this.items == null || position >= this.items.size()) {
				item = this.preloader.getCached(position);
				if (item == null) {
					// On a cache miss the adapter's own cursor is read on the calling thread; the
					// preloader's cursor is not touched.
					getCursor().moveToPosition(position);
					return PostCache.fromCursor(getCursor());
				}
			} else {
				item = this.items.get(position);
			}
		}
		return item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < this.headerViews.size()) {
			return (View) this.headerViews.get(position);
		}
		if (position >= getCount() - this.footerViews.size()) {
			// The footer index is the position minus the first footer position: in the 13-row
			// example, position 12 gives footer 0.
			return (View) this.footerViews.get(position - (getCount() - this.footerViews.size()));
		}
		Object item = getItem(position);
		// A null item hands back convertView unchanged, and nothing is bound.
		if (item == null) {
			return convertView;
		}
		PostData2 itemData = null;
		if (item instanceof PostData2) {
			itemData = (PostData2) item;
		} else if (item instanceof SubscribeItem) {
			itemData = ((SubscribeItem) item).getCallback();
		}
		if (!isViewReusable(itemData, convertView)) {
			convertView = newItemView(itemData, parent, this.inflater);
		}
		bindItemView(position, convertView, itemData);
		return convertView;
	}

	protected boolean isViewReusable(PostData2 newData, View convertView) {
		// By default any non-null recycled view is reused; subclasses override this when rows need
		// different layouts.
		return convertView != null;
	}

	protected abstract View newItemView(PostData2 post, ViewGroup parent, LayoutInflater inflater);

	protected abstract void bindItemView(int position, View view, PostData2 post);

	protected void onItemLoaded(PostData2 data) {
	}

	public static void enableSoftwareLayer(View view) {
		// setLayerType exists only from API 11, so older devices are skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
