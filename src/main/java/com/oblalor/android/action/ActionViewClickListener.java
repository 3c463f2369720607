/*
 * Turns a click on an ActionView into a selection. The item at the view's currentIndex goes to the
 * view's dataSource. The same selection is then recorded through the application's error reporter,
 * together with the view's category, state, positions and extra data.
 */
package com.oblalor.android.action;

import android.view.View;

import com.oblalor.android.GJApplication;

/**
 * click listener for ActionView
 * 
 */
final class ActionViewClickListener implements View.OnClickListener {

	final ActionView actionView;

	ActionViewClickListener(ActionView view) {
		this.actionView = view;
	}

	/**
	 * fire action selected event
	 */
	public final void onClick(View v) {
		if (null != actionView.items && actionView.items.size() > 0) {
			ActionItem item = (ActionItem) actionView.items
					.get(actionView.currentIndex);
			if (null != item) {
				// Without a dataSource, the selection is neither delivered nor recorded.
				if (null != actionView.dataSource) {
					actionView.dataSource.onActionSelected(item);
					GJApplication.getErrorReporter().recordActionTrace(actionView.categoryName,
							actionView.state, 
							actionView.selectedPos, 
							actionView.lastIndex, 
							item.actionId, item.statisticsId, actionView.extra);
				}
			}
		}
	}

}
