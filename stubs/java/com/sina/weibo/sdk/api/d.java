// Stand-in for the microblog share SDK's API object (com.sina.weibo.sdk.api.d). No microblog app
// is reached: a() registers the app key, b() tells whether it is registered, a(activity,
// request) keeps the request among the shared ones (getShared() reads them) and answers success
// (also to the sending app, by an intent with the action RESPONSE_ACTION when one of its
// activities takes it), and a(intent, handler) hands a response carried in an intent's extras to
// the handler.
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class d {

    /** The action of the intent that brings the answer of a share back to the sending app. */
    public static final String RESPONSE_ACTION = "com.sina.weibo.sdk.api.RESPONSE";

    private static final List<f> shared = new ArrayList<f>();

    private final Context context;
    private final String appKey;
    private boolean registered;

    public d(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /** Registers the app key; returns whether there was one. */
    public boolean a() {
        registered = appKey != null && appKey.length() > 0;
        return registered;
    }

    /** Whether sharing is possible, that is, the app key is registered. */
    public boolean b() {
        return registered;
    }

    /** Shares the request's message: keeps it and answers success, or false when unregistered. */
    public boolean a(Activity activity, f request) {
        if (!registered || request == null || request.b == null) {
            return false;
        }
        synchronized (shared) {
            shared.add(request);
        }
        if (activity != null) {
            Intent answer = new Intent(RESPONSE_ACTION).setPackage(activity.getPackageName());
            answer.putExtra(e.KEY_CODE, 0);
            answer.putExtra(e.KEY_TRANSACTION, request.a_3);
            if (activity.getPackageManager().resolveActivity(answer, 0) != null) {
                activity.startActivity(answer);
            }
        }
        return true;
    }

    /** Hands a response carried in the intent to the handler; false when it carries none. */
    public boolean a(Intent intent, g handler) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || !extras.containsKey(e.KEY_CODE) || handler == null) {
            return false;
        }
        handler.a(new e(extras));
        return true;
    }

    /** The requests shared so far, oldest first. */
    public static List<f> getShared() {
        synchronized (shared) {
            return new ArrayList<f>(shared);
        }
    }
}
