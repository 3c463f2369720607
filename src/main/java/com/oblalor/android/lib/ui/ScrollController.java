package com.oblalor.android.lib.ui;

/**
 * 图片流滚动控制器
 */
public interface ScrollController {
	/**
	 * 设定当前选中项
	 * 
	 * @param position
	 *            当前选中的标签项
	 */
	public void setCurrentPage(int position);
    
	/**
	 * 此属性是否处于滚动状态
	 * 
	 * @return true:在滚动 false:未在滚动
	 */
	public boolean isFlipping();

	/**
	 * 执行取消速度减速计算，即用监听滚动动画的取消（看上去是速度归0）
	 */
	public void cancel();

	/**
	 * 获取当前选中项
	 * 
	 * @return
	 */
	public int getCurrentPage();
}
