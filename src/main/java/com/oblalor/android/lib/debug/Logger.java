/*
 * Gates calls to android.util.Log behind the static enabled flag, which starts false, so nothing
 * is logged until a caller sets it. The four message methods also drop null messages. The two
 * exception methods check only the flag.
 */
package com.oblalor.android.lib.debug;

import android.util.Log;

/**
 * 日志
 */
public final class Logger
{
    /**
     * 日志是否有效
     */
    public static boolean enabled = false;
    /**
     * 详细日志是否有效
     */
    public static boolean verbose = false;

    /**
     * 输出信息日志
     * 
     * @param tag
     *            标记
     * @param msg
     *            信息
     */
    public static void info(String tag, String msg)
    {
        // Both conditions must hold; debug, warn and error use the same check.
        if (enabled && null != msg)
        {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出调试日志
     * 
     * @param tag
     *            标记
     * @param msg
     *            信息
     */
    public static void debug(String tag, String msg)
    {
        if (enabled && null != msg)
        {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出警告日志
     * 
     * @param tag
     *            标记
     * @param msg
     *            信息
     */
    public static void warn(String tag, String msg)
    {
        if (enabled && null != msg)
        {
            Log.w(tag, msg);
        }
    }

    /**
     * 输出错误日志
     * 
     * @param tag
     *            标记
     * @param msg
     *            信息
     */
    public static void error(String tag, String msg)
    {
        if (enabled && null != msg)
        {
            Log.e(tag, msg);
        }
    }

    /**
     * 输出异常日志内容
     * 
     * @param tag
     *            标记
     * @param ex
     *            异常信息
     */
    public static void logException(String tag, Throwable ex)
    {
        // Logs the exception's own message together with its stack trace; only the enabled flag is
        // checked.
        if (enabled)
        {
            Log.e(tag, ex.getMessage(), ex);
        }
    }

    /**
     * 输出指定内容的异常日志内容
     * 
     * @param tag
     *            标记
     * @param msg
     *            信息
     * @param ex
     *            异常信息
     */
    public static void logExceptionWithMessage(String tag, String msg, Throwable ex)
    {
        if (enabled)
        {
            // The caller's message replaces the exception's message, and the stack trace is still
            // attached.
            Log.e(tag, msg, ex);
        }
    }
}
