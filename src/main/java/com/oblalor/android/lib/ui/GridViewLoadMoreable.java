/*
 * Grid that keeps itself as its own scroll listener, so each scroll can tell the LoadMoreHelper
 * whether the last item is visible before the callback goes on to any listener the caller set. The
 * FlipperView and ScrollController methods either delegate paging state to the helper or report
 * the grid's own positions. Every constructor builds the helper, so it exists before any touch or
 * paging call reaches it.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid that forwards its touch handling to a LoadMoreHelper, which decides when to show the
 * load-more footer and then passes the event back through superOnTouchEvent.
 */
public class GridViewLoadMoreable extends GridView implements AbsListView.OnScrollListener, FlipperView, ScrollController {

	/** 加载更多控制帮助类 */
	private LoadMoreHelper loadMoreHelper;

	private OnScrollListener scrollListener;

	public GridViewLoadMoreable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHelper();
	}

	public GridViewLoadMoreable(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}

	public GridViewLoadMoreable(Context context) {
		super(context);
		initHelper();
	}

	private void initHelper() {
		loadMoreHelper = new LoadMoreHelper(this);
		// Registered on super, so the override below cannot replace it; a caller's listener is
		// chained behind this one instead.
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the caller's listener; onScroll and onScrollStateChanged pass events on to
		// it after the helper has seen them.
		scrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (loadMoreHelper == null) {
			loadMoreHelper = new LoadMoreHelper(this);
		}
		// True when the last adapter item is on screen, e.g. first 10 + visible 6 == total 16; an
		// empty grid (0 + 0 == 0) also counts.
		loadMoreHelper.setCanLoadMore(firstVisibleItem + visibleItemCount == totalItemCount);
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// All touches go through the helper, which ends by calling superOnTouchEvent, so the grid
		// still scrolls normally.
		return loadMoreHelper.handleTouch(ev);
	}

    @Override
    public final void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public final Adapter getContentAdapter() {
        return super.getAdapter();
    }

    @Override
    public final void addHeader(View view) {}

    @Override
    public final void setSelectedPosition(int position) {
        super.setSelection(position);
    }

    @Override
    public final int getSelectedPosition() {
        // LoadMoreHelper compares this value with the load-more row's bottom edge in pixels; here
        // it is the grid's bottom coordinate.
        return super.getBottom();
    }

    @Override
    public final boolean superOnTouchEvent(MotionEvent ev) {
        // Goes straight to GridView's own onTouchEvent, skipping the override above, which would
        // otherwise send the event back into the helper.
        return super.onTouchEvent(ev);
    }

    @Override
    public final boolean hasView(View view) {
        return false;
    }

    public final int getHeaderCount() {
        return 0;
    }

    public final int getFirstVisibleItem() {
        return super.getFirstVisiblePosition();
    }

    public final int getLastVisibleItem() {
        return super.getLastVisiblePosition();
    }

    public final void hideMoreView(int visible) {
        loadMoreHelper.setMoreViewVisibility(View.GONE);
    }

    public final void setLoadMoreListener(LoadingListener loadMoreListener) {
        loadMoreHelper.setLoadMoreListener(loadMoreListener);
    }

    @Override
    public final boolean isFlipping() {
        return loadMoreHelper.isFlipping();
    }

    @Override
    public final void cancel() {
        loadMoreHelper.cancel();
    }

    @Override
    public final void setCurrentPage(int page) {
        loadMoreHelper.setCurrentPage(page);
    }

    @Override
    public final int getCurrentPage() {
        return loadMoreHelper.getCurrentPage();
    }
}
