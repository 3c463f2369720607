/*
 * Connects the category adapter to its SelectListDialog. A chosen item first closes the dialog and
 * is then passed to the dialog's listener, if one is set. Finishing swaps the cancel button for
 * the check icon, the reverse of the dialog's starting state.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.lib.ui.CategoryListener;
import com.oblalor.android.lib.ui.TreeItem;

final class SelectCallback implements CategoryListener {
    final SelectListDialog owner;

    SelectCallback(SelectListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(TreeItem item) {
        owner.dialog.dismiss();
        if (owner.itemSelectListener != null) {
            owner.itemSelectListener.onItemSelected(item);
        }
    }

    @Override
    public final void onFinished() {
        owner.cancelButton.setVisibility(View.GONE);
        owner.checkIcon.setVisibility(View.VISIBLE);
    }
}
