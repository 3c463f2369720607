/*
 * Runs on the UI thread after a page arrives and refreshes the current tab's list. It resets the
 * footer state and removes the footer once the last page is reached. It shows the empty view for
 * an empty list and notifies the tab's adapter. It reads the counters CommentListHttpListener just
 * updated, but picks the tab from currentTab, not from the tab the response was for.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.lib.debug.Logger;

final class TabStateUpdateRunnable implements Runnable {
	TabStateUpdateRunnable(CommentListHttpListener outer) {
		this.outer = outer;
	}

    @Override
    public final void run() {
        // The reset comes before the checks, so a footer that stays is left in state 0.
        outer.activity.listView.setFooterState(0);
        switch (outer.activity.currentTab) {
        case 1: {
        	// Example: pageOne 2 and totalOne 3 gives 3 >= 3, so the footer is removed; pageOne 1
        	// leaves it. A total of 0 with pageOne 0 also removes it.
        	if((outer.activity.pageOne + 1) >= outer.activity.totalOne){
	        	try {
					outer.activity.listView.removeFooter();
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
        	}
			// The empty view follows the list size rather than the page total, so it shows
			// whenever the tab holds no items.
			if (outer.activity.itemsOne.size() == 0) {
				outer.activity.emptyView.setVisibility(View.VISIBLE);
			} else {
				outer.activity.emptyView.setVisibility(View.GONE);
			}
			outer.activity.adapterOne.notifyDataSetChanged();
            break;
        }
        case 2: {
        	if((outer.activity.pageTwo + 1) >= outer.activity.totalTwo){
	        	try {
					outer.activity.listView.removeFooter();
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
        	}
			if (outer.activity.itemsTwo.size() == 0) {
				outer.activity.emptyView.setVisibility(View.VISIBLE);
			} else {
				outer.activity.emptyView.setVisibility(View.GONE);
			}
			outer.activity.adapterTwo.notifyDataSetChanged();
            break;
        }
        case 3: {
        	if((outer.activity.pageThree + 1) >= outer.activity.totalThree){
	        	try {
					outer.activity.listView.removeFooter();
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
        	}
			if (outer.activity.itemsThree.size() == 0) {
				outer.activity.emptyView.setVisibility(View.VISIBLE);
			} else {
				outer.activity.emptyView.setVisibility(View.GONE);
			}
			outer.activity.adapterThree.notifyDataSetChanged();
            break;
        }
        case 4: {
        	if((outer.activity.pageFour + 1) >= outer.activity.totalFour){
	        	try {
					outer.activity.listView.removeFooter();
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
        	}
			if (outer.activity.itemsFour.size() == 0) {
				outer.activity.emptyView.setVisibility(View.VISIBLE);
			} else {
				outer.activity.emptyView.setVisibility(View.GONE);
			}
			outer.activity.adapterFour.notifyDataSetChanged();
            break;
        }
        }
    }

    private final CommentListHttpListener outer;
}
