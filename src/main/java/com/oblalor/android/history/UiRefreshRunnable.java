/*
 * Runs on the UI thread after RecordStatusChangeListener posts it, and tells the fragment's
 * call-history adapter to redraw, skipping the call while no adapter exists.
 */
package com.oblalor.android.history;

/**
 * 刷新UI的runnable
 */
final class UiRefreshRunnable implements Runnable
{
    final RecordStatusChangeListener adapterOwner;

    UiRefreshRunnable(RecordStatusChangeListener listener)
    {
        super();
        this.adapterOwner = listener;
    }

    @Override
    public final void run()
    {
        // 刷新当前列表
        if(adapterOwner.fragment.adapter != null) {
            
            adapterOwner.fragment.adapter.notifyDataSetChanged();
        }
    }
}
