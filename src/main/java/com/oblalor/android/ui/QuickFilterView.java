/*
 * LinearLayout holding one centered, single-line title, which acts as one item of a filter bar.
 * bindData takes a FilterGroup2 as the item's data, and restoreSelection marks the option that the
 * current params hold. A click builds the tree, shows it in the CascadePopup made by createPanel
 * and restores the mark there. The popup reports a pick back through onItemPicked, which updates
 * selectedItem and the title and hands the values from buildFilterValues to the ListCallback.
 * setParams, setItems and setCallback route the ResultListener calls to these methods.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One item of the filter bar above a post list: shows the filter's title or the picked option, and
 * a tap opens a drop-down of the filter's options; a pick reports the new filter values to the
 * callback. Subclasses change the drop-down, the tree it shows and the values a pick yields.
 */
public class QuickFilterView extends LinearLayout implements View.OnClickListener, ItemPickListener, ResultListener {

    protected final int mode;

    /**
     * Null when a subclass's createPanel returns null; every use here checks for that.
     */
    protected CascadePopup popup;

    protected TextView titleView;

    /**
     * Starts out as the same TextView as titleView.
     */
    protected TextView labelView;

    /**
     * Null means that no option is picked, or that the default one is; the title then shows the
     * group name.
     */
    protected TreeItem selectedItem;

    /**
     * The view the drop-down opens under; by default, this view itself.
     */
    protected View anchorView;

    /** Columns of the drop-down. */
    protected int listConfig = 1;

    protected TreeItem filterTree;

    protected FilterGroup2 filterGroup;

    protected ListCallback filterListener;

    public QuickFilterView(Context context, int mode) {
        super(context);
        this.mode = mode;
        setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes items in a horizontal bar share its width equally.
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        labelView = titleView;
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        anchorView = this;
        setOnClickListener(this);
        // createPanel is called from the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        popup = createPanel(context);
        if (popup != null) {
            popup.setSelectionListener(this);
        }
    }

    /** The drop-down this filter opens. */
    protected CascadePopup createPanel(Context context) {
        return new CascadePopup(context);
    }

    /** The tree the drop-down shows: the filter group with its options. */
    protected TreeItem buildFilterTree() {
        return filterGroup;
    }

    /** Values that a pick of the item yields: one CategoryNode keyed by the filter's key. */
    protected ArrayList buildFilterValues(TreeItem item) {
        ArrayList values = new ArrayList();
        if (item instanceof CategoryNode) {
            CategoryNode node = (CategoryNode) item;
            // The group's key replaces the node's own tag, so the value keeps the filter it came
            // from. filterGroup must be set by the time a pick arrives.
            values.add(new CategoryNode(node.name, node.value, filterGroup.key));
        } else {
            // Any other item, including null, yields the "-1" default value under the group key.
            values.add(new CategoryNode("不限", "-1", filterGroup.key));
        }
        return values;
    }

    /** Takes the filter group (the first item) to show. */
    public void bindData(ArrayList items) {
        // Only the first item counts, and only if it is a FilterGroup2; otherwise the earlier
        // group stays.
        if (items != null && !items.isEmpty() && items.get(0) instanceof FilterGroup2) {
            filterGroup = (FilterGroup2) items.get(0);
            setTitle(filterGroup.name);
        }
    }

    /** Shows the option of the current filters that belongs to this filter's key. */
    public void restoreSelection(HashMap params) {
        // Cleared first, so a missing group or an unmatched value leaves no stale mark.
        selectedItem = null;
        if (filterGroup == null) {
            return;
        }
        // Example: params mapping the group key to a node with value "3" select the option with
        // value "3" and show its name. A value of "-1", or no match, shows the group name.
        Object picked = params == null ? null : params.get(filterGroup.key);
        if (picked instanceof CategoryNode && filterGroup.options != null) {
            String value = ((CategoryNode) picked).value;
            for (Object option : filterGroup.options) {
                if (option instanceof CategoryNode && TextUtils.equals(((CategoryNode) option).value, value)
                        && !"-1".equals(value)) {
                    selectedItem = (TreeItem) option;
                    setTitle(selectedItem.getName());
                    return;
                }
            }
        }
        setTitle(filterGroup.name);
    }

    protected void setTitle(String title) {
        titleView.setText(title);
    }

    /** True for the "unrestricted" option. */
    protected boolean isDefaultItem(Object item) {
        // Only a CategoryNode with the value "-1" counts as the default.
        return item instanceof CategoryNode && "-1".equals(((CategoryNode) item).value);
    }

    /** Closes the drop-down; true when it was open. */
    public boolean dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    protected void onPopupShown() {
        setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (popup == null) {
            return;
        }
        // The tree is rebuilt on every open, so a change to filterGroup shows up the next time.
        filterTree = buildFilterTree();
        if (filterTree != null) {
            popup.showItems(filterTree, listConfig);
            popup.restoreSelection(selectedItem);
        }
        // The popup opens even when the tree is null, and then shows whatever it held before.
        popup.showAtAnchor(anchorView);
        onPopupShown();
    }

    @Override
    public void onItemPicked(TreeItem item) {
        // The pressed look clears before the popup closes.
        setSelected(false);
        dismissPopup();
        // A default pick while nothing is picked changes nothing and sends no callback. A default
        // pick after a real one clears the mark and reports "-1".
        if (item == null || (selectedItem == null && isDefaultItem(item))) {
            return;
        }
        selectedItem = isDefaultItem(item) ? null : item;
        // A default pick reads filterGroup.name, so filterGroup must be set here.
        setTitle(selectedItem == null ? filterGroup.name : selectedItem.getName());
        if (filterListener != null) {
            // The values come from the picked item, not from selectedItem, so a default pick still
            // reports its "-1" value.
            filterListener.onResult(buildFilterValues(item));
        }
    }

    @Override
    public void setParams(HashMap params) {
        restoreSelection(params);
    }

    @Override
    public void setItems(ArrayList selectedItems) {
        bindData(selectedItems);
    }

    @Override
    public void setCallback(ListCallback callback) {
        filterListener = callback;
    }

    /** True while the drop-down is open; the key that asks closes it. */
    @Override
    public boolean isReady() {
        // Example: with the drop-down open, the first call closes it and returns true, and a
        // second call returns false.
        return dismissPopup();
    }
}
