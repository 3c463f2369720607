/*
 * Takes the first child inflated from XML as the refreshable view. After inflation, the header
 * added in the constructor is index 0, so the inflated child is index 1.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around whatever view the layout puts inside it (a waterfall, a grid, a scroll
 * view): its first child becomes the refreshable view.
 */
public class PullToRefreshCustom extends PullToRefreshBase<View> {

    public PullToRefreshCustom(Context context) {
        super(context);
    }

    public PullToRefreshCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only once, and only if a child was inflated; setRefreshableView moves that child
        // after the header and appends the footer.
        if (refreshableView == null && getChildCount() > 1) {
            setRefreshableView(getChildAt(1));
        }
    }
}
