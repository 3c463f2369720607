/*
 * Dispatches UI messages for WantedJobsFragment on the handler's thread, switching on msg.what:
 * list redraws, job-list results, the sort choice and per-resume actions whose list position rides
 * in arg1. Request callbacks and the list adapter post into it, and code 16 is the common end
 * point that redraws the list and hides the empty layout. Every message is dropped once the
 * fragment has set destroyed in onDestroy, so late network replies never reach released views.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.jobs.model.ResumeItem;

final class FragmentMessageHandler extends Handler {
    final WantedJobsFragment fragment;

    FragmentMessageHandler(final WantedJobsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final int what = msg.what;
        // Checked before the switch because onDestroy nulls adapter and items, which the cases
        // below dereference.
        if (this.fragment.destroyed) {
            return;
        }
        switch (what) {
        // Final step of every list load: redraw from items and remove the loading layout that
        // onResume shows.
        case 16:
            WantedJobsFragment.updateList(this.fragment);
            this.fragment.hideEmptyLayout();
            break;
        // Codes 18, 22 and 23 show the blocking progress dialog before starting the request for
        // the resume at arg1.
        case 18:
            this.fragment.wantedJobActivity.showProgressDialog("提交中……",
                    true);
            WantedJobsFragment.refreshResume(this.fragment, msg.arg1);
            break;
        case 19: {
            final ActionResult result = (ActionResult) msg.obj;
            WantedJobsFragment.onJobListLoaded(this.fragment, result);
            break;
        }
        case 20:
            // Only stores the value; the adapter received sortType once, when onCreateView built
            // it.
            this.fragment.sortType = msg.arg1;
            break;
        case 22:
            this.fragment.wantedJobActivity.showProgressDialog("提交中……",
                    true);
            WantedJobsFragment.setResumeStatus(this.fragment, msg.arg1,
                    msg.arg2);
            break;
        case 23:
            this.fragment.wantedJobActivity.showProgressDialog("提交中……",
                    true);
            WantedJobsFragment.previewResume(this.fragment, msg.arg1);
            break;
        case 24: {
            // Deletion waits for the user's confirmation, and the position is handed to
            // ConfirmClickListener.
            final int deletePos = msg.arg1;
            this.fragment.wantedJobActivity.showConfirmDialog("确认删除此信息？",
                    new ConfirmClickListener(this, deletePos));
            break;
        }
        case 25:
            this.fragment.loadJobs();
            break;
        case 32: {
            // Toggles between 1 and 2; any other status is left unchanged and the text is not
            // updated. Then the list is redrawn.
            int secretStatusPos = msg.arg1;
            ResumeItem resume = (ResumeItem) this.fragment.items.elementAt(secretStatusPos);
            if (resume != null) {
                if (resume.status == 1) {
                    resume.status = 2;
                    this.fragment.secretStatusText.setText("已保密");
                } else if (resume.status == 2) {
                    resume.status = 1;
                    this.fragment.secretStatusText.setText("已公开");
                }
            }
            WantedJobsFragment.updateList(this.fragment);
            break;
        }
        default:
            break;
        }
    }

}
