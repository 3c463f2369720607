/*
 * A FilterGroup2 that also carries the default value the server sends for the option.
 */
package com.oblalor.android.jobs.response;

import com.oblalor.android.data.model2.FilterGroup2;

public final class FilterOption extends FilterGroup2 {
	private static final long serialVersionUID = 2316630152282346409L;
	public String defaultValue;
}
