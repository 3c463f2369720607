/*
 * On click, hides the given layout, sets the activity's pendingFlag and fills the given text view
 * with the post's full description field, so the same layout and text view pair must be passed in
 * at construction.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DescriptionExpandListener implements View.OnClickListener {
    final DetailViewBinder owner;
    final LinearLayout layout;
    final TextView textView;

    DescriptionExpandListener(DetailViewBinder owner, LinearLayout layout, TextView textView) {
        this.owner = owner;
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        layout.setVisibility(View.GONE);
        owner.activity.pendingFlag = true;
        String description = owner.postData.getField("description");
        textView.setText(description);
    }
}
