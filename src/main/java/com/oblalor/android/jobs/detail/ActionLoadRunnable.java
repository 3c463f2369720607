/*
 * Binds a fetched banner action list on the UI thread: stores it on the fragment for later
 * retries, fills the top ActionView when top items exist, and otherwise hides the whole action
 * area.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.action.ActionItem;
import com.oblalor.android.action.ActionList;

import java.util.Vector;

final class ActionLoadRunnable implements Runnable {
    final ActionList action;
    final ActionLoadListener listener;

    ActionLoadRunnable(ActionLoadListener actionloadlistener, ActionList actionlist) {
        listener = actionloadlistener;
        action = actionlist;
    }

    @Override
    public final void run() {
        // Stored even when null or empty, so RetryClickListener will refetch instead of rebinding.
        listener.activity.actionData = action;
		boolean hasAction = false;
		if(listener.activity.actionData != null && listener.activity.actionData.topItems != null && listener.activity.actionData.topItems.size() > 0) {
			hasAction = true;
			final Vector<ActionItem> topItems = listener.activity.actionData.topItems;
			listener.activity.topActionView.setItems(
					listener.activity.topActionLayout, topItems, false);
			listener.activity.actionAllLayout.requestFocus();
		}
		if(!hasAction) {
		    listener.activity.actionAllLayout.setVisibility(View.GONE);
        }
    }
}
