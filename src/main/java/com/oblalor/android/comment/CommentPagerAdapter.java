/*
 * Pager adapter over two fragments held by CommentRecordActivity: the called fragment at position
 * 0 and the rated fragment at position 1.
 */
package com.oblalor.android.comment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class CommentPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    final CommentRecordActivity activity;
    private ArrayList fragments;

    public CommentPagerAdapter(CommentRecordActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        // The list is filled once here, so the activity's fragment fields must be set before this
        // adapter is created. A null field is stored as-is and later returned by getItem.
        fragments = new ArrayList();
        this.activity = activity;
        fragments.add(activity.calledFragment);
        fragments.add(activity.ratedFragment);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returns -2 (POSITION_NONE), a fixed value that does not depend on the fragments.
        return -2;
    }
}
