/*
 * ObservableScrollView calls it with the new and previous vertical scroll offsets.
 */
package com.oblalor.android.lib.ui;

public interface OnScrollChangedListener
{

    /**
     * 滑动的回调 方法，当有ScrollView滑动时触发
     */

    public abstract void onScrollChanged(int l, int oldl);

}
