package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.lib.debug.Logger;

/**
 * Removes the load-more footer when there are no pages or the last page is reached, showing the
 * empty view when there are no items; otherwise hides the empty view.
 */
final class RefreshStateRunnable implements Runnable {
	RefreshStateRunnable(RecordListHttpCallback holder) {
		this.holder = holder;
	}

    @Override
    public final void run() {
    	// pageIndex is zero-based, so pageIndex + 1 >= pageCount means the last page has been
    	// loaded.
    	if(holder.fragment.pageCount == 0 || holder.fragment.request.pageIndex + 1 >= holder.fragment.pageCount){
        	try {
            	holder.fragment.listView.removeFooter();
			} catch (Exception e) {
				Logger.debug("ganji", e.getMessage());
			}
			holder.fragment.adapter.notifyDataSetChanged();
			holder.fragment.emptyView.setVisibility((holder.fragment.pageCount == 0 || holder.fragment.comments.size() == 0) ? View.VISIBLE : View.GONE);
    	} else {
    		// Clears the footer when more pages remain and it should not show.
    		holder.fragment.emptyView.setVisibility(View.GONE);
    		holder.fragment.listView.setFooterState(0);
    	}
    }

    private final RecordListHttpCallback holder;
}
