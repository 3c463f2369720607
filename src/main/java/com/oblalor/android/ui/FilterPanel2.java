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

/**
 * Groups the filters into bordered cards and builds one view per filter group.
 */
public class FilterPanel2 extends LinearLayout {
    /**
     * Each string is one card, in display order. Keys end with a comma so that "key," matches
     * whole keys only: "tag" finds "tag,", but "base_tag" finds nothing.
     */
    public static String[] filterGroupKeys = new String[]{
            "pin_che_start,pin_che_end,", "latlng,district_id,minor_category,tag,",
            "price,agent,deal_type,", "anyOtherFilters,"};
    public boolean expanded;
    public ArrayList filters;
    public HashMap selectedValues;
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
     * Requires setFilters first, because it writes into the map given there. When two views return
     * the same tag, the later view wins.
     */
    public final HashMap collectValues() {
        Iterator iterator = filterViews.iterator();
        while (iterator.hasNext()) {
            PostDataCallback postDataCallback = (PostDataCallback) iterator.next();
            ArrayList arrayList = postDataCallback.getItems();
            if (arrayList != null) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    CategoryNode categoryNode = (CategoryNode) it.next();
                    selectedValues.put(categoryNode.tag, categoryNode);
                }
            }
        }
        return selectedValues;
    }

    public final PostDataCallback createFilterView(FilterGroup2 filterGroup2) {
        PostDataCallback postDataCallback;
        // Type 0 groups are chosen from options. Any other type becomes a free-input view.
        if (filterGroup2.type == 0) {
            if (filterGroup2.key.equals("district_id")) {
                postDataCallback = new DistrictFilterView(getContext());
                ((DistrictFilterView) postDataCallback).setShowNearby(showLatlng);
                ((DistrictFilterView) postDataCallback).setNearbyRadiusMode(showLatlngMoreSubitems);
            } else if (filterGroup2.options == null || filterGroup2.options.size() <= 0 || !(filterGroup2.options.get(0) instanceof NamedFilterOption)) {
                if (filterGroup2.key.equals("base_tag")) {
                    postDataCallback = new TreeListFilterView(getContext());
                } else {
                    postDataCallback = new FilterView(getContext());
                }
            } else {
                postDataCallback = new CarBrandFilterView(getContext());
            }
        } else {
            postDataCallback = new PriceFilterView(getContext());
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(filterGroup2);
        postDataCallback.setItems(arrayList);
        return postDataCallback;
    }

    public void setFilters(ArrayList arrayList, HashMap hashMap) {
        if (arrayList != null) {
            this.filters = arrayList;
            this.selectedValues = hashMap;
            ArrayList arrayList2 = new ArrayList();
            int length = filterGroupKeys.length;
            for (int i2 = 0; i2 < length; i2++) {
                arrayList2.add(new ArrayList());
            }
            int size = arrayList.size();
            for (int i2 = 0; i2 < size; i2++) {
                FilterGroup2 filterGroup2 = (FilterGroup2) arrayList.get(i2);
                boolean matched;
                int i3 = 0;
                while (true) {
                    if (i3 >= filterGroupKeys.length) {
                        matched = false;
                        break;
                    }
                    // For example, key "price" is searched as "price," and lands in card 2.
                    if (filterGroupKeys[i3].indexOf(new StringBuilder(String.valueOf(filterGroup2.key)).append(",").toString()) >= 0) {
                        ((ArrayList) arrayList2.get(i3)).add(filterGroup2);
                        matched = true;
                        break;
                    }
                    i3++;
                }
                if (!matched) {
                    ((ArrayList) arrayList2.get(arrayList2.size() - 1)).add(filterGroup2);
                }
            }
            int dimensionPixelSize = getResources().getDimensionPixelSize(DimenIds.filterGroupMargin);
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ArrayList arrayList3 = (ArrayList) it.next();
                if (arrayList3.size() > 0) {
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = dimensionPixelSize;
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setBackgroundResource(DrawableIds.filterGroupBackground);
                    linearLayout.setPadding(2, 2, 2, 2);
                    addView(linearLayout);
                    int size2 = arrayList3.size();
                    for (int i4 = 0; i4 < size2; i4++) {
                        FilterGroup2 filterGroup22 = (FilterGroup2) arrayList3.get(i4);
                        // "majorScriptIndex" never gets a view.
                        if (filterGroup22 != null && !filterGroup22.key.equals("majorScriptIndex")) {
                            if (i4 != 0) {
                                View view = new View(getContext());
                                view.setBackgroundColor(getResources().getColor(ColorIds.filterDivider));
                                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                                linearLayout.addView(view);
                            }
                            PostDataCallback createFilterView = createFilterView(filterGroup22);
                            // setParams runs after createFilterView, because a view's widgets
                            // exist only once setItems has built them.
                            createFilterView.setParams(hashMap);
                            this.filterViews.add(createFilterView);
                            linearLayout.addView((View) createFilterView);
                        }
                    }
                    // A card whose groups were all skipped is removed, so no empty border is left.
                    if (linearLayout.getChildCount() == 0) {
                        removeView(linearLayout);
                    }
                }
            }
        }
    }
}
