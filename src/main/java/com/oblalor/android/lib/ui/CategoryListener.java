package com.oblalor.android.lib.ui;

/**
 * 分类选择监听器
 */
public interface CategoryListener {
	/**
	 * 当选择完成后触发
	 */
	public abstract void onFinished();
	/**
	 * 当用户选择了某一项以后触发
	 * @param item
	 */
	public abstract void onItemSelected(TreeItem item);
}
