/*
 * Applies one parsed page to CalledRecordFragment on the UI thread. It sets the footer by whether
 * more pages remain, appends the records to comments and shows the empty view when nothing has
 * loaded.
 */
package com.oblalor.android.comment;

import java.util.Vector;

import android.view.View;

import com.oblalor.android.lib.debug.Logger;

final class UpdateRecordListRunnable implements Runnable {
	final RecordListHttpCallback callback;
	final Vector records;

	UpdateRecordListRunnable(RecordListHttpCallback callback, Vector records) {
		this.callback = callback;
		this.records = records;
	}

	@Override
	public final void run() {
		// With pageCount 3, pageIndex 1 gives 2 < 3 and keeps the footer; pageIndex 2 gives 3, so
		// the footer is removed.
		if (callback.fragment.request.pageIndex + 1 < callback.fragment.pageCount) {
			callback.fragment.emptyView.setVisibility(View.GONE);
			callback.fragment.listView.setFooterState(0);
		} else {
			try {
				callback.fragment.listView.removeFooter();
			} catch (Exception e) {
				Logger.debug("acme", e.getMessage());
			}
			callback.fragment.adapter.notifyDataSetChanged();
		}
		if (records.size() > 0) {
			callback.fragment.emptyView.setVisibility(View.GONE);
			callback.fragment.comments.addAll(records);
			callback.fragment.adapter.notifyDataSetChanged();
		} else {
			// With no new records, the empty view shows when there are zero pages, or when the
			// last page is reached and the list is still empty.
			if (callback.fragment.pageCount == 0
					|| (callback.fragment.request.pageIndex + 1 >= callback.fragment.pageCount && callback.fragment.comments
							.size() == 0)) {
				callback.fragment.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
