/*
 * Applies one parsed page of posts to MemberCenterFragment's adapter on the UI thread, creating
 * the adapter on first use, then shows the list.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.myinfo.publish.PublishListAdapter;

import java.util.Vector;

final class MemberCenterAppendItemsRunnable implements Runnable {

	final MemberCenterFragmentHttpListener owner;

	final Vector items;

	MemberCenterAppendItemsRunnable(MemberCenterFragmentHttpListener owner,
			Vector items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void run() {
		if (owner.fragment.adapter == null) {
			owner.fragment.adapter = new PublishListAdapter(
					owner.fragment.activity, 2);
		}
		// Page 1 replaces the list contents, and later pages append to it.
		if (owner.fragment.pageIndex == 1) {
			owner.fragment.adapter.removeAll();
		}
		// With a total of 45 at page 2, 45 > 40, so pageIndex moves to 3; at page 3, 45 > 60 fails
		// and paging stops.
		boolean itemsHasMore = owner.fragment.totalCount > (owner.fragment.pageIndex * 20);
		if (itemsHasMore) {
			owner.fragment.pageIndex++;
		}
		owner.fragment.adapter.appendItems(items, itemsHasMore);
		try {
			owner.fragment.showList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
