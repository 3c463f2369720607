/*
 * Mutable paging record: the page index starts at -1, the total at 0, and no items are loaded.
 */
package com.oblalor.android.data.loader;

import java.util.Vector;

public final class PageState {
	public int pageIndex = -1;
	public int total = 0;
	public boolean complete = false;
	public int step = 1;
	public Vector items;
	public boolean loading = false;
}
