/*
 * Pager adapter that serves the register screen's pages from a fragment list supplied by the
 * caller, in list order.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import java.util.List;

final class RegisterPagerAdapter extends FragmentPagerAdapter
{
    public RegisterPagerAdapter(RegisterActivity registerActivity, FragmentManager fragmentManager, List pageFragments)
    {
        super(fragmentManager);
        this.activity = registerActivity;
        this.fragments = pageFragments;
    }

    final RegisterActivity activity;

    /**
     * Each element must be a Fragment: getItem casts it, so any other type throws
     * ClassCastException when that page is built.
     */
    List fragments;

    public final Fragment getItem(int i)
    {
        return (Fragment) this.fragments.get(i);
    }

    public final int getCount()
    {
        return this.fragments.size();
    }
}
