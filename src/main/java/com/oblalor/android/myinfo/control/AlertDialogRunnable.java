/*
 * Runnable that shows an alert through the owning listener's activity, with a fixed dialog title
 * and a body made by joining the given title and message with a colon.
 */
package com.oblalor.android.myinfo.control;

final class AlertDialogRunnable implements Runnable
{
    final String message;
    final String title;
    final PostContentHttpListener owner;

    AlertDialogRunnable(PostContentHttpListener owner, String title, String message)
    {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    public final void run()
    {
        owner.activity.showAlertDialog("删帖失败", title + ":" + message, null);
    }
}
