/*
 * Background service that keeps user statuses fresh. onCreate starts a thread running
 * StatusPollTask, fetchUserStatus snapshots StatusManager's ids and wakes that thread, and
 * StatusUpdateListener merges each reply. context, userIds, stopped and condition are
 * package-visible and are read by the poll task and the listener.
 */
package com.oblalor.android.data.status;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;
import android.os.IBinder;

import com.oblalor.android.lib.http.CompletionListener;

public class UserStatusService extends Service {

    private UserStatusBinder binder = new UserStatusBinder(this);
    final private long pollInterval = 3 * 60 * 1000L;
    Context context;
    String[] userIds;
    boolean stopped = false;
    ConditionVariable condition;
    private Runnable pollTask = new StatusPollTask(this);
    CompletionListener statusListener = new StatusUpdateListener(this);

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        condition = new ConditionVariable(false);
        Thread pollThread = new Thread(pollTask);
        pollThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // 通知polltask进行查询
    public final void fetchUserStatus() {
        userIds = StatusManager.getUserIds();
        // When no ids are registered, userIds becomes null and later rounds send nothing until ids
        // are fetched again.
        if (userIds != null && condition != null) {
            condition.open();
        }
    }

    @Override
    public void onDestroy() {
        // The poll thread notices stopped only after its current wait ends, which can take up to
        // three minutes.
        stopped = true;
        StatusManager.clear();
        super.onDestroy();
    }
}
