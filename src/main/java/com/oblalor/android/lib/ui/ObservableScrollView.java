/*
 * ScrollView that reports its vertical scroll changes to one OnScrollChangedListener; the listener
 * is optional and null by default.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView
{

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new and old top offsets are passed, so scrolling down 40px from 100 reports
        // (140, 100); horizontal offsets are dropped.
        if (scrollListener != null)
            scrollListener.onScrollChanged(t, oldt);
    }

    public final void setScrollListener(OnScrollChangedListener listener)
    {
        scrollListener = listener;
    }

    private OnScrollChangedListener scrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollListener = null;
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollListener = null;
    }

    public ObservableScrollView(Context context) {
        super(context);
        scrollListener = null;
    }
}
