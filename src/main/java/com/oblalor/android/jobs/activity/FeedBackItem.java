/*
 * Holds one feedback type as a label and value pair, tied to its owning activity.
 */
package com.oblalor.android.jobs.activity;

public final class FeedBackItem {
    public String label;
    public String value;
    final FeedBackActivity activity;

    public FeedBackItem(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }
}
