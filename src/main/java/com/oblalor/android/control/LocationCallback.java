/*
 * Feeds location results into CategoryPostListActivity and caches the latest fix under
 * "KEY_POST_LIST_LOCATION". The start, failure and network callbacks all do the same thing: they
 * show state 23, drop the cached fix and show the same toast. Only onResult stores the fix and
 * passes it to the activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

final class LocationCallback extends LocationHandler
{
    LocationCallback(CategoryPostListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStart()
    {
        activity.showState(23);
        // Removing the key keeps a later cache read from returning an older fix once locating has
        // restarted or failed.
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", 0);
    }

    @Override
    public final void onFailure()
    {
        activity.showState(23);
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", 0);
    }

    @Override
    public final void onResult(LocationInfo locationinfo)
    {
        // The fix is cached with a lifetime argument of 180000 before the activity is told, so
        // code it triggers can already read it.
        CacheManager.getInstance().put("KEY_POST_LIST_LOCATION", locationinfo, 180000L);
        activity.onLocated(locationinfo);
    }

    @Override
    public final void onNetwork(boolean flag)
    {
        activity.showState(23);
        CacheManager.getInstance().remove("KEY_POST_LIST_LOCATION");
        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", 0);
    }

    final CategoryPostListActivity activity;
}
