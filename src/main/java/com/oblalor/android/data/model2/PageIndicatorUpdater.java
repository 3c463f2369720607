/*
 * Runnable that writes "position+1/total" into the listener's indicator, then invalidates the
 * view. For example, position 2 of 5 pages shows "3/5".
 */
package com.oblalor.android.data.model2;

final class PageIndicatorUpdater
    implements Runnable
{

    PageIndicatorUpdater(PageIndicatorSelectListener pageindicatorselectlistener, int i)
    {
        listener = pageindicatorselectlistener;
        position = i;
    }

    public final void run()
    {
        listener.indicator.setText((new StringBuilder()).append(position + 1).append("/").append(listener.pages.size()).toString());
        listener.indicator.invalidate();
    }

    final PageIndicatorSelectListener listener;
    final int position;
}
