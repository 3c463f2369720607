package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup;
import com.oblalor.android.data.model2.FilterOption;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Brand filter whose selection maps to two params, "minor_category" for a brand and "tag" for a
 * model under it.
 */
public class CarBrandFilterView extends TreeListFilterView {
    private TreeItem selectedTreeItem;

    public CarBrandFilterView(Context context) {
        super(context);
    }

    @Override
    public final void setParams(HashMap hashMap) {
        // A set "tag" wins over "minor_category"; "-1" means unset, and when both are unset the
        // title reads "全部" and selectedValue is left unchanged.
        CategoryNode categoryNode = (CategoryNode) hashMap.get("tag");
        if (categoryNode == null || categoryNode.value.equals("-1")) {
            CategoryNode categoryNode2 = (CategoryNode) hashMap.get("minor_category");
            if (categoryNode2 == null || categoryNode2.value.equals("-1")) {
                filterButton.setText("全部");
                return;
            }
            filterButton.setText(categoryNode2.name);
            this.selectedValue = categoryNode2;
            return;
        }
        filterButton.setText(categoryNode.name);
        this.selectedValue = categoryNode;
    }

    @Override
    public void onClick(View view) {
        CarCatalogListFragment carCatalogListFragment = new CarCatalogListFragment(this.context);
        carCatalogListFragment.setItem(this.selectedTreeItem);
        carCatalogListFragment.setListener(this);
        carCatalogListFragment.show();
    }

    @Override
    public final void onItemSelected(TreeItem treeItem) {
        this.selectedTreeItem = treeItem;
        String name = this.selectedTreeItem.getName();
        if (name.startsWith("全部")) {
            name = name.substring(2);
        }
        filterButton.setText(name);
    }

    @Override
    public final ArrayList getItems() {
        FilterOption filterOption;
        ArrayList arrayList = new ArrayList();
        if (this.selectedTreeItem != null) {
            FilterGroup filterGroup = null;
            if (this.selectedTreeItem.getData() instanceof FilterGroup) {
                FilterGroup filterGroup2 = (FilterGroup) this.selectedTreeItem.getData();
                filterOption = null;
                filterGroup = filterGroup2;
            } else if (this.selectedTreeItem.getData() instanceof FilterOption) {
                filterOption = (FilterOption) this.selectedTreeItem.getData();
                // An "all" option under a brand stands for the whole brand
                if (filterOption.getName().startsWith("全部")) {
                    FilterOption filterOption2 = filterOption;
                    filterOption = null;
                    filterGroup = filterOption2.parent;
                }
            } else {
                filterOption = null;
            }
            // A model sets "tag" and clears "minor_category"; a brand does the reverse; any other
            // data clears both.
            if (filterOption != null) {
                arrayList.add(new CategoryNode("不限", "-1", "minor_category"));
                arrayList.add(new CategoryNode(filterOption.title, filterOption.key, "tag"));
            } else if (filterGroup != null) {
                arrayList.add(new CategoryNode(filterGroup.title, filterGroup.key, "minor_category"));
                arrayList.add(new CategoryNode("不限", "-1", "tag"));
            } else {
                arrayList.add(new CategoryNode("不限", "-1", "minor_category"));
                arrayList.add(new CategoryNode("不限", "-1", "tag"));
            }
        } else if (this.selectedValue != null) {
            arrayList.add(this.selectedValue);
        }
        return arrayList;
    }
}
