/*
 * Background thread that keeps PostData2 objects built from a cursor cached in a window around the
 * adapter's last requested row. The adapter reports that row through setPosition from getItem. run
 * polls every 10 ms for a change, drops cached rows outside position ± cacheRange, loads the
 * missing rows and hands each one to onItemLoaded. setCursor, refresh, destroy and the loading
 * pass all synchronize on this thread object, so the cursor is not swapped or closed in the middle
 * of a pass. The loop ends once the activity is finishing.
 */
package com.oblalor.android.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostData2;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

class CursorPreloadThread extends Thread {
	private Cursor cursor;
	private int position;
	private ConcurrentHashMap cache;
	final MixedCursorAdapter adapter;
	private int cacheRange;

	public CursorPreloadThread(MixedCursorAdapter adapter) {
		super(CursorPreloadThread.class.getSimpleName());
		this.cacheRange = 20;
		// getCached is called from the UI thread without the lock, so the map must be a concurrent
		// one.
		this.cache = new ConcurrentHashMap(16, 0.75f, 32);
		this.adapter = adapter;
		// Smaller preload range on low-memory devices.
		this.cacheRange = (((ActivityManager) GJApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass() <= 48) ? 5 : 20;
	}

	/**
	 * The thread owns its cursor and closes the previous one; refresh dereferences the cursor
	 * directly, so setCursor must be called before it.
	 */
	public final synchronized void setCursor(Cursor cursor) {
		if (this.cursor != null) {
			this.cursor.close();
		}
		this.cursor = cursor;
		this.cache.clear();
	}

	public final synchronized void refresh() {
		this.cursor.requery();
		this.cache.clear();
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final PostData2 getCached(int position) {
		return (PostData2) this.cache.get(position);
	}

	@Override
	public void run() {
		// lastPosition starts equal to position, so nothing loads until the adapter first moves
		// the position.
		int lastPosition = this.position;
		while (!this.adapter.activity.isFinishing()) {
			synchronized (this) {
				if (lastPosition == this.position) {
					try {
						wait(10);
					} catch (InterruptedException e) {
					}
					continue;
				}
			}
			lastPosition = this.position;
			// Keep only the items around the last requested position and load the missing ones.
			synchronized (this) {
			if (this.cursor != null) {
				Iterator i = this.cache.keySet().iterator();
				while (i.hasNext()) {
					int position = ((Integer) i.next()).intValue();
					// With cacheRange 20 and position 50, keys 30 to 70 are kept; for position 5
					// the loop below skips negative rows and loads rows 0 to 25.
					if (position < lastPosition - this.cacheRange) {
						i.remove();
					} else if (position > this.cacheRange + lastPosition) {
						i.remove();
					}
				}
				int start = lastPosition - this.cacheRange;
				int end = this.cacheRange + lastPosition;
				for (int row = start; row <= end; row++) {
					if (row >= 0 && !this.cache.containsKey(Integer.valueOf(row))) {
						// moveToPosition returns false past the end of the cursor, so rows beyond
						// it are skipped.
						boolean success = this.cursor.moveToPosition(row);
						if (success) {
							PostData2 data = PostCache.fromCursor(this.cursor);
							if (data != null) {
								this.adapter.onItemLoaded(data);
								this.cache.put(Integer.valueOf(row), data);
							}
						}
					}
				}
			}
			}
		}
		// Releases the cached posts once the activity is finishing.
		this.cache.clear();
	}

	public final void clearCache() {
		this.cache.clear();
	}

	public synchronized void destroy() {
		this.cache.clear();
		if (this.cursor != null) {
			this.cursor.close();
		}
	}
}
