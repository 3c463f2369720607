/*
 * Holder for the views of one expanded row in PublishListAdapter: the action rows with their
 * icons, four texts, a label and a divider. ModifyClickListener and TopClickListener keep a
 * reference to this holder so they can disable modifyRow and topRow when clicked.
 */
package com.oblalor.android.myinfo.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RowViewHolder {
    final PublishListAdapter controller;

    /**
     * Rows are fixed slots that the listeners toggle by name (modifyRow, topRow), so
     * renaming them breaks those listeners.
     */
    LinearLayout refreshRow;
    LinearLayout modifyRow;
    LinearLayout deleteRow;
    TextView firstText;
    LinearLayout topRow;
    TextView secondText;
    LinearLayout privacyRow;
    TextView thirdText;
    TextView fourthText;
    LinearLayout row6;
    LinearLayout row7;
    LinearLayout row8;
    View divider;

    TextView label;
    ImageView refreshIcon;
    ImageView modifyIcon;
    ImageView topIcon;
    ImageView deleteIcon;
    ImageView privacyIcon;

    private RowViewHolder(PublishListAdapter controller) {
        this.controller = controller;
    }

    /**
     * The byte argument is ignored; it only lets package callers reach the private constructor.
     */
    RowViewHolder(PublishListAdapter controller, byte unused) {
        this(controller);
    }
}
