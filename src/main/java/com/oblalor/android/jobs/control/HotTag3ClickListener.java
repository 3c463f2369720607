/*
 * Binds the third hot tag image to its CategoryNode. showJobFilters() creates it for option index
 * 2, and a click forwards the stored tag to FullTimeJobsFragment.openHotTag() for the preference
 * check and navigation.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.data.model2.CategoryNode;

final class HotTag3ClickListener implements View.OnClickListener {

    final FullTimeJobsFragment fragment;
    final CategoryNode tag;

    HotTag3ClickListener(FullTimeJobsFragment fragment, CategoryNode tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        fragment.openHotTag(tag);
    }

}
