/*
 * Callback receiving the clicked tag view and its index.
 */
package com.oblalor.android.template.ui;

import android.view.View;

/**
 * Tag点击事件接口
 * 
 */
public interface OnTagClickListener {
	public abstract void onTagClick(View view, int index);
}
