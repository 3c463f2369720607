package com.oblalor.android.data.config;

/**
 * Extends AppConfig only to add debug switches beside the inherited settings.
 */
public final class DebugSwitches extends AppConfig {
	// 是否启用调试功能
	public static boolean debugEnabled = false;
	// 是否输出详细的日志
	public static boolean verboseLog = false;
}
