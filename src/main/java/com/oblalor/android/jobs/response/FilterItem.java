/*
 * Immutable value of four strings, all set once in the constructor. Nothing here checks them for
 * null.
 */
package com.oblalor.android.jobs.response;

/**
 * One saved job-requirement filter: the field it sets (key, e.g. "city", "major", "tag"), the
 * field's display name, the text shown for the chosen option and the value sent to the server.
 */
public final class FilterItem {
	public final String key;
	public final String displayName;
	public final String name;
	public final String value;

	public FilterItem(String key, String displayName, String name, String value) {
		this.key = key;
		this.displayName = displayName;
		this.name = name;
		this.value = value;
	}
}
