/*
 * Holds at most one outstanding share in a process-wide singleton and hands the answer for it to a
 * handler exactly once. The sender calls add after sending, and the callback activity later calls
 * register. register takes and clears the pending request under the lock, so a second call, or a
 * call with nothing pending, does nothing. The result code is read from the activity's intent and
 * passed to handler.a inside a new b.
 */
package com.oblalor.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.f;

/**
 * Keeps the share that was last sent to the messenger app and hands the messenger's answer,
 * which arrives at the app's callback activity, to that activity's handler.
 */
public final class ShareRegistry {

    /** Result code the messenger app puts in the callback intent: 0 done, -2 cancelled, -4 denied. */
    public static final String EXTRA_ERROR_CODE = "errCode";

    private static ShareRegistry instance;

    private final Context context;

    /** The share waiting for an answer, or null. */
    private ShareRequest pending;

    private ShareRegistry(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity that has finished.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the singleton lazily on the first call; synchronized so two threads cannot each
     * create one. Later calls ignore their context argument.
     */
    public static synchronized ShareRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ShareRegistry(context);
        }
        return instance;
    }

    /** Records a share that has just been sent. */
    public synchronized void add(ShareRequest request) {
        // A newer share replaces an older unanswered one, and that older one then never reaches a
        // handler.
        pending = request;
    }

    /** The share that is waiting for its answer, or null. */
    public synchronized ShareRequest getPending() {
        return pending;
    }

    /**
     * Delivers the answer carried by the activity's intent to the handler. Only a pending share
     * has an answer; the share is then done.
     */
    public void register(Activity activity, f handler) {
        ShareRequest request;
        // Reading and clearing happen in one locked step, so two concurrent register calls cannot
        // both deliver the same answer.
        synchronized (this) {
            request = pending;
            pending = null;
        }
        if (request == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // A missing intent and a missing extra both yield 0.
        int code = intent == null ? 0 : intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        handler.a(new b(code));
    }

    /** One share sent to the messenger app. */
    public static final class ShareRequest {
        public final String title;
        public final String description;
        public final String url;
        public final byte[] thumbData;
        public final long time;

        public ShareRequest(String title, String description, String url, byte[] thumbData) {
            this.title = title;
            this.description = description;
            this.url = url;
            this.thumbData = thumbData;
            // Stamped at construction, in wall-clock milliseconds.
            this.time = System.currentTimeMillis();
        }
    }
}
