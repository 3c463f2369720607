/*
 * Mutable holder for the current page, page and item totals, and a label.
 */
package com.oblalor.android.data.model2;

public final class PageState {

	public int pageNo;
	public int pageCount;
	public int totalCount;
	public String label;

}
