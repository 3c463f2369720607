/*
 * A ListView that pages its data through a MoreView footer, with footerState shared by several
 * paths. Footer taps in state 0 or 2 call notifyLoading(false), and a scroll that comes to rest on
 * the last row in state 0 calls notifyLoading(true). setFooterState, setCurrentPage and
 * getCurrentPage write or read that same state, and nothing here changes it on its own. The list
 * registers itself as its own scroll listener and forwards events to the one set through
 * setOnScrollListener.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List with a load-more footer (a MoreView). Footer states: 0 idle, 1 loading, 2 failed (tap to
 * retry), 3 nothing more. Reaching the last row, or tapping the footer in state 0 or 2, tells the
 * loading listener.
 */
public class GJCustomListView extends ListView implements AbsListView.OnScrollListener, FlipperView, ScrollController {

    private MoreView footerView;

    private boolean footerAdded = false;

    private int footerState = 0;

    private LoadingListener loadingListener;

    private AbsListView.OnScrollListener scrollListener;

    public GJCustomListView(Context context) {
        super(context);
        init();
    }

    public GJCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GJCustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The overridden setOnScrollListener only stores a listener, so the list must register
        // itself through super.
        super.setOnScrollListener(this);
        initFooter();
        // No footer shows until the list asks for one (initFooter, addFooter, setFooterVisibility,
        // isFlipping): lists that never page show none.
        footerView.setVisibility(View.GONE);
    }

    /** Creates the footer once and shows it below the rows. */
    public final void initFooter() {
        if (footerView == null) {
            // Created only once; later calls reuse the footer and its click handler.
            footerView = new MoreView(getContext());
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerState == 0 || footerState == 2) {
                        notifyLoading(false);
                    }
                }
            });
        }
        if (!footerAdded) {
            // Added as not selectable, and footerAdded stops a second add.
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
        // Re-applies the stored state, so a footer that was removed and added back shows the
        // current state.
        footerView.setState(footerState);
        footerView.setVisibility(View.VISIBLE);
    }

    /** Puts the footer back below the rows after removeFooter. */
    public final void addFooter() {
        initFooter();
    }

    /** Takes the footer out of the list, for when every page is loaded. */
    public final void removeFooter() {
        if (footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
    }

    public final void setFooterTexts(String idleText, String loadingText, String failedText, String noMoreText) {
        // Texts are set for all four states, then the current state is drawn again with them.
        footerView.setTexts(idleText, loadingText, failedText, noMoreText);
        footerView.setState(footerState);
    }

    public final int getFooterState() {
        return footerState;
    }

    public final void setFooterState(int state) {
        footerState = state;
        footerView.setState(state);
    }

    public final void setFooterVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    public final void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    private void notifyLoading(boolean atBottom) {
        if (loadingListener != null) {
            loadingListener.onStateChanged(atBottom);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Asks for more only when all of these hold: scrolling has stopped; the footer is in the
        // list, visible and idle; the last position (the footer) is showing; and there is at least
        // one row besides the headers and footer. With 2 headers and no rows the count is 3, so 3
        // > 3 blocks the request; one row makes the count 4.
        if (scrollState == SCROLL_STATE_IDLE && footerAdded && footerState == 0
                && footerView.getVisibility() == View.VISIBLE
                && getLastVisiblePosition() >= getCount() - 1 && getCount() > getHeaderViewsCount() + 1) {
            notifyLoading(true);
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void addHeader(View header) {
        addHeaderView(header);
    }

    @Override
    public boolean hasView(View view) {
        // True only when the view's parent is this list itself.
        return view != null && view.getParent() == this;
    }

    @Override
    public int getSelectedPosition() {
        return getSelectedItemPosition();
    }

    @Override
    public void setSelectedPosition(int position) {
        setSelection(position);
    }

    /** Page state of the footer: 0 idle, 1 loading, 2 failed. */
    @Override
    public void setCurrentPage(int page) {
        // Page numbers here are footer states, passed straight to setFooterState.
        setFooterState(page);
    }

    @Override
    public int getCurrentPage() {
        return footerState;
    }

    /** Shows the footer again; true when it was hidden before. */
    @Override
    public boolean isFlipping() {
        boolean hidden = footerView.getVisibility() != View.VISIBLE;
        footerView.setVisibility(View.VISIBLE);
        return hidden;
    }

    /** Hides the footer. */
    @Override
    public void cancel() {
        footerView.setVisibility(View.GONE);
    }
}
