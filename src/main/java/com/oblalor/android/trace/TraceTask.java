/*
 * One queued trace with its target table and type.
 */
package com.oblalor.android.trace;

final class TraceTask {
	String trace;
	String table;
	String type;

	final TraceManager manager;

	TraceTask(final TraceManager manager) {
		super();
		this.manager = manager;
	}
}
