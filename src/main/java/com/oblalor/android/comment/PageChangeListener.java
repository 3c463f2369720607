package com.oblalor.android.comment;

final class PageChangeListener implements android.support.v4.view.ac {
    final CommentRecordActivity activity;

    PageChangeListener(CommentRecordActivity commentrecordactivity) {
        super();
        activity = commentrecordactivity;
    }

    public final void a(int i) {

    }

    public final void a(int i, float f) {
    }

    /**
     * Only pages 0 and 1 are forwarded. These match the two fragments held by CommentPagerAdapter,
     * and any other index is ignored.
     */
    public final void b(int i) {
        if (i == 0) {
            CommentRecordActivity.access$5300(activity, 0);
        } else if (i == 1) {
            CommentRecordActivity.access$5300(activity, 1);
        }
    }
}
