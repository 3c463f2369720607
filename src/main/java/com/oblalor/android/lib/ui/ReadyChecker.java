package com.oblalor.android.lib.ui;

/**
 * Checker whether it is ready.
 *
 */
public interface ReadyChecker {
	
	/**
	 * Whether it is Ready.
	 * 当前执行环境是否已经准备好.
	 * @return 如果准备好,返回true,否则放回false.
	 */
	public boolean isReady();
}
