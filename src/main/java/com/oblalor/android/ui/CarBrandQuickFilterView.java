/*
 * Presents brands in a cascading popup, with the catalog stored in CacheManager under
 * "KEY_CAR_CATALOG". onClick opens the popup at its anchor. If the catalog is absent it shows a
 * loading state and registers CarBrandDataCallback with the CarCatalogLoader CallbackThread;
 * otherwise it renders through showCatalog. restoreSelection maps incoming "tag"/"minor_category"
 * params to a catalog item via findTreeItem, parking them in pendingParams until a catalog exists.
 * showCatalog replays the parked params before rendering, and buildFilterValues turns a pick into
 * the two filter entries.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.oblalor.android.data.CallbackThread;
import com.oblalor.android.data.model2.CarCatalogLoader;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterCategoryList;
import com.oblalor.android.data.model2.FilterGroup;
import com.oblalor.android.data.model2.FilterOption;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Quick-filter brand popup that reads its catalog from CacheManager, loads it on demand, and maps
 * choices to "minor_category"/"tag".
 */
public class CarBrandQuickFilterView extends QuickFilterView {
    /**
     * Only the latest params are kept; a later restoreSelection without a catalog overwrites them.
     * showCatalog clears the field after replaying it.
     */
    private HashMap pendingParams;

    public CarBrandQuickFilterView(Context context) {
        super(context, 2);
    }

    /**
     * The popup is also stored in the inherited field, which onClick and showCatalog use later.
     */
    @Override
    protected final CascadePopup createPanel(Context context) {
        this.popup = new SectionedListAdapter(getContext());
        this.popup.setSelectionListener((ItemPickListener) this);
        return this.popup;
    }

    @Override
    public final void restoreSelection(HashMap selectedValues) {
        // Without the catalog the params can't be resolved yet; keep them for later
        if ((FilterCategoryList) CacheManager.getInstance().get("KEY_CAR_CATALOG") == null) {
            this.pendingParams = selectedValues;
            return;
        }
        String name;
        // A "tag" entry with a value other than "-1" is matched among group options. Otherwise a
        // usable "minor_category" entry is matched among groups; with neither, the selection is
        // cleared and the title reset to "品牌".
        CategoryNode categoryNode = (CategoryNode) selectedValues.get("tag");
        if (categoryNode == null || categoryNode.value.equals("-1")) {
            categoryNode = (CategoryNode) selectedValues.get("minor_category");
            if (categoryNode == null || categoryNode.value.equals("-1")) {
                this.selectedItem = null;
                this.titleView.setText("品牌");
                return;
            }
            name = categoryNode.name;
            this.titleView.setText(name);
            this.selectedItem = findTreeItem(categoryNode, true);
            return;
        }
        name = categoryNode.name;
        this.titleView.setText(name);
        this.selectedItem = findTreeItem(categoryNode, false);
    }

    /**
     * Scans only the root's direct children whose data is a FilterGroup, returning the first
     * match: the group itself when byBrand is true, else an option from its options list. Returns
     * null when the catalog is absent or nothing has the key.
     */
    private static TreeItem findTreeItem(CategoryNode node, boolean byBrand) {
        String key = node.value;
        FilterCategoryList filterCategoryList = (FilterCategoryList) CacheManager.getInstance().get("KEY_CAR_CATALOG");
        if (filterCategoryList != null) {
            Iterator it = filterCategoryList.rootMenu.getChildren().iterator();
            while (it.hasNext()) {
                TreeItem treeItem = (TreeItem) it.next();
                if ((treeItem.getData() instanceof FilterGroup)) {
                    FilterGroup filterGroup = (FilterGroup) treeItem.getData();
                    if (byBrand) {
                        if (filterGroup.key.equals(key)) {
                            return filterGroup;
                        }
                    } else {
                        Iterator optionIterator = filterGroup.options.iterator();
                        while (optionIterator.hasNext()) {
                            FilterOption filterOption = (FilterOption) optionIterator.next();
                            if (filterOption.key.equals(key)) {
                                return filterOption;
                            }
                        }
                        continue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A group, or a "全部"-prefixed option mapped to its parent, yields its key under
     * "minor_category" and "不限"/"-1" under "tag". Any other option yields the reverse, and other
     * data yields "不限" for both. Example: option "全部" under group key "5" gives [group/"5"
     * minor_category, "不限"/"-1" tag].
     */
    @Override
    protected final ArrayList buildFilterValues(TreeItem treeItem) {
        FilterOption filterOption;
        ArrayList values = new ArrayList();
        FilterGroup filterGroup = null;
        if (treeItem.getData() instanceof FilterGroup) {
            FilterGroup group = (FilterGroup) treeItem.getData();
            filterOption = null;
            filterGroup = group;
        } else if (treeItem.getData() instanceof FilterOption) {
            filterOption = (FilterOption) treeItem.getData();
            if (filterOption.getName().startsWith("全部")) {
                FilterOption allOption = filterOption;
                filterOption = null;
                filterGroup = allOption.parent;
            }
        } else {
            filterOption = null;
        }
        if (filterOption != null) {
            values.add(new CategoryNode("不限", "-1", "minor_category"));
            values.add(new CategoryNode(filterOption.title, filterOption.key, "tag"));
        } else if (filterGroup != null) {
            values.add(new CategoryNode(filterGroup.title, filterGroup.key, "minor_category"));
            values.add(new CategoryNode("不限", "-1", "tag"));
        } else {
            values.add(new CategoryNode("不限", "-1", "minor_category"));
            values.add(new CategoryNode("不限", "-1", "tag"));
        }
        return values;
    }

    @Override
    public void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A click is ignored when the anchor matches the popup's and the popup was dismissed no
        // more than 500 ms ago. A different anchor, or a longer gap, opens it.
        if (this.anchorView != this.popup.getAnchorView() || elapsedRealtime - this.popup.getLastDismissTime() > 500) {
            this.popup.showAtAnchor(this.anchorView);
            FilterCategoryList filterCategoryList = (FilterCategoryList) CacheManager.getInstance().get("KEY_CAR_CATALOG");
            if (filterCategoryList == null) {
                this.popup.showLoading();
                CallbackThread.getInstance(CarCatalogLoader.class).addCallback(new CarBrandDataCallback(this));
                return;
            }
            showCatalog(filterCategoryList);
        }
    }

    /**
     * Pending params are replayed first so selectedItem is resolved before the popup highlights
     * it. pendingParams is cleared afterwards even if restoreSelection stored it again because
     * CacheManager still had no catalog.
     */
    void showCatalog(FilterCategoryList filterCategoryList) {
        if (this.pendingParams != null) {
            restoreSelection(this.pendingParams);
            this.pendingParams = null;
        }
        this.popup.showItems(filterCategoryList.rootMenu, this.listConfig);
        this.popup.restoreSelection(this.selectedItem);
    }
}
