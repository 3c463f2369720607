/*
 * Handles the add-subscription button. It records a user trace, then opens RssCategoryActivity
 * only while the activity holds fewer subscriptions than RssReceiver.UPDATE_ACTIONS has entries;
 * otherwise it shows a limit toast.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringIds;

final class AddSubscriberClickListener implements View.OnClickListener {
    final RssMainActivity activity;

    AddSubscriberClickListener(RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClientApplication.getErrorReporter().recordUserTrace(100);
        int count = this.activity.subscriptions != null ? this.activity.subscriptions.size() : 0;
        // A null subscription list counts as zero. With 3 update actions, counts 0 to 2 open the
        // picker and 3 shows the toast.
        if (count < RssReceiver.UPDATE_ACTIONS.length) {
            Intent intent = new Intent(this.activity, RssCategoryActivity.class);
            this.activity.startActivity(intent);
        } else {
            AppDataUtil.showToast(this.activity.appContext, this.activity.getString(StringIds.SUBSCRIPTION_LIMIT_REACHED));
        }
    }
}
