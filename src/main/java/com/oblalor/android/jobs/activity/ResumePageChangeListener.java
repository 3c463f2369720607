package com.oblalor.android.jobs.activity;

/**
 * Page listener for the resume pager. Only page selection is acted on, and scroll callbacks are
 * ignored.
 */
final class ResumePageChangeListener implements android.support.v4.view.ac {
    final MyResumeActivity activity;

    ResumePageChangeListener(MyResumeActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void b(int position) {
        activity.showPage(position);
    }

    @Override
    public final void a(int position, float positionOffset) {
    }

    @Override
    public final void a(int state) {
    }
}
