/*
 * PopupWindow that shows one filter group's options in a single ListView. setFilterGroup turns
 * each CategoryNode option into a SearchFilter tagged with the group key and sets a new adapter.
 * setSelectedItem and then show check the matching row before the list drops down under the
 * anchor. A tap closes the popup and then passes the tapped SearchFilter to the pick listener. If
 * setFilterGroup has not run, the list shows no rows.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblalor.android.data.model.SearchFilter;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.lib.ui.TextAdapter;

import java.util.ArrayList;

/**
 * Drop-down list of the price ranges of a filter group; a tap picks the range as a SearchFilter
 * and closes the list.
 */
final class PricePickerPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private final Context context;

    private final ListView listView;

    private ItemPickListener itemPickListener;

    private FilterGroup2 filterGroup;

    /**
     * Row i of the ListView is items.get(i); onItemClick and show both rely on this match.
     */
    private ArrayList items = new ArrayList();

    private SearchFilter selectedItem;

    PricePickerPopup(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background set, lets a touch outside the
        // popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    final void setItemPickListener(ItemPickListener listener) {
        itemPickListener = listener;
    }

    final void setPopupListener(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    final void setFilterGroup(FilterGroup2 group) {
        filterGroup = group;
        items = new ArrayList();
        // A null group or null options leaves the list empty.
        if (group != null && group.options != null) {
            for (Object option : group.options) {
                // Every option must be a CategoryNode, or the cast fails.
                CategoryNode node = (CategoryNode) option;
                items.add(new SearchFilter(node.name, node.value, group.key));
            }
        }
        listView.setAdapter(new TextAdapter(context, items));
    }

    final void setSelectedItem(SearchFilter item) {
        selectedItem = item;
    }

    final void show(View anchor) {
        if (selectedItem != null) {
            for (int i = 0; i < items.size(); i++) {
                // Rows are matched by value only, so every row with that value is checked and the
                // last match gets the scroll position.
                if (((SearchFilter) items.get(i)).value.equals(selectedItem.value)) {
                    listView.setItemChecked(i, true);
                    listView.setSelection(i);
                }
            }
        }
        showAsDropDown(anchor);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dismiss runs before the pick is reported, so the dismiss listener fires before
        // onItemPicked.
        dismiss();
        if (itemPickListener != null) {
            itemPickListener.onItemPicked((SearchFilter) items.get(position));
        }
    }
}
