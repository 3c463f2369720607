package com.oblalor.android.jobs;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.sina.WeiboShare;
import com.oblalor.android.data.config.AppConfig;
import com.oblalor.android.jobs.response.FiltersResponse;

public class JobApplication extends ClientApplication {

    public static FiltersResponse config;

    // Set as the class loads: the base class's start-up and the manifest's receivers already read
    // the action constants built from it.
    static {
        com.oblalor.android.AppConfig.packageName = "com.oblalor.android.jobs";
    }

    @Override
    public void onCreate() {
        // These assignments run after super.onCreate(), so they overwrite anything the base class
        // set for the same static fields during its own start-up.
        super.onCreate();
        GJActivity.customDialogLayoutResID = R.layout.dialog_custom;
        GJApplication.initialized = true;
        AppConfig.appName = "ganji_jobs";
        WeiboShare.APP_KEY = "YOUR_APP_KEY";
    }

    @Override
    protected final void configureServers() {
        super.configureServers();
    }

}
