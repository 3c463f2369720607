package com.oblalor.android.data.loader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base for paged loaders: flush() marks a request pending, setData() hands a result to the
 * listeners once and then drops it, so each result is delivered at most once.
 */
public abstract class DataLoader {
	private ArrayList listeners = new ArrayList();
	private boolean pending;
	private boolean loading;
	private Object data;

	protected abstract void onLoad();

	public abstract String getKey();

	public final void addListener(DataListener l) {
		listeners.add(l);
	}

	/**
	 * If a result arrived before anyone asked, it is delivered at once; either way the next load
	 * starts while isReady() holds, so one result is kept ahead. A load still on its way is not
	 * started again: its result goes out as it arrives.
	 */
	public final synchronized void flush() {
		if (listeners != null) {
			pending = true;
			if (data != null) {
				notifyListeners(data);
				data = null;
				pending = false;
			}
			if (!loading && isReady()) {
				loading = true;
				onLoad();
			}
		}
	}

	public boolean isReady() {
		return true;
	}

	public void clear() {
		data = null;
		loading = false;
	}

	protected final synchronized void setData(Object obj) {
		loading = false;
		data = obj;
		// With a request pending the result goes straight out; without one it is held until the
		// next flush().
		if (pending) {
			if (listeners != null) {
				notifyListeners(data);
				data = null;
			}
			pending = false;
		}
		// Keeps loading ahead only while nothing is held, so at most one undelivered result
		// exists.
		if (data == null && isReady()) {
			loading = true;
			onLoad();
		}
	}

	private void notifyListeners(Object obj) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			DataListener listener = (DataListener) it.next();
			listener.onDataReady(obj);
		}
	}

	/**
	 * Rounds up, e.g. total 25, pageSize 10 gives 2 + 1 = 3; pageSize 0 throws
	 * ArithmeticException.
	 */
	public static int pageCount(int total, int pageSize) {
		return total / pageSize + (total % pageSize > 0 ? 1 : 0);
	}
}
