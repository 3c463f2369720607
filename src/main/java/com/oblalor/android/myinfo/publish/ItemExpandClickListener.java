/*
 * Toggles a publish-list row between collapsed and expanded when tapped. The adapter's
 * selectedPosition lets only one other row stay expanded at a time. A different, still in-range
 * selected row is collapsed first. Then this item's pending flag is flipped, its position is
 * recorded when it expands, the list is redrawn and the activity refreshes the current tab.
 */
package com.oblalor.android.myinfo.publish;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class ItemExpandClickListener implements View.OnClickListener {
	final PublishListAdapter adapter;
	final PostItem item;
	final int position;

	ItemExpandClickListener(PublishListAdapter adapter,
			PostItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	public final void onClick(View v) {
		// Traces are recorded only when the row was already expanded, that is on collapse, with a
		// code that depends on mode; mode 1 records none.
		if (this.item.pending) {
			if (this.adapter.mode == 0)
				ClientApplication.getErrorReporter().recordUserTrace(725);
			else if (this.adapter.mode == 2)
				ClientApplication.getErrorReporter().recordUserTrace(728);
		}
		// Example: row 2 is selected and row 5 is tapped, so row 2's pending becomes false and
		// selectedPosition becomes -1 before row 5 expands. Tapping the selected row itself skips
		// this block, so collapsing it leaves selectedPosition at its index.
		if ((this.adapter.selectedPosition != this.position)
				&& (this.adapter.selectedPosition >= 0)
				&& (this.adapter.selectedPosition < this.adapter.getCount())) {
			((PostItem) this.adapter.mContent
					.get(this.adapter.selectedPosition)).pending = false;
			this.adapter.selectedPosition = -1;
		}
		item.pending = (!item.pending);
		if (item.pending) {
			this.adapter.selectedPosition = this.position;
			// expandePosition is not cleared on collapse. RefreshPostClickListener reads it to find the
			// target post.
			this.adapter.expandePosition = this.position;
		}

		this.adapter.notifyDataSetChanged();

		this.adapter.activity.refreshCurrentTab(this.position);
	}
}
