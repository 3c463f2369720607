/*
 * Runnable that shows an alert through the listener's activity, titled with the alert_title string
 * resource, with the activity's defaultMessage as its body.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.StringIds;

final class ShowStatusAlertRunnable implements Runnable
{
    final PostContentHttpListener owner;

    ShowStatusAlertRunnable(PostContentHttpListener owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.activity.showAlertDialog(owner.activity.getResources().getString(StringIds.alert_title), owner.activity.defaultMessage, null);
    }
}
