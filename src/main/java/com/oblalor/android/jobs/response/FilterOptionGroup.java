/*
 * A serializable list of FilterOption items plus the server's version string. findOption scans the
 * items in order and returns the first whose key matches, or null when none does or items is null.
 */
package com.oblalor.android.jobs.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class FilterOptionGroup implements Serializable {
	private static final long serialVersionUID = -7088005754826611524L;
	public String version;
	public ArrayList items;

	public final FilterOption findOption(String key) {
		FilterOption option = null;
		if (items != null) {
			Iterator it = items.iterator();
			while (it.hasNext()) {
				FilterOption item = (FilterOption) it.next();
				if (item.key.equals(key)) {
					option = item;
					break;
				}
			}
		}
		return option;
	}
}
