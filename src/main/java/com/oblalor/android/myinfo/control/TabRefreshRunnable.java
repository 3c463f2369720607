/*
 * The static MemberCenterActivity.currentTab picks the fragment: 0 is published, 1 is deleted, 2
 * is reviewing, and any other value does nothing. The published tab is gated by its visible flag
 * and the other two by resumed. The deleted tab reloads through loadPage instead of loadList.
 */
package com.oblalor.android.myinfo.control;

/**
 * Reloads page 1 of the current tab's list when that list is showing and not already loading.
 */
final class TabRefreshRunnable implements Runnable
{
    @Override
    public final void run()
    {
        if (MemberCenterActivity.currentTab == 0)
        {
            if (outer.activity.publishedFragment.visible && !outer.activity.publishedFragment.loading)
            {
                // Setting pageIndex to 1 restarts from the first page. loading is set before the
                // load call, so any run made while it stays true skips this fragment.
                outer.activity.publishedFragment.pageIndex = 1;
                outer.activity.publishedFragment.loading = true;
                outer.activity.publishedFragment.loadList();
            }
        }
        else if (MemberCenterActivity.currentTab == 1)
        {
            if (outer.activity.deletedFragment.resumed && !outer.activity.deletedFragment.loading)
            {
                outer.activity.deletedFragment.pageIndex = 1;
                outer.activity.deletedFragment.loading = true;
                outer.activity.deletedFragment.loadPage();
            }
        }
        else if (MemberCenterActivity.currentTab == 2)
        {
            if (outer.activity.reviewingFragment.resumed && !outer.activity.reviewingFragment.loading)
            {
                outer.activity.reviewingFragment.pageIndex = 1;
                outer.activity.reviewingFragment.loading = true;
                outer.activity.reviewingFragment.loadList();
            }
        }
    }

    TabRefreshRunnable(MemberCenterLoadListener memberCenterLoadListener)
    {
        outer = memberCenterLoadListener;
    }

    final MemberCenterLoadListener outer;
}
