/*
 * Holds app-wide settings as public static mutable fields, so any class can read or change them at
 * runtime.
 */
package com.oblalor.android.data.config;

public class AppConfig {
	public static String appName = "ganji";
	public static boolean enablePush = true;
	public static String signKey = "YOUR_SIGN_KEY";
	public static boolean testMode = false;
	public static boolean forceUpdate = false;
	public static boolean enableCache = true;
	public static boolean strictSsl = false;
}
