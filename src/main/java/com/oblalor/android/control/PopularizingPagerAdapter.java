/*
 * Supplies the two fragments of the popularizing center pager: a HousePostFragment at index 0 and
 * a ServiceShopFragment at index 1. The constructor creates them and also stores them on the
 * activity as fragmentOne and fragmentTwo, so the activity holds the same instances the pager
 * shows.
 */
package com.oblalor.android.control;

import android.support.v4.app.Fragment;

import com.oblalor.android.fragment.HousePostFragment;
import com.oblalor.android.fragment.ServiceShopFragment;

import java.util.ArrayList;

final class PopularizingPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
  final GanjiPopularizingCenterActivity activity;
  private ArrayList fragments = new ArrayList();

  public PopularizingPagerAdapter(GanjiPopularizingCenterActivity activity, android.support.v4.app.FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
    activity.fragmentOne = new HousePostFragment();
    activity.fragmentTwo = new ServiceShopFragment();
    this.fragments.add(activity.fragmentOne);
    this.fragments.add(activity.fragmentTwo);
  }

  @Override
  public final int getCount()
  {
    return this.fragments.size();
  }

  @Override
  public final Fragment getItem(int position)
  {
    // Returns the prebuilt instance; a position outside 0..1 throws IndexOutOfBoundsException.
    return (Fragment)this.fragments.get(position);
  }
}
