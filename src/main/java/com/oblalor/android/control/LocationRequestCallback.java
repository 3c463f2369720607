/*
 * Location callback that opens the web page held by LocationRequestRunnable once a location
 * request reports back. Every callback dismisses the progress dialog first. Only onResult adds
 * lat, lng and distance to the URL; each other callback opens the plain URL.
 */
package com.oblalor.android.control;

import com.oblalor.android.comment.CommentNavigator;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

final class LocationRequestCallback extends LocationHandler
{
    final LocationRequestRunnable task;

    LocationRequestCallback(LocationRequestRunnable task)
    {
        this.task = task;
    }

    public final void onFailure()
    {
        this.task.activity.dismissProgressDialog();
        CommentNavigator.openWebPage(this.task.activity.context, this.task.name, this.task.url, this.task.activity.sourceId, false);
    }

    public final void onStart()
    {
        this.task.activity.dismissProgressDialog();
        CommentNavigator.openWebPage(this.task.activity.context, this.task.name, this.task.url, this.task.activity.sourceId, false);
    }

    public final void onResult(LocationInfo locationInfo)
    {
        this.task.activity.dismissProgressDialog();
        // Parameters are joined with &, so the task URL needs an existing query part. For example,
        // ?a=1 at 31.2, 121.5 with distance 500 gives ?a=1&lat=31.2&lng=121.5&distance=500.
        String url = this.task.url + "&lat=" + locationInfo.getLatitude() + "&lng=" + locationInfo.getLongitude() + "&distance=" + this.task.distance;
        CommentNavigator.openWebPage(this.task.activity.context, this.task.name, url, this.task.activity.sourceId, false);
    }

    public final void onNetwork(boolean noNetwork)
    {
        this.task.activity.dismissProgressDialog();
        CommentNavigator.openWebPage(this.task.activity.context, this.task.name, this.task.url, this.task.activity.sourceId, false);
    }
}
