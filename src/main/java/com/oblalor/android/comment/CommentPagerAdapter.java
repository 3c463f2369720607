package com.oblalor.android.comment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class CommentPagerAdapter extends android.support.v4.app.z {
    final CommentRecordActivity activity;
    private ArrayList fragments;

    public CommentPagerAdapter(CommentRecordActivity commentrecordactivity, android.support.v4.app.i fragmentmanager) {
        super(fragmentmanager);
        fragments = new ArrayList();
        activity = commentrecordactivity;
        // Page 0 is the called fragment and page 1 is the rated fragment, so this order must match
        // PageChangeListener.
        fragments.add(activity.calledFragment);
        fragments.add(activity.ratedFragment);
    }

    public final Fragment a(int i) {
        return (Fragment) fragments.get(i);
    }

    public final int a() {
        return fragments.size();
    }

    public final int c() {
        // Returns -2 for c(), a fixed value that does not depend on the fragments.
        return -2;
    }
}
