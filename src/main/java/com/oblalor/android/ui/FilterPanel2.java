/*
 * Lays out a list of filter groups as stacked cards of filter views and gathers the user's choices
 * back into one map. setFilters sorts each group into a card by its key, builds a view per group
 * with createFilterView, seeds it from the selected-values map and records it in filterViews.
 * collectValues later writes every view's current entries back into that same map. showLatlng and
 * showLatlngMoreSubitems must be set before setFilters, because they are read only when district
 * views are created.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.NamedFilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FilterPanel2 extends LinearLayout {
    /**
     * Each string lists the keys of one card, every key followed by a comma. A group goes to the
     * first card whose string contains its key plus a comma, and the last card also takes all
     * unmatched groups.
     */
    public static String[] filterGroupKeys = new String[]{
            "pin_che_start,pin_che_end,", "latlng,district_id,minor_category,tag,",
            "price,agent,deal_type,", "anyOtherFilters,"};
    public boolean expanded;
    public ArrayList filters;
    /**
     * The caller's map, held by setFilters and updated in place by collectValues.
     */
    public HashMap selectedValues;
    /**
     * Every view created by setFilters, in card order; collectValues reads from these.
     */
    public ArrayList filterViews = new ArrayList();
    public boolean enabled = true;
    /** Whether the district filter offers "nearby" (by position) choices. */
    public boolean showLatlng;
    /** Whether the "nearby" choice offers its distance sub-items. */
    public boolean showLatlngMoreSubitems;

    public FilterPanel2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Requires setFilters to have run, since selectedValues is null before that. Entries are keyed
     * by their tag, so a later view overwrites an earlier one with the same tag; views returning
     * null add nothing.
     */
    public final HashMap collectValues() {
        Iterator iterator = filterViews.iterator();
        while (iterator.hasNext()) {
            PostDataCallback filterView = (PostDataCallback) iterator.next();
            ArrayList items = filterView.getItems();
            if (items != null) {
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    CategoryNode categoryNode = (CategoryNode) it.next();
                    selectedValues.put(categoryNode.tag, categoryNode);
                }
            }
        }
        return selectedValues;
    }

    /**
     * Type 0 groups get a district view for district_id, a car-brand view when the first option is
     * a NamedFilterOption, and otherwise a tree-list view for base_tag or a plain FilterView. Any
     * other type gets a price view. setItems takes a list, so the group is wrapped in a
     * one-element list.
     */
    public final PostDataCallback createFilterView(FilterGroup2 group) {
        PostDataCallback filterView;
        if (group.type == 0) {
            if (group.key.equals("district_id")) {
                filterView = new DistrictFilterView(getContext());
                ((DistrictFilterView) filterView).setShowNearby(showLatlng);
                ((DistrictFilterView) filterView).setNearbyRadiusMode(showLatlngMoreSubitems);
            } else if (group.options == null || group.options.size() <= 0 || !(group.options.get(0) instanceof NamedFilterOption)) {
                if (group.key.equals("base_tag")) {
                    filterView = new TreeListFilterView(getContext());
                } else {
                    filterView = new FilterView(getContext());
                }
            } else {
                filterView = new CarBrandFilterView(getContext());
            }
        } else {
            filterView = new PriceFilterView(getContext());
        }
        ArrayList groups = new ArrayList();
        groups.add(group);
        filterView.setItems(groups);
        return filterView;
    }

    public void setFilters(ArrayList filters, HashMap selectedValues) {
        // A null list leaves the panel untouched. Existing children and filterViews are not
        // cleared, so each call adds to them.
        if (filters != null) {
            this.filters = filters;
            this.selectedValues = selectedValues;
            ArrayList cards = new ArrayList();
            int length = filterGroupKeys.length;
            for (int i = 0; i < length; i++) {
                cards.add(new ArrayList());
            }
            int size = filters.size();
            for (int i = 0; i < size; i++) {
                FilterGroup2 group = (FilterGroup2) filters.get(i);
                boolean matched;
                int card = 0;
                while (true) {
                    if (card >= filterGroupKeys.length) {
                        matched = false;
                        break;
                    }
                    // Substring test: district_id is searched for as district_id, and lands in
                    // card 1. A key such as category also matches inside minor_category, and goes
                    // to that card too.
                    if (filterGroupKeys[card].indexOf(new StringBuilder(String.valueOf(group.key)).append(",").toString()) >= 0) {
                        ((ArrayList) cards.get(card)).add(group);
                        matched = true;
                        break;
                    }
                    card++;
                }
                if (!matched) {
                    ((ArrayList) cards.get(cards.size() - 1)).add(group);
                }
            }
            int groupMargin = getResources().getDimensionPixelSize(DimenIds.filterGroupMargin);
            Iterator it = cards.iterator();
            while (it.hasNext()) {
                ArrayList cardGroups = (ArrayList) it.next();
                // Empty cards get no container, and a card whose groups were all skipped is
                // removed after the loop.
                if (cardGroups.size() > 0) {
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = groupMargin;
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setBackgroundResource(DrawableIds.filterGroupBackground);
                    linearLayout.setPadding(2, 2, 2, 2);
                    addView(linearLayout);
                    int groupCount = cardGroups.size();
                    for (int i = 0; i < groupCount; i++) {
                        FilterGroup2 group = (FilterGroup2) cardGroups.get(i);
                        // Groups keyed majorScriptIndex get no view.
                        if (group != null && !group.key.equals("majorScriptIndex")) {
                            // Adds a one-pixel divider between groups of a card, none before the
                            // first entry.
                            if (i != 0) {
                                View view = new View(getContext());
                                view.setBackgroundColor(getResources().getColor(ColorIds.filterDivider));
                                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                                linearLayout.addView(view);
                            }
                            PostDataCallback filterView = createFilterView(group);
                            // Seeds the view's choice from the saved values before it is shown.
                            filterView.setParams(selectedValues);
                            this.filterViews.add(filterView);
                            linearLayout.addView((View) filterView);
                        }
                    }
                    if (linearLayout.getChildCount() == 0) {
                        removeView(linearLayout);
                    }
                }
            }
        }
    }
}
