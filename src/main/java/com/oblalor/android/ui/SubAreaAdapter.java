/*
 * Category adapter for the geography picker that shows a row's arrow only when the row's item has
 * children to drill into.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.CategoryAdapter;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;

final class SubAreaAdapter extends CategoryAdapter {

    final GeographyPicker owner;

    SubAreaAdapter(GeographyPicker picker, Context context, TreeItem item) {
        super(context, item);
        owner = picker;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View result = super.getView(position, convertView, parent);
        TreeItem item = (TreeItem) this.getItem(position);

        ArrayList children = null;
        if (item != null) {
            children = item.getChildren();
        }

        boolean flag;
        // A null item, or one with a null or empty child list, gets no arrow.
        if (item != null && children != null && children.size() > 0) {
            flag = true;
        }
        else {
            flag = false;
        }

        // A single "全..." child means there is nothing further to pick
        if (flag && children.size() == 1) {
            // From here on, item refers to the only child, not the row's item. Only the
            // single-child case is checked, so two or more children always keep the arrow.
            item = (TreeItem) children.get(0);
            if (item.getName().startsWith("全")) {
                flag = false;
            }
        }

        result.findViewById(ViewIds.item_arrow).setVisibility(
                flag ? View.VISIBLE : View.GONE);
        return result;
    }

}
