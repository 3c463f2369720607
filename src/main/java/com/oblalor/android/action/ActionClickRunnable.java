/*
 * Runs when the current ActionView item is acted on: it records an action trace from the view's
 * category, state and positions plus the item's ids, and sends a tracking event carrying the
 * item's title. It then restarts the view's auto slide.
 */
package com.oblalor.android.action;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;
import java.util.Vector;

final class ActionClickRunnable implements Runnable {
    final ActionView view;

    ActionClickRunnable(ActionView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {

        Vector items = view.items;
        if (items != null && items.size() > 0) {
            // Requires currentIndex to be a valid index into items, since get throws otherwise.
            ActionItem item = (ActionItem)items.get(view.currentIndex);
            if (item != null) {
                GJApplication.getErrorReporter().recordActionTrace(
                        view.categoryId, view.state, view.selectedPos, view.lastIndex, item.actionId, item.statisticsId, view.extra);

                HashMap  items1 = new HashMap();
                items1.put("专题名", item.title);
                DisplayUtil.trackEvent(view.context, "classify_activity_show", items1);
            }

            // Auto slide restarts even when the current item is null, but never when the list is
            // empty.
            view.startAutoSlide();
        }

    }
}
