package com.oblalor.android.lib.ui;

/**
 * 抽屉开关状态监听器, 由 VerticalDrawerLayout 持有.
 */
public interface DrawerListener {
}
