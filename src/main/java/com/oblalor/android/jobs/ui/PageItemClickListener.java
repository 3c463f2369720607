/*
 * Reads the tapped selection from the vector given at construction, whose order must match the
 * panel grid. It then starts CategoryPostListActivity with category 2, the selected subcategory's
 * id and the selection's name. The tag filter map is stored through AppPrefs under a new key, and
 * only that key travels in the intent.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.jobs.data.FulltimeSelection;

import java.util.HashMap;
import java.util.Vector;

/**
 * Tap on a selection in the open panel of AllJobsCustomGridView: opens the post list of the selected
 * subcategory with the selection's tag as a preset filter.
 */
final class PageItemClickListener implements AdapterView.OnItemClickListener {
    final AllJobsCustomGridView view;
    final Vector selections;

    PageItemClickListener(AllJobsCustomGridView view, Vector selections) {
        this.view = view;
        this.selections = selections;
    }

    @Override
    public final void onItemClick(AdapterView parent, View item, int position, long id) {
        FulltimeSelection selection = (FulltimeSelection) selections.get(position);
        // A null entry, or no selected subcategory on the grid view, ends the tap without
        // navigation.
        if (selection == null || view.selectedCategory == null) {
            return;
        }
        Intent intent = new Intent(view.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", view.selectedCategory.id);
        intent.putExtra("extra_subcategory_name", selection.getName());
        // tagId is turned into the string id the node takes; the node type is the literal "tag".
        CategoryNode tagNode = new CategoryNode(selection.tagName, String.valueOf(selection.tagId), "tag");
        HashMap presetApplied = new HashMap(1);
        presetApplied.put(tagNode.tag, tagNode);
        // The list screen must read the filter map back by this key.
        intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(presetApplied));
        view.activity.startActivity(intent);
    }
}
