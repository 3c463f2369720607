/*
 * UI-thread task that puts one parsed page into MemberCenterListFragment's adapter, creating the
 * adapter on first use, and then refreshes the views with postResult.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.myinfo.publish.PublishListAdapter;

import java.util.Vector;

final class MemberCenterListAppendRunnable implements Runnable {

	final MemberCenterListHttpListener owner;

	final Vector items;

	MemberCenterListAppendRunnable(MemberCenterListHttpListener owner,
			Vector items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void run() {
		if (owner.fragment.adapter == null) {
			owner.fragment.adapter = new PublishListAdapter(
					owner.fragment.activity, 1);
		}
		if (owner.fragment.pageIndex == 1) {
			owner.fragment.adapter.removeAll();
		}
		// With a total of 30 at page 1, 30 > 20, so pageIndex becomes 2; at page 2, 30 > 40 fails
		// and no further page is offered.
		boolean itemsHasMore = owner.fragment.totalCount > (owner.fragment.pageIndex * 20);
		if (itemsHasMore) {
			owner.fragment.pageIndex++;
		}
		owner.fragment.adapter.appendItems(items, itemsHasMore);
		try {
			MemberCenterListFragment.postResult(owner.fragment);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
