/*
 * When the waterfall view's load-more state changes, this listener notifies the activity, resets
 * the view's page to 1 and flushes the loader.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.LoadingListener;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;

final class PostListWaterfallLoadMoreListener
    implements LoadingListener
{

    final PostListBaseActivity activity;
    final XListViewWrapper listView;

    PostListWaterfallLoadMoreListener(PostListBaseActivity activity, XListViewWrapper listView)
    {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onStateChanged(boolean flag)
    {
        activity.onLoadComplete(listView, flag);
        listView.setCurrentPage(1);
        activity.loader.flush();
    }
}
