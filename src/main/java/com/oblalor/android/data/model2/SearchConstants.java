/*
 * Process-wide static search parameters: every caller reads and writes the same values.
 */
package com.oblalor.android.data.model2;

/**
 * 提交搜索服务器参数的数据结构
 * 
 */
public final class SearchConstants {

	/**
	 * 城市ID
	 */
	public static int areaMsi;

	/**
	 * 二级分类ID
	 */
	public static int categoryMsi;

	/**
	 * 提交服务器的关键字
	 */
	public static String keyword;

	/**
	 * 排序类型
	 */
	public static int sortType;
	
	public static String cityName;
	
	/**
	 * The page defaults start at -1, unlike pageSize and pageIndex, which start at 0.
	 */
	public static int defaultPageSize=-1;
	public static int defaultPageIndex=-1;

	public static int pageSize;
	public static int pageIndex;
}
