/*
 * Stores a spinner selection in the item's data. For the deal_type item under one search setting,
 * it also switches the price section between its rent and sale rows.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class DealTypeSelectedListener implements OnItemSelectedListener {
    final UIItem uiItem;
    final Vector spinnerDatas;

    DealTypeSelectedListener(UIItem item, Vector vector) {
        this.uiItem = item;
        this.spinnerDatas = vector;
    }

    @Override
    public void onItemSelected(AdapterView arg0, View view, int position, long arg3) {
        // With mFlag 1 the value is the selected view's text, and that view must be a TextView.
        // Otherwise the value is the count of the vector entry at the same position, so the vector
        // must follow the spinner's order.
        if (uiItem.mFlag == 1) {
            TextView selected = (TextView) view;
            ((UIItemData) uiItem.mData).mValue = selected.getText().toString();
        } else {
            ((UIItemData) uiItem.mData).mValue = String.valueOf(((ReleasableEntry) this.spinnerDatas.get(position)).getCount());
        }
        // The layout switch runs only when SearchConstants.areaMsi is 7, sortType is 11, the value
        // is non-null and the key is deal_type. In every other case only mValue changes.
        if (SearchConstants.areaMsi == 7 && SearchConstants.sortType == 11 && ((UIItemData) uiItem.mData).mValue != null
                && ((UIItemData) uiItem.mData).mKey.equals("deal_type"))

        {

            // Values "3" and "4" show the sale row and set the sale-price label. Any other value
            // shows the rent row with the rent label. The price layout is looked up through
            // TemplateActivity.getInstance() on each selection.
            if (String.valueOf(((UIItemData) uiItem.mData).mValue).equals(String.valueOf(3))
                    || String.valueOf(((UIItemData) uiItem.mData).mValue).equals(String.valueOf(4))) {
                LinearLayout rentPriceText = (LinearLayout) TemplateActivity.getInstance().findViewById(ViewIds.priceLayout);
                rentPriceText.findViewById(ViewIds.rentRow).setVisibility(View.GONE);

                rentPriceText.findViewById(ViewIds.saleRow).setVisibility(View.VISIBLE);
                ((TextView) rentPriceText.findViewById(ViewIds.priceLabel)).setText("售        价");
            } else {
                LinearLayout rentPriceText = (LinearLayout) TemplateActivity.getInstance().findViewById(ViewIds.priceLayout);
                rentPriceText.findViewById(ViewIds.rentRow).setVisibility(View.VISIBLE);
                rentPriceText.findViewById(ViewIds.saleRow).setVisibility(View.GONE);
                ((TextView) rentPriceText.findViewById(ViewIds.priceLabel)).setText("租        金");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }
}
