/*
 * Drives a filter button for a catalog picked through CarCatalogListFragment. setParams restores
 * the button text, and a fallback selectedValue, from incoming "tag" or "minor_category" entries.
 * onClick opens the fragment with this view as listener, and onItemSelected records the picked
 * TreeItem and shows its name. getItems then turns the state into the entries the caller applies,
 * preferring a picked tree item over the restored value.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup;
import com.oblalor.android.data.model2.FilterOption;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CarBrandFilterView extends TreeListFilterView {
    /**
     * Set only by onItemSelected; once non-null it takes precedence over selectedValue in
     * getItems, and it is handed back to the fragment so the picker can reopen on it.
     */
    private TreeItem selectedTreeItem;

    public CarBrandFilterView(Context context) {
        super(context);
    }

    /**
     * A "tag" entry with a value other than "-1" wins; otherwise a usable "minor_category" entry
     * is used; with neither, the text becomes "全部" and selectedValue is left as it was. Example:
     * tag value "-1" and minor_category {name "X", value "12"} shows "X" and stores that node.
     */
    @Override
    public final void setParams(HashMap selectedValues) {
        CategoryNode modelNode = (CategoryNode) selectedValues.get("tag");
        if (modelNode == null || modelNode.value.equals("-1")) {
            CategoryNode brandNode = (CategoryNode) selectedValues.get("minor_category");
            if (brandNode == null || brandNode.value.equals("-1")) {
                filterButton.setText("全部");
                return;
            }
            filterButton.setText(brandNode.name);
            this.selectedValue = brandNode;
            return;
        }
        filterButton.setText(modelNode.name);
        this.selectedValue = modelNode;
    }

    @Override
    public void onClick(View view) {
        CarCatalogListFragment carCatalogListFragment = new CarCatalogListFragment(this.context);
        carCatalogListFragment.setItem(this.selectedTreeItem);
        carCatalogListFragment.setListener(this);
        carCatalogListFragment.show();
    }

    /**
     * A leading "全部" is cut off with substring(2), so an item named "全部X" shows as "X" on the
     * button.
     */
    @Override
    public final void onItemSelected(TreeItem treeItem) {
        this.selectedTreeItem = treeItem;
        String name = this.selectedTreeItem.getName();
        if (name.startsWith("全部")) {
            name = name.substring(2);
        }
        filterButton.setText(name);
    }

    /**
     * With a picked tree item the result always has two entries, one for "minor_category" and one
     * for "tag". Without one it is the single node restored by setParams, or empty if setParams
     * found nothing usable.
     */
    @Override
    public final ArrayList getItems() {
        FilterOption filterOption;
        ArrayList items = new ArrayList();
        if (this.selectedTreeItem != null) {
            FilterGroup filterGroup = null;
            // A group fills "minor_category"; a "全部"-prefixed option is treated as its parent
            // group; any other option fills "tag". Data of another type falls through to "不限" for
            // both keys.
            if (this.selectedTreeItem.getData() instanceof FilterGroup) {
                FilterGroup group = (FilterGroup) this.selectedTreeItem.getData();
                filterOption = null;
                filterGroup = group;
            } else if (this.selectedTreeItem.getData() instanceof FilterOption) {
                filterOption = (FilterOption) this.selectedTreeItem.getData();
                // An "all" option under a brand stands for the whole brand
                if (filterOption.getName().startsWith("全部")) {
                    FilterOption allOption = filterOption;
                    filterOption = null;
                    filterGroup = allOption.parent;
                }
            } else {
                filterOption = null;
            }
            if (filterOption != null) {
                // The sibling key is sent explicitly as "不限"/"-1" so a value left from an earlier
                // choice is overridden rather than kept.
                items.add(new CategoryNode("不限", "-1", "minor_category"));
                items.add(new CategoryNode(filterOption.title, filterOption.key, "tag"));
            } else if (filterGroup != null) {
                items.add(new CategoryNode(filterGroup.title, filterGroup.key, "minor_category"));
                items.add(new CategoryNode("不限", "-1", "tag"));
            } else {
                items.add(new CategoryNode("不限", "-1", "minor_category"));
                items.add(new CategoryNode("不限", "-1", "tag"));
            }
        } else if (this.selectedValue != null) {
            items.add(this.selectedValue);
        }
        return items;
    }
}
