/*
 * Expands a post's price list on click by inflating one row for each price item from index 6
 * onward into the holder's extra container. The spacer's visibility is the only guard: it is
 * hidden on the first expansion, so later clicks add nothing.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lifeservice.PriceItem;

import java.util.Vector;

final class ExpandClickListener implements android.view.View.OnClickListener {
    final PostContentScrollView scrollView;
    final PostContentViewHolder holder;
    final Vector items;
    final LayoutInflater inflater;


    ExpandClickListener(PostContentScrollView scrollView,
                        PostContentViewHolder holder,
                        Vector items, LayoutInflater inflater) {
        this.scrollView = scrollView;
        this.holder = holder;
        this.items = items;
        this.inflater = inflater;
    }

    public final void onClick(View view) {

        if (holder.spacer.getVisibility() == View.VISIBLE) {
            holder.spacer.setVisibility(View.GONE);

            int index;
            // Items 0 to 5 are not added here; with 9 items, rows for indices 6, 7 and 8 are
            // added.
            for (index = 6; index < items.size(); ++index) {
                View itemView = inflater.inflate(LayoutIds.price_item, null, false);
                // A null, empty or case-insensitive "null" price shows as 0 followed by the
                // fullwidth yen sign; any other price gets the sign appended to its raw string.
                PriceItem priceItem = (PriceItem) items.get(index);
                ((TextView) itemView.findViewById(ViewIds.price_name)).setText(priceItem.name);
                ((TextView) itemView.findViewById(ViewIds.price_value))
                        .setText((priceItem.price == null || "".equals(priceItem.price)
                                || "null".equalsIgnoreCase(priceItem.price) ? Integer
                                .valueOf(0) : priceItem.price)
                                + "\uFFE5");
                holder.extraContainer.addView(itemView);
            }
        }
    }
}
