/*
 * Callback through which a DataLoader hands each finished result to its listeners.
 */
package com.oblalor.android.data.loader;

public interface DataListener {
	void onDataReady(Object data);
}
