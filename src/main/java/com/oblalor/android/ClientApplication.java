/*
 * Application subclass that turns on StrictMode when the base class has enabled it, and then
 * installs itself as the process-wide uncaught-exception handler. A crash is written through the
 * error reporter as a single comma-separated trace line and is then passed on to the handler that
 * was installed before. The class also keeps a clock anchored to a start time and to elapsed
 * realtime. It hooks foreground and background changes to push registration and to favorites
 * syncing.
 */
package com.oblalor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.trace.TraceManager;
import com.oblalor.android.xiaomi.MiPush;

import java.util.Stack;

/**
 * Main application class
 */
public class ClientApplication extends GJApplication implements
        Thread.UncaughtExceptionHandler {

	// false: pickers draw their own back icon in the title bar
	public static boolean useDefaultBackIcon = false;

	// Settings of this build of the app, read by the publish forms
	// true: this is the jobs app (resume forms, jobs login screen, job photo view)
	public static boolean jobsEnabled = true;
	// true: the broker (house agent) app
	public static boolean isBrokerApp = false;
	// true: the resume forms use the horizontal photo gallery instead of the job photo view
	public static boolean horizontalEnabled = false;
	// true: publish forms record user traces
	public static boolean trackingEnabled = true;
	// true: publish events are also sent to the event log
	public static boolean eventLogEnabled = true;
	// true: template photos are picked through the new (single post image) flow
	public static boolean useNewFlow = false;
	// true: an edited post's images are shown through the multi-image result
	public static boolean multiImageMode = false;

	/**
	 * Time of application create.
	 */
	private static long startTime = System.currentTimeMillis();

	/**
	 * Time of application create(elapsedRealtime).
	 */
	private static long startRealtime = SystemClock.elapsedRealtime();

	public static Stack traceStack = new Stack();

	private Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public void onCreate() {
		super.onCreate();

		// This must come after super.onCreate, which reads agency.txt and may set
		// strictModeEnabled. Both policies log a violation and then kill the process.
		if (strictModeEnabled && Build.VERSION.SDK_INT >= 9) {
		    StrictMode.setThreadPolicy(
		        new StrictMode.ThreadPolicy.Builder()
		            .detectDiskReads()
		            .detectDiskWrites()
		            .detectNetwork()
		            .penaltyLog()
		            .penaltyDeath()
		            .build());

		    StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
		        .detectLeakedSqlLiteObjects();
		    // Leaked-registration detection exists only from API 16, so it is added only on those
		    // versions.
		    if (Build.VERSION.SDK_INT >= 16) {
		        vmPolicyBuilder.detectLeakedRegistrationObjects();
		    }
		    vmPolicyBuilder.penaltyLog()
		        .penaltyDeath();

			StrictMode.setVmPolicy(vmPolicyBuilder.build());
		}

		ready = true;

		// 自定制消息提示框
		GJActivity.customDialogLayoutResID = LayoutIds.customDialog;
		// The previous handler is kept so that a crash still reaches it after the trace has been
		// recorded.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	public static void resetStartTime(long startTime) {
		ClientApplication.startTime = startTime;
		ClientApplication.startRealtime = SystemClock.elapsedRealtime();
	}

	/**
	 * Current time derived from the start time and the elapsed realtime.
	 */
	public static long currentTime() {
		// Elapsed realtime is monotonic, so wall-clock changes made after the anchor don't shift
		// the result. For example, with startTime set to 1000000 when elapsed was 500, an elapsed
		// value of 800 gives 1000300.
		return startTime + (SystemClock.elapsedRealtime() - startRealtime);
	}

	@Override
	public final void onForeground() {
		super.onForeground();

		// The login id is read on every call, so the push service sees whoever is logged in when
		// the app comes forward.
		MiPush.onAppForeground(LoginHelper.getLoginId());
		FavoriteStore.syncFromServer(true);
	}

	@Override
	public final void onBackground() {
		// This runs before super.onBackground, which logs the user out, so MiPush still receives
		// the login id of the session that is ending.
		FavoriteStore.clear();
		MiPush.onAppBackground(LoginHelper.getLoginId());

		super.onBackground();
	}
	private static boolean launchFlag = true;
	@Override
	public synchronized void uncaughtException(Thread thread,
			Throwable throwable) {

	        // A short record holding the crash timestamp is written first, before the detailed
	        // line is assembled.
	        getErrorReporter().recordTrace("1," + DateUtils.getTimestamp(),
	                "userTraces",
	                TraceManager.userTraceType);

			// commit writes synchronously, so the flag is stored before the process goes down.
			SharedPreferences preferences = getSharedPreferences(
					"life-generic", Context.MODE_PRIVATE);
			preferences
					.edit()
					.putBoolean("launch_count_increased_when_crash",
							true).commit();

			StringBuilder buffer = new StringBuilder();
			buffer.append("999997,").append(DateUtils.getTimestamp()).append(",");

			buffer.append(GJApplication.versionName).append(",");
			buffer.append(Build.VERSION.RELEASE).append(",");
			buffer.append(Build.MODEL).append(",");
			// Newlines become a literal backslash-n, and commas and pipes become spaces. This
			// keeps the whole stack trace as one field on one line of the comma-separated record.
			buffer.append(Log.getStackTraceString(throwable).replace("\n",
					"\\n").replace(",", " ").replace("|", " "));
			// Stack.toString gives a bracketed, comma-separated list, so a stack holding A then B
			// becomes [A -> B].
			buffer.append(traceStack.toString().replace(",", " ->"));

			if (throwable instanceof OutOfMemoryError) {
				Runtime runtime = Runtime.getRuntime();
				long memoryFree = runtime.freeMemory();
				long memoryTotal = runtime.totalMemory();
				long memoryUsed = memoryTotal - memoryFree;
				long memoryLimit = runtime.maxMemory();
				// The figures are free/used/total/limit in kB, by integer division. For example,
				// 3145728 free bytes prints as 3072kB.
				buffer.append("[meminfo: ").append(memoryFree / 1024).append(
						"kB/").append(memoryUsed / 1024).append("kB/").append(
						memoryTotal / 1024).append("kB/").append(
						memoryLimit / 1024).append("kB]");
			}

			getErrorReporter().recordTrace(buffer.toString(),
					"userTraces",
					TraceManager.userTraceType);

			// Handing off to the saved handler lets the platform's usual crash handling, such as
			// ending the process, still happen.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, throwable);
			}
	}
}
