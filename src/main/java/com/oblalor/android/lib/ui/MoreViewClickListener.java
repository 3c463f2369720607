/*
 * Forwards clicks on a MoreView to its clickListener, except while its selectedState is 1, when
 * clicks are dropped.
 */
package com.oblalor.android.lib.ui;

import android.view.View;

final class MoreViewClickListener implements View.OnClickListener {
    final MoreView owner;

    MoreViewClickListener(MoreView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        if (owner.selectedState != 1) {
            if(owner.clickListener != null) {
                this.owner.clickListener.onClick(view);
            }
        }
    }
}
