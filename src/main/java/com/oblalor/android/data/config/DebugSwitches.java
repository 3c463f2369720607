/*
 * Holds mutable static debug and form-state flags, all false at start; extending AppConfig also
 * exposes its static settings through this class.
 */
package com.oblalor.android.data.config;

public final class DebugSwitches extends AppConfig {
	// 是否启用调试功能
	public static boolean debugEnabled = false;
	// 是否输出详细的日志
	public static boolean verboseLog = false;
	// 当前发帖表单是否为简历模板
	public static boolean resumeTemplateMode = false;
	// 发帖表单页已销毁
	public static boolean destroyFlag = false;
	// 区域选择框是否打开
	public static boolean districtPickerOpen = false;
}
