/*
 * Binds the first hot tag image to its CategoryNode. showJobFilters() creates one listener per
 * slot, and a click forwards the stored tag to FullTimeJobsFragment.openHotTag(), which checks
 * preferences and navigates.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.data.model2.CategoryNode;

final class HotTag1ClickListener implements View.OnClickListener {

    final FullTimeJobsFragment fragment;
    final CategoryNode tag;

    HotTag1ClickListener(FullTimeJobsFragment fragment, CategoryNode tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        fragment.openHotTag(tag);
    }

}
