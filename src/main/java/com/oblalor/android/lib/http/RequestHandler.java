package com.oblalor.android.lib.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblalor.android.lib.debug.Logger;

/**
 * Completion listener that reposts the result to this handler's looper, optionally first building
 * an ApiResult of a given class off that thread.
 */
public class RequestHandler extends Handler implements CompletionListener {

    private static final int MSG_HTTP_COMPLETE = 0, MSG_API_RESULT = 1;

    private ServiceRequest mRequestEntry;
    private Class mResponseClass;

    public RequestHandler() {
    }

    public RequestHandler(Looper loop) {
        super(loop);
    }

    /**
     * This constructor binds to the creating thread's looper, so it must be built on a thread that
     * has one.
     */
    public RequestHandler(Class responseClass) {
        mResponseClass = responseClass;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HTTP_COMPLETE:
                ServiceRequest entry = (ServiceRequest) msg.obj;
                onComplete(entry);
                break;
            case MSG_API_RESULT:
                ApiResult result = (ApiResult) msg.obj;
                onApiResult(result);
                break;
        }
    }

    @Override
    public void onHttpComplete(ServiceRequest entry) {
        // Kept so retry() can enqueue the same request again.
        mRequestEntry = entry;

        // Without a response class the raw request goes to onComplete; with one, the parsed
        // ApiResult goes to onApiResult.
        if (mResponseClass == null) {
            sendMessage(obtainMessage(MSG_HTTP_COMPLETE, entry));
        } else {
            // The response class needs a public no-argument constructor and must be an
            // ApiResult; if creation fails, only a log entry is written and no callback runs. If
            // prepare fails, the failure is logged and onApiResult still receives the result.
            ApiResult result = null;
            try {
                result = (ApiResult) mResponseClass.newInstance();
                result.setResult(entry);
                result.prepare();
            } catch (Exception e) {
                Logger.logException("RequestHandler", e);
            }
            if (result != null) {
                sendMessage(obtainMessage(MSG_API_RESULT, result));
            }
        }
    }

    public void onComplete(ServiceRequest entry) {
    }

    public void onApiResult(ApiResult result) {
    }

    /**
     * Enqueues the last completed request unchanged, so its old result fields stay in place until
     * a worker overwrites them.
     */
    public void retry() {
        if (mRequestEntry != null) {
            RequestQueue.getInstance().enqueue(mRequestEntry);
        }
    }
}
