package com.oblalor.android.control;

/**
 * The app's main screen under the name that the general screens start it by
 * (Class.forName("com.oblalor.android.control.MainActivity") with the extra "from_type").
 */
public class MainActivity extends com.oblalor.android.jobs.activity.MainActivity {
}
