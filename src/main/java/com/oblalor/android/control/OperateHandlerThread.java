/*
 * Thread that calls loadCategories on the activity held by the OperateHandler, so loading runs off
 * the thread that starts it.
 */
package com.oblalor.android.control;

final class OperateHandlerThread extends Thread
{
    OperateHandlerThread(OperateHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        handler.activity.loadCategories();
    }

    final OperateHandler handler;
}
