/*
 * Caches the child views of one ExpandableCardAdapter row. getView fills the holder once when it
 * inflates the row and stores it as the row's tag, so rebinding a recycled row skips the lookups.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CardViewHolder {
    LinearLayout cardButtonLayout;
    LinearLayout cardLayout;
    TextView cardButtonText;
    ImageView cardIcon;
    LinearLayout sectionLayout;
    LinearLayout editButtonLayout;
    LinearLayout deleteButtonLayout;
    LinearLayout toggleLayout;
    LinearLayout detailLayout;
    LinearLayout expandLayout;
    TextView editButtonText;
    ImageView editIcon;
    TextView deleteButtonText;
    ImageView deleteIcon;
    TextView titleText;
    TextView scopeText;
    TextView stateText;

    final ExpandableCardAdapter owner;

    private CardViewHolder(final ExpandableCardAdapter adapter) {
        owner = adapter;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    CardViewHolder(final ExpandableCardAdapter adapter, final byte unused) {
        this(adapter);
    }
}
