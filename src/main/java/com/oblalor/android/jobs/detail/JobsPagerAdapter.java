/*
 * Supplies the two pages of the jobs home pager: a JobsHotCategoryFragment at index 0 and a
 * CategoryFragment at index 1, both created in the constructor and given the owner's category.
 */
package com.oblalor.android.jobs.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

final class JobsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    final JobHomeFragment owner;

    private ArrayList fragments;

    public JobsPagerAdapter(JobHomeFragment jobhomefragment, FragmentManager fragmentmanager) {
        super(fragmentmanager);
		fragments = new ArrayList();
		owner = jobhomefragment;
		// The owner keeps references to both fragments, and owner.category must already be set
		// because each fragment copies it here.
		owner.categoryFragment = new JobsHotCategoryFragment();
		owner.categoryFragment.setCategory(owner.category);
		fragments.add(owner.categoryFragment);
		owner.allCategoryFragment = new CategoryFragment();
		owner.allCategoryFragment.setCategory(owner.category);
		fragments.add(owner.allCategoryFragment);
	}

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int i) {
        // Indices other than 0 and 1 throw from ArrayList.get.
        return (Fragment) fragments.get(i);
    }
}
