/*
 * List item handler that dials the clicked string entry for the job, but only when the position
 * stored at construction is 0.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.PostData2;

final class ItemPickListener implements AdapterView.OnItemClickListener {
	final int position;
	final PostData2 job;
	final String[] items;
	final ChanceFragment owner;

	ItemPickListener(ChanceFragment fragment, String[] itemsArg,
			int positionArg, PostData2 jobArg) {
		owner = fragment;
		items = itemsArg;
		position = positionArg;
		job = jobArg;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// The clicked position shadows the field: for example, stored 0 and a click on row 2 dials
		// items[2].
		String selected = items[position];
		if (this.position == 0) {
			ChanceFragment.dialPhone(owner, selected, job);
		}
	}
}
