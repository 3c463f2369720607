/*
 * Opens the hot tag bound to the first hot image: wraps its CategoryNode in a one-entry map keyed
 * by the node's tag and passes it, with the node's name as label, to openHotTag.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.data.model2.CategoryNode;

import java.util.HashMap;

final class HotTagOneClickListener implements View.OnClickListener {
    final CategoryNode filtersNode;

    final JobsHotCategoryFragment fragment;

    HotTagOneClickListener(JobsHotCategoryFragment categoryfragment, CategoryNode filtersnode) {
        fragment = categoryfragment;
        filtersNode = filtersnode;
    }

    @Override
    public final void onClick(View view) {
        final HashMap<String, Object> sharedCriteria = new HashMap<String, Object>(
                1);
        // openHotTag reads the node back under the key tag_info.
        sharedCriteria.put(filtersNode.tag, filtersNode);
        fragment.openHotTag(filtersNode.name, sharedCriteria);
    }
}
