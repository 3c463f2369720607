/*
 * List adapter that draws one price group per row. Each row has the group title, one inflated
 * child row per PriceItem appended to the item container, and an optional remark line.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.response.PriceGroup;
import com.oblalor.android.response.PriceItem;

import java.util.ArrayList;

/**
 * 报价单列表适配器
 */
final class QuotationListAdapter extends BaseAdapter {
    final QuotationActivity activity;

    /**
     * Every element is read as a PriceGroup in getView.
     */
    private ArrayList items;

    public QuotationListAdapter(QuotationActivity activity,
            ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so the item
        // container starts with no children each time.
        View itemView = View.inflate(this.activity, LayoutIds.quotationGroupItem, null);

        TextView titleTextView = (TextView) itemView
                .findViewById(ViewIds.title);

        LinearLayout itemDescLayout = (LinearLayout) itemView
                .findViewById(ViewIds.itemContainer);

        TextView itemRemarksTextView = (TextView) itemView
                .findViewById(ViewIds.remark);

        // The loop has no condition of its own. It adds one child per item, and once i reaches the
        // group's item count it fills in the title and remark and returns. For a group with 3
        // items, i values 0 to 2 add rows and i=3 returns.
        for (int i = 0;; i++) {
            if (i >= ((PriceGroup) this.items.get(position)).items.size()) {
                titleTextView
                        .setText(((PriceGroup) this.items.get(position)).title);
                // Null or empty remarks hide the remark view; otherwise the text is shown after
                // the "备注： " prefix.
                if (!TextUtils
                        .isEmpty(((PriceGroup) this.items.get(position)).remarks)) {
                    itemRemarksTextView
                            .setText("备注： "
                                    + ((PriceGroup) this.items.get(position)).remarks);
                    return itemView;
                }

                itemRemarksTextView.setVisibility(View.GONE);
                return itemView;
            }

            View listItemView = View.inflate(this.activity, LayoutIds.quotationPriceItem,
                    null);

            TextView titleTextView2 = (TextView) listItemView
                    .findViewById(ViewIds.itemTitle);

            TextView priceTextView = (TextView) listItemView
                    .findViewById(ViewIds.itemPrice);

            titleTextView2
                    .setText(((PriceItem) ((PriceGroup) this.items.get(position)).items
                            .get(i)).title);

            // A null price is shown as "--".
            if (((PriceItem) ((PriceGroup) this.items.get(position)).items.get(i)).price != null) {
                priceTextView
                        .setText(((PriceItem) ((PriceGroup) this.items.get(position)).items
                                .get(i)).price);
            } else {
                priceTextView.setText("--");
            }

            itemDescLayout.addView(listItemView);
        }
    }
}
