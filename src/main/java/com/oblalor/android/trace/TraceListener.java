/*
 * Callbacks TraceDbHelper makes after a successful insert and after a batch upload returns HTTP
 * 200.
 */
package com.oblalor.android.trace;

public interface TraceListener {
	public void onSaved(TraceRecord trace);

	public void onReported(TraceRecord trace);
}
