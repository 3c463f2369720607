/*
 * Handles the picker's back button. At the top of the tree it closes the dialog; otherwise it
 * moves the list up one level and swaps the visibility of back and cancel.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.lib.ui.TreeItem;

final class ConfirmClickListener implements android.view.View.OnClickListener {
    final GeographyPicker owner;

    ConfirmClickListener(GeographyPicker owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        TreeItem currentNode = owner.adapter.getCurrentNode();
        if (currentNode.getParent() == null) {
            owner.dialog.dismiss();
        } else {
            owner.adapter.setCurrentNode(currentNode.getParent());
            // Back hides once the list returns to the picker's starting item, and cancel then
            // shows in its place, so exactly one of the two is visible.
            owner.backButton
                    .setVisibility(currentNode.getParent().equals(owner.initialItem) ? View.GONE
                            : View.VISIBLE);
            owner.cancelButton
                    .setVisibility(owner.backButton.getVisibility() != View.VISIBLE ? View.VISIBLE
                            : View.GONE);
        }
    }
}
