/*
 * Runnable that PostContentHttpListener runs on the UI thread after a failed request; it shows
 * panel 2 of that listener's activity.
 */
package com.oblalor.android.control;

final class PostContentErrorTask implements Runnable
{
    PostContentErrorTask(PostContentHttpListener posthttplistener)
    {
        parent = posthttplistener;
    }

    @Override
    public final void run()
    {
        parent.activity.showPanel(2);
    }

    final PostContentHttpListener parent;
}
