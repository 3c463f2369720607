/*
 * Runnable that applies a filter-load result to the owner's fragment. A FilterCategoryList makes
 * its root menu the selected item, switches the fragment to state 2 and builds the list. Any other
 * result, including null, switches the fragment to state 3.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.model2.FilterCategoryList;

final class ResultUpdateTask implements Runnable {
	final ResultsCallbackAdapter owner;
	final Object result;

	ResultUpdateTask(ResultsCallbackAdapter owner, Object result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		if (this.result instanceof FilterCategoryList) {
			FilterCategoryList filters = (FilterCategoryList) this.result;
			this.owner.fragment.selectedItem = filters.rootMenu;
			this.owner.fragment.showState(2);
			this.owner.fragment.initList();
			return;
		}
		this.owner.fragment.showState(3);
	}
}
