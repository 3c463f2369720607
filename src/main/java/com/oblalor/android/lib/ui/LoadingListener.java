/*
 * Receives the new loading state as a boolean each time it changes.
 */
package com.oblalor.android.lib.ui;

/**
 * 内容获取下载状态变更监听器
 */
public interface LoadingListener
{
	void onStateChanged(boolean loading);
}
