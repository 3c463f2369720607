/*
 * Handles a tap on a resume row's contact area. An analytics event is logged only once the
 * application is initialized. User trace 456 is always recorded. Message 18 goes to the adapter's
 * handler with the row position as arg1, and that handler does the actual work.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class RefreshClickListener
        implements View.OnClickListener {
    final WantedJobAdapter adapter;
    final int position;


    RefreshClickListener(WantedJobAdapter wantedJobAdapter, int position) {
        adapter = wantedJobAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (GJApplication.initialized) {
            MobclickAgent.onEvent(adapter.mContext, "MyInformation_bn_refresh");
        }
        ClientApplication.getErrorReporter().recordUserTrace(456);
        Message message = adapter.handler.obtainMessage(18, position, 0, null);
        adapter.handler.sendMessage(message);
    }
}
