/*
 * Mutable holder that is read back from request.userData when a subscription update completes.
 */
package com.oblalor.android.rss.control;

import android.net.Uri;

public final class SubscriberInfo {
    public int count;
    public String name;
    public Long interval;
    public Uri uri;
}
