/*
 * Drop-down picker over the activity's quotation categories. The constructor wraps each
 * MinorCategory in a CategoryNode under an unnamed root, loads that tree into a
 * ShareDropDownPopup, and registers itself as the selection listener. showPopup restores the last
 * pick before showing the list. A new pick sets the title and loads that category's quotation
 * detail.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ViewIds;
import com.oblalor.android.response.MinorCategory;
import com.oblalor.android.lib.ui.TreeItem;
import com.oblalor.android.lib.ui.CategoryNode;
import com.oblalor.android.ui.ItemPickListener;
import com.oblalor.android.ui.ShareDropDownPopup;

import java.util.ArrayList;

/**
 * 报价单选择
 */
final class QuotationShopPicker implements ItemPickListener {

    final QuotationActivity activity;

    private View anchorView;

    private TreeItem rootItem;

    private ShareDropDownPopup popup;

    protected TreeItem selectedItem;

    private View offsetView;

    public QuotationShopPicker(QuotationActivity activity,
            View anchorView, View offsetView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.offsetView = offsetView;

        // activity.quotationItems must already be filled before construction, and each of its
        // elements is read as a MinorCategory.
        ArrayList nodes = new ArrayList();
        for (MinorCategory category : (ArrayList<MinorCategory>) activity.quotationItems) {
            // The category is kept as the node's data, so onItemPicked can get it back through
            // getData.
            nodes.add(new CategoryNode(category.name, null, null, category));
        }

        this.rootItem = new CategoryNode(null, null, nodes, null);

        this.popup = new ShareDropDownPopup(activity, activity
                .findViewById(ViewIds.popupAnchor));

        this.popup.setSelectionListener(this);
        this.popup.showItems(this.rootItem, 1);
    }

    public final ShareDropDownPopup getPopup() {
        return this.popup;
    }

    public final void showPopup() {
        // The popup's selection is restored from selectedItem before it is shown.
        this.popup.restoreSelection(this.selectedItem);
        // The drop-down is placed from offsetView and takes anchorView's width at the moment of
        // the call.
        this.popup.showDropDown(this.offsetView, this.anchorView
                .getWidth());
    }

    @Override
    public final void onItemPicked(TreeItem item) {
        this.popup.dismiss();
        // A null pick, or a pick equal to the current one, only closes the popup, so nothing is
        // reloaded.
        if ((item == null)
                || (item.equals(this.selectedItem))) {
            return;
        }

        this.selectedItem = item;
        MinorCategory category = (MinorCategory) item
                .getData();
        this.activity.titleView.setText(category.name);
        QuotationActivity.loadQuotationDetail(this.activity, category);
    }
}
