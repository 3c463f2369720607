package com.oblalor.android.control;

/**
 * POJO for community filter
 */
public final class CommunityFilterItem {
	/**
	 * Community id
	 */
	public int id;

	/**
	 * Community name
	 */
	public String name;
}
