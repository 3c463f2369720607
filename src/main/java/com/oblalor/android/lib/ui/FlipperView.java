package com.oblalor.android.lib.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;

/**
 * 可翻页视图接口
 * 
 */
public interface FlipperView {

	/**
	 * 设置Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter);

	/**
	 * 触摸
	 * 
	 * @param ev
	 * 
	 * @return
	 */
	public boolean superOnTouchEvent(MotionEvent ev);

	/**
	 * 挂头
	 * 
	 * @param header
	 */
	public void addHeader(View header);

	/**
	 * 获得 Adapter
	 * 
	 * @return Adapter
	 */
	public Adapter getAdapter();

	/**
	 * 判断view是否显示
	 * 
	 * @param view
	 * @return
	 */
	public boolean hasView(View view);

	/**
	 * 获取选择的位置
	 * 
	 * @return 返回选择的位置
	 */
	public int getSelectedPosition();

	/**
	 * 设置选择的位置
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position);

	/**
	 * 第一个可见项
	 * 
	 * @return
	 */
	public int getFirstVisiblePosition();

	/**
	 * 最后一个可见项
	 * 
	 * @return
	 */
	public int getLastVisiblePosition();

	/**
	 * 获取孩子个数
	 * 
	 * @return
	 */
	public int getChildCount();
}
