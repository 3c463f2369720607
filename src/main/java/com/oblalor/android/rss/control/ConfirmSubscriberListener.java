/*
 * Positive-button handler for the delete-subscription dialog. It closes the dialog first, then
 * asks RssMainActivity to delete the subscription captured when the listener was built.
 */
package com.oblalor.android.rss.control;

import android.content.DialogInterface;

import com.oblalor.android.rss.data.RssSubscription;

final class ConfirmSubscriberListener implements DialogInterface.OnClickListener {
    final RssMainActivity activity;
    final RssSubscription subscriber;

    ConfirmSubscriberListener(RssMainActivity activity, RssSubscription subscription) {
        this.activity = activity;
        this.subscriber = subscription;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.deleteSubscription(this.subscriber);
    }
}
