package com.oblalor.android.jobs.activity;

/**
 * Page 1 selects tab 1. Every other position, including any beyond 1, selects tab 0.
 */
final class PostDetailPageChangeListener implements android.support.v4.view.ac {
    final PostDetailActivity activity;

    PostDetailPageChangeListener(PostDetailActivity postDetailActivity) {
        this.activity = postDetailActivity;
    }

    @Override
    public final void b(int position) {
        switch (position) {
        case 1:
            activity.setTab(1);
            break;
        default:
            activity.setTab(0);
            break;
        }

    }

    @Override
    public final void a(int position, float positionOffset) {
    }

    @Override
    public final void a(int state) {
    }
}
