/*
 * Plain holder for one detail result: an error code and validity flag, plus a post's title, URL,
 * summary, extra text and an untyped item vector.
 */
package com.oblalor.android.data.model2;

import java.util.Vector;

public final class DetailInfo {

	/**
	 * 根据不同错误码显示不同的界面('0'表示没错误).
	 */
	public int code;

	/**
	 * 'true'标识该详情数据可用.
	 */
	public boolean isValid;

	/**
	 * 数据说明的等级('0'普通，'2'重要).
	 */
	public int level;

	/**
	 * 发布的标题.
	 */
	public String title;

	/**
	 * 帖子的URL.
	 */
	public String url;

	/**
	 * 数据说明(提示，或错误内容).
	 */
	public String summary;

	/**
	 * 详情内容(文本数据中)
	 */
	public String extra;

	/**
	 * 详情项列表
	 */
	public Vector items;
}
