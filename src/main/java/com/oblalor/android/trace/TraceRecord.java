/*
 * One trace row, plus the table and type it belongs to.
 */
package com.oblalor.android.trace;

public final class TraceRecord {
	public long id;
	public String trace;
	public int report;
	public long addTime;
	public String table = "";
	public String type = "";
}
