/*
 * Completion listener for a vote request, ignoring responses once the activity is finishing or
 * voteDone is set. A failure posts message 4 with the result code in arg1. A success sets voteDone
 * and shows a thanks toast. Either way, message 3 with arg1 1 is posted, which ProgressHandler
 * treats as hiding the progress dialog.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class VoteResultCallback implements CompletionListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final Context context;

    VoteResultCallback(PostDetailActivity postDetailActivity, Context appContext)
    {
        activity = postDetailActivity;
        context = appContext;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request)
    {
        if ((!activity.isFinishing()) && (!activity.voteDone))
        {
            if (request.resultCode != 0)
            {
                Message errorMessage = activity.messageHandler.obtainMessage(4);
                errorMessage.arg1 = request.resultCode;
                activity.messageHandler.sendMessage(errorMessage);
            }
            else
            {
                // Setting voteDone makes any later completion for this vote a no-op.
                activity.voteDone = true;
                AppDataUtil.showToast(context, activity.getString(R.string.postContent_thanks_for_vote));
            }
            Message doneMessage = activity.messageHandler.obtainMessage(3);
            doneMessage.arg1 = 1;
            activity.messageHandler.sendMessage(doneMessage);
        }
    }
}
