/*
 * Toggles the edit mode of the DeliveredResumeFragment's adapter: leaving edit mode always
 * succeeds, while entering it is refused with a hint toast when the adapter has no items.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.view.View.OnClickListener;

import com.oblalor.android.StringIds;

final class EditToggleListener implements OnClickListener {
    final DeliveredResumeFragment owner;

    EditToggleListener(DeliveredResumeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.adapter.isEditable()) {
            owner.adapter.setEditable(false);
        } else {
            if (owner.adapter.isEmpty()) {
                owner.showToast(owner.getString(StringIds.emptyListHint));
            } else {
                owner.adapter.setEditable(true);
            }
        }
        // Runs after every branch, including the refused one.
        owner.toggleEdit();
    }
}
