/*
 * Opens ReportActivity for the interview post after recording user trace 131. The post itself is
 * not placed in the intent: it is stored in AppDataUtil under a fresh key, and only that key
 * travels as the "key" extra.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.ReportActivity;

final class ReportClickListener implements View.OnClickListener {
    final InterviewFragment fragment;

    ReportClickListener(InterviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(131);
        Intent intent = new Intent(this.fragment.activity, ReportActivity.class);
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, this.fragment.jobInfo);
        intent.putExtra("key", key);
        this.fragment.startActivity(intent);
    }
}
