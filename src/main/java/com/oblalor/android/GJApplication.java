/*
 * Application base that, during onCreate, records screen size and density and reads channel and
 * debug switches from the agency.txt asset. It then decodes a stored value, reads the version name
 * and debuggable flag, and points every network endpoint static in HttpRequestBuilder,
 * SocketManager and PollingAlarm at the chosen servers. Almost everything is a public static
 * written once at startup and read elsewhere, so it only means something after onCreate has run.
 * Order matters: instance must be set before the assets are read, and the agency.txt flags must be
 * known before configureServers picks the servers. The class also offers a main-thread runner, one
 * shared toast and foreground/background hooks for subclasses.
 */
package com.oblalor.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.debug.ByteCodec;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.trace.TraceManager;
import com.oblalor.android.webim.PollingAlarm;
import com.oblalor.android.webim.SocketManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GJApplication extends Application {
    /**
     * Set at the start of onCreate and null before that; every static helper that goes through it
     * depends on this.
     */
    protected static GJApplication instance;
    public static boolean isWebTest = false;
    /**
     * Computed once, at the end of onCreate, by scanning the installed packages.
     */
    private static boolean fromPlayStore = false;
    public static Class defaultClass;
    /**
     * Stays null unless errorReportingEnabled is true when configureServers runs.
     */
    private static TraceManager errorReporter = null;
    /**
     * The screen fields are zero until onCreate fills them, and they don't follow later rotation.
     */
    private static int screenShortSide;
    private static int screenLongSide;
    private static float screenDensity;
    public static boolean isTestMode = false;
    public static String appName;

    protected static boolean errorReportingEnabled = true;
    public static String agencyId = "agencydefaultid";
    public static String versionName = "";
    /**
     * Built in configureServers as model#short*long, so a 1080 by 1920 screen gives
     * MODEL#1080*1920.
     */
    public static String deviceInfo;
    public static String deviceId = "";
    public static Object lock;
    /**************************** 测试相关 ********************************************/
    public static boolean strictModeEnabled = false;
    public static boolean profilingEnabled = false;
    public static boolean profilingImageEnabled = false;
    public static boolean updateEnabled = true;
    public static boolean showMoreLinks = true;
    public static boolean showMoreApps = true;

    public static String recommendAppUrl = "http://downloads.example/down/530/";
    // agency.txt "backend=<base URL>": every backend address points at that server
    public static String backendBase;

    public static String wapDownloadUrl = "http://wap.downloads.example/down/540/";

    public static boolean showAppList = true;
    /** Whether events also go to the analytics SDK. */
    public static boolean analyticsEnabled = true;
    /** Whether screens use the alternate title-button style. */
    public static boolean useAlternateStyle = false;
    public static boolean launchCheckFlag = false;
    public static boolean initialized = false;
    public static boolean ready = false;
    public static boolean featureFlag = false;
    public static boolean statusFlag = false;
    public static boolean runtimeFlag = false;
    // house listing features (price trend, community, trusted-house marks) in the post views
    public static boolean houseFeatureEnabled = true;
    public static boolean messageFeatureEnabled = false;
    /** Relative image paths are served from the alternate image host while this is set. */
    public static boolean useAlternateImageHost = false;
    // true: a finished publish only shows a short "published" toast
    public static boolean simplePublish = false;

    /**
     * Starts in encoded form and is replaced in onCreate by the string built from
     * ByteCodec.decode's result, so any read before that sees the encoded form.
     */
    public static String encodedValue = "aS5IM3ZCLHo=";
    /**
     * One Toast, with its custom view and text field, is shared by all showToast calls, so a new
     * message replaces the visible one instead of queuing behind it.
     */
    public static Toast toast = null;
    private static View toastView = null;
    private static TextView toastText = null;

    /**
     * Main thread handle of this application.
     */
    public Thread mainThread;

    /**
     * Handler for the application thread. Used to execute small tasks on the
     * main thread without starting activities. Add tasks with <code>
     * mainHandler.post();</code>.
     */
    private final Handler mainHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both must be set first: runOnMainThread compares against mainThread, and the asset read
        // and the package scan below go through instance.
        mainThread = Thread.currentThread();
        instance = this;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.heightPixels;
        int height = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // The long and short sides are the larger and smaller of the two display dimensions, so at
        // launch they are the same in either orientation.
        screenLongSide = width > height ? width : height;
        screenShortSide = height >= width ? width : height;
        screenDensity = density;

        // 从 agency.txt 读取渠道参数和调试模式
        try {
            // A missing asset throws IOException, which skips all the remaining settings and the
            // device id read below, leaving the defaults in place.
            InputStream inputStream = instance.getAssets().open(
                    "agency.txt");

            ArrayList<String> ct = StreamUtils.readLines(inputStream);
            for (int i = 0; i < ct.size(); i++) {
                String line = ct.get(i);
                // Each line splits at its first '='. index > 0 drops lines with no key, and a
                // trailing '=' gives an empty value; for agencyid=a=b the key is agencyid and the
                // value is a=b. Keys match case-sensitively, the first matching branch wins, and a
                // later line for the same key overwrites an earlier one.
                int index = line.indexOf("=");
                if (index > 0) {
                    final String name = line.substring(0, index);
                    final String value = line.length() > index + 1 ? line
                            .substring(index + 1) : "";
                    if (name.equals("agencyid") && !TextUtils.isEmpty(value)) {
                        agencyId = value;
                    }else if (name.equals("test") && value.equals("true")) {
                        isTestMode = true;
                    } else if (name.equals("test") && value.equals("web6")) {
                        isWebTest = true;
                    } else if (name.equals("log") && value.equals("true")) {
                        Logger.enabled = true;
                    } else if (name.equals("enablestrictmode")
                            && value.equals("true")) {
                        strictModeEnabled = true;
                    } else if (name.equals("enableprofiling")
                            && value.equals("true")) {
                        profilingEnabled = true;
                    } else if (name.equals("enableprofilingimage")
                            && value.equals("true")) {
                        profilingImageEnabled = true;
                    } else if (name.equals("enableupdate")
                            && value.equals("false")) {
                        updateEnabled = false;
                    } else if (name.equals("showmoreapps")
                            && value.equals("false")) {
                        showMoreApps = false;
                    } else if (name.equals("showmorelinks")
                            && value.equals("false")) {
                        showMoreLinks = false;
                    } else if (name.equals("showapplist")
                            && value.equals("false")) {
                        showAppList = false;
                    } else if (name.equals("backend") && value.length() > 0) {
                        backendBase = value;
                    } else if (name.equals("recommendappurl")
                            && value.length() > 0) {
                        recommendAppUrl = value;
                    }
                }
            }

            // Reached only when agency.txt was opened and read without an IOException.
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();

        } catch (IOException e) {
        }
        // Runs once per onCreate and replaces the field with its decoded form.
        encodedValue = new String(ByteCodec.decode(encodedValue));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);

            versionName = packageInfo.versionName;
            // Verbose logging follows the debuggable flag of the installed package. If the lookup
            // throws, versionName keeps its empty default and only the current setting is logged.
            Logger.verbose = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            Logger.debug("GJApplication", "debuggable: " + Logger.verbose);
        }

        // Runs after agency.txt is parsed, because it branches on isTestMode, isWebTest and
        // backendBase.
        configureServers();
        fromPlayStore = checkInstalledFromPlayStore();

    }

    /**
     * Servers are chosen in layers. The defaults held by HttpRequestBuilder, SocketManager and
     * PollingAlarm come first, then the test or web6 set, then a backend override that replaces
     * every endpoint, so a backend line wins over either test mode. The trace types at the end
     * read the final log URLs, so they must stay after the overrides.
     */
    protected void configureServers() {
    	appName = getString(StringIds.appName);
        deviceInfo = Build.MODEL + "#" + screenShortSide + "*" + screenLongSide;
        // Test mode replaces only the endpoints listed here. The web6 branch below replaces fewer,
        // and the rest keep their defaults.
        if (isTestMode) {
            // backend server
            HttpRequestBuilder.dataShareUrl = "http://mobds.static.example/datashare/";
            HttpRequestBuilder.usersUrl = "http://mobds.static.example/users/";
            HttpRequestBuilder.clientLogUrl = "http://mobds.static.example/clientlog.ashx";
            HttpRequestBuilder.clientCommercialLogUrl = "http://mobds.static.example/clientcommerciallog.ashx";
            HttpRequestBuilder.usersPathUrl = "http://mobds.static.example/users";
            HttpRequestBuilder.webappUrl = "http://mobds.static.example:7099";
            HttpRequestBuilder.staticWebappUrl = "http://mobds.static.example:7099/src/att/mobile/webapp/";
            HttpRequestBuilder.pushUrl = "http://mobds.static.example/push";

            SocketManager.backendUrl = "http://mbbackend.static.example/";
            SocketManager.serviceUrl = "http://10.3.255.201:17810/index.php";
            SocketManager.serviceHost = "10.3.255.201";
            SocketManager.serviceSetting = SocketManager.testSetting;

            PollingAlarm.activeSetting = PollingAlarm.testSetting;

            HttpRequestBuilder.dataShareBackupUrl = "http://mobds.static.example/datashare/";
            HttpRequestBuilder.dataSharingUrl = "http://datashare.static.example/DataSharing.aspx";
            HttpRequestBuilder.analyticsCountsUrl = "http://analytics.site.example/rta/?method=getSimpleCounts&puids=";

            HttpRequestBuilder.postsUrl = "http://mobds.static.example/posts/";
            HttpRequestBuilder.postsAltUrl = "http://mobds.static.example/posts/";
            HttpRequestBuilder.jiaoyouUrl = "http://mbbackend.static.example/jiaoyou/";
            HttpRequestBuilder.backendRootUrl = "http://mbbackend.static.example/";
        } else if (isWebTest) {
            HttpRequestBuilder.dataShareUrl = "http://mobtestweb6.site.example/datashare/";
            HttpRequestBuilder.usersUrl = "http://mobtestweb6.site.example/users/";
            HttpRequestBuilder.usersPathUrl = "http://mobtestweb6.site.example/users";
            HttpRequestBuilder.dataShareBackupUrl = "http://mobtestweb6.site.example/datashare/";
            HttpRequestBuilder.postsUrl = "http://mobtestweb6.site.example/posts/";
            HttpRequestBuilder.pushUrl = "http://mobtestweb6.site.example/push/";

            SocketManager.serviceUrl = "http://192.168.113.106:17810/index.php";
            SocketManager.serviceHost = SocketManager.web6Host;
            SocketManager.serviceSetting = SocketManager.web6Setting;
        }
        // Every path is appended to base exactly as given. The socket host and port come from
        // parsing base: a host of h with port 8080 gives serviceHost h and serviceSetting 8080,
        // and with no explicit port Uri.getPort returns -1.
        if (backendBase != null) {
            String base = backendBase;
            HttpRequestBuilder.dataShareUrl = HttpRequestBuilder.dataShareBackupUrl = base + "/datashare/";
            HttpRequestBuilder.usersUrl = base + "/users/";
            HttpRequestBuilder.usersPathUrl = base + "/users";
            HttpRequestBuilder.clientLogUrl = base + "/ClientLog.ashx";
            HttpRequestBuilder.clientCommercialLogUrl = base + "/clientcommerciallog.ashx";
            HttpRequestBuilder.pushUrl = base + "/push";
            HttpRequestBuilder.webappUrl = base;
            HttpRequestBuilder.staticWebappUrl = base + "/webapp/";
            HttpRequestBuilder.backendUrl = HttpRequestBuilder.backendRootUrl = SocketManager.backendUrl = base + "/";
            HttpRequestBuilder.dataSharingUrl = base + "/DataSharing.aspx";
            HttpRequestBuilder.analyticsCountsUrl = base + "/rta/?method=getSimpleCounts&puids=";
            HttpRequestBuilder.postsUrl = HttpRequestBuilder.postsAltUrl = base + "/posts/";
            HttpRequestBuilder.jiaoyouUrl = base + "/jiaoyou/";
            SocketManager.serviceUrl = base + "/index.php";
            SocketManager.serviceHost = android.net.Uri.parse(base).getHost();
            SocketManager.serviceSetting = android.net.Uri.parse(base).getPort();
            PollingAlarm.activeSetting = base + "/push/";
        }

        // errorReporter config
        if (errorReportingEnabled) {
            // This runs after the server branches, so the trace types point at whichever client
            // log URLs were chosen last.
            errorReporter = TraceManager.getInstance(instance);

            TraceManager.userTraceType = HttpRequestBuilder.clientLogUrl;
            TraceManager.actionTraceType = HttpRequestBuilder.clientCommercialLogUrl;
        }
    }

    // 应用切换前台
    public void onForeground() {
    }

    // 应用切换后台
    public void onBackground() {
        // Clears the third-party login name and then logs out every time the app goes to the
        // background, so subclasses that call super get the same effect.
        LoginHelper.clearThirdLoginName(getApplicationContext());
        LoginHelper.logout(this);
    }

    /**
     * Returns the agency id read from the agency file.
     * 
     * @return agency id
     */
    public static final String getAgencyId() {
        return agencyId;
    }

    /**
     * Returns the unique instance of this application object.
     * 
     * @return instance of this class
     */
    public static final GJApplication getInstance() {
        return instance;
    }

    /**
     * Returns the error reporter.
     * 
     * @return error reporter
     */
    public static final TraceManager getErrorReporter() {
        return errorReporter;
    }

    /**
     * Returns whether the Google Play Store app is installed on this device.
     * 
     * @return <code>true</code> if the Play Store package was found
     */
    public static final boolean isFromPlayStore() {
        return fromPlayStore;
    }

    /**
     * Counts the presence of the com.android.vending package as being from the Play Store; it
     * doesn't check which installer put this app on the device. A null or empty package list gives
     * false, and null entries are skipped.
     */
    private static final boolean checkInstalledFromPlayStore() {
        List<PackageInfo> apps = instance.getPackageManager()
                .getInstalledPackages(0);
        if (apps == null || apps.isEmpty()) {
            return false;
        }
        for (int i = 0, size = apps.size(); i < size; i++) {
            PackageInfo appInfo = apps.get(i);
            if (appInfo == null) {
                continue;
            }
            if ("com.android.vending".equalsIgnoreCase(appInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handler for the main thread. Used to execute small tasks in the main
     * thread without starting any new activity. To add a new task to be
     * executed at any moment in the main thread, use:
     * 
     * <pre>
     * GJApplication.getInstance().runOnMainThread(...);
     * </pre>
     * 
     * @param task
     *            the task to be run in the main thread
     */
    public final void runOnMainThread(Runnable task) {
        // Before onCreate sets mainThread it is null, so every call is posted. mainHandler is
        // created while the application object is built, so posted tasks run on that thread's
        // looper. A call made on the main thread runs the task at once, synchronously.
        if (Thread.currentThread() != mainThread) {
            mainHandler.post(task);
        } else {
            task.run();
        }
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns the current screen's short side.
     * 
     * @return screen short side in pixels
     */
    public static final int getScreenShortSide() {
        return screenShortSide;
    }

    /**
     * Returns the current screen's long side.
     * 
     * @return screen long side in pixels
     */
    public static final int getScreenLongSide() {
        return screenLongSide;
    }

    /**
     * Returns the screen density.
     * 
     * @return density
     */
    public static final float getScreenDensity() {
        return screenDensity;
    }

    public static void showToast(Context context, String text, int duration) {
        // A null context, null text or empty text shows nothing. The context is only checked; the
        // toast and its view are always created from the application instance.
        if (context == null || text == null || text.length() == 0) {
            return;
        }

        // The custom layout is inflated once and kept. If the view or its text field is missing,
        // the toast falls back to the platform's own text view.
        if (toastView == null) {
            toastView = LayoutInflater.from(instance).inflate(
                    LayoutIds.toast, null);
            toastText = (TextView) toastView.findViewById(ViewIds.toastText);
        }
        // The first call creates the toast. Later calls update its text and duration and show it
        // again, so a quick series of messages replace one another.
        if (toast == null) {
            toast = Toast.makeText(instance, text, duration);

            if (toastView != null && toastText != null) {
                toastText.setText(text);
                toast.setView(toastView);
            } 

            toast.show();
        } else {
            if (toastView != null && toastText != null) {
                toastText.setText(text);
            } else {
                toast.setText(text);
            }

            toast.setDuration(duration);
            toast.show();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // An explicit collection request on low memory, which the runtime may ignore.
        System.gc();
    }
}
