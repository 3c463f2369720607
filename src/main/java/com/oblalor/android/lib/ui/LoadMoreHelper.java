/*
 * Drives the load-more row for list and grid hosts. The host sends every touch through handleTouch
 * and reports through setCanLoadMore whether its last item is visible. An upward drag past the
 * threshold shows the more-view in state 3, and lifting the finger reports onStateChanged(true) to
 * the LoadingListener. isFlipping attaches the row, plus an optional footer, once, through either
 * a ViewCallback adapter or a host header, and cancel detaches it. isLoading is shared with
 * MoreClickListener.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

/**
 * 实现加载更多的主要类
 * 把多个view需要重复的方法封装进来
 */
public final class LoadMoreHelper implements ScrollController {

    private FlipperView host;

    private View loadMoreRoot;

    boolean isLoading = false;

    private boolean isAttached = false;

    private boolean canLoadMore = false;

    MoreView moreView;

    private boolean footerEnabled = false;

    private View footerRoot;

    private float downY = 0.0f;

    LoadingListener loadMoreListener;

    // 进入加载更多的临界表现
    private static final float LOADMORE_THRESHOLD = 20.0f;

    /**
     * host must be both a View and a ViewGroup, since it is cast to each; the two views are
     * inflated against it for layout params but are not attached.
     */
    public LoadMoreHelper(FlipperView host) {
        this.host = host;
        LayoutInflater inflater = (LayoutInflater) ((View)host).getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreRoot = inflater.inflate(LayoutIds.load_more_view, (ViewGroup) host, false);
        if (host instanceof GridView) {
            ViewGroup.LayoutParams layoutParams = loadMoreRoot.getLayoutParams();
            layoutParams.width = GJApplication.getScreenShortSide();
            loadMoreRoot.setLayoutParams(layoutParams);
        }
        footerRoot = inflater.inflate(LayoutIds.load_more_footer, (ViewGroup) host, false);
        moreView = (MoreView) loadMoreRoot.findViewById(ViewIds.more_view);
        moreView.setOnClickListener(new MoreClickListener(this));
    }

    public final void setCanLoadMore(final boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public final boolean handleTouch(final MotionEvent ev) {
        float mY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drag distance in ACTION_MOVE is measured from this down point, not from the
                // previous move.
                downY = mY;
                break;
            case MotionEvent.ACTION_UP:
                // A drag that triggered loading is reported on release, so a listener must already
                // be set by then; the flag is cleared first so one drag reports only once.
                if (isLoading) {
                    isLoading = false;
                    loadMoreListener.onStateChanged(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // if list can scroll and touch y changed higher than THRESHOLD,
                // then load more
                // loadMoreRoot.getBottom() reprersent the position that loadmore tips to show at
                if (!isLoading && canLoadMore && isAttached
                        && loadMoreRoot.getBottom() <= host.getSelectedPosition() + 3
                        && downY - mY > LOADMORE_THRESHOLD) {

                    // Example: down at y 500 and now at 470 gives 30 > 20, so the drag counts when
                    // the list end is visible and the row is attached and within reach. States 3
                    // and 1 already show their prompt, so nothing is posted again.
                    if (moreView.getState() == 3 || moreView.getState() == 1) {
                        break;
                    }
                    isLoading = true;

                	// Posted so the state change runs on the UI thread after this touch event has
                	// finished.
                	moreView.post(new ShowMoreRunnable(this));
                } else if (isAttached && loadMoreRoot.getBottom() >= host.getSelectedPosition() + 3) {
                	// Moving back so the row's bottom is at or beyond the host position plus 3
                	// clears loading and reapplies the current state; at exactly plus 3 the first
                	// branch wins when its other conditions hold.
                	isLoading = false;
                	moreView.post(new HideMoreRunnable(this));
                }
                break;
        }
        return host.superOnTouchEvent(ev);
    }

    /**
     * 设置加载更多的View是否可见
     *
     * @param visible int 设置一个属性值来控制 loadMoreView的显示与隐藏
     */
    public final void setMoreViewVisibility(final int visible) {
        if (loadMoreRoot != null) {
            loadMoreRoot.findViewById(ViewIds.load_more_content).setVisibility(visible);
        }
    }

    public final void setLoadMoreListener(LoadingListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    @Override
    public final boolean isFlipping() {
        boolean result = false;
        if (loadMoreRoot != null) {
            if (!isAttached) {
                if (footerEnabled) {
                    // The footer is removed and added again after the load-more row, so it ends up
                    // below the row.
                    removeView(footerRoot);
                }
                attachView(loadMoreRoot);

                if (footerEnabled) {
                    attachView(footerRoot);
                }

                // Returns true only on the call that attaches; later calls return false until
                // cancel detaches the row.
                isAttached = true;
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final void cancel() {
        if (loadMoreRoot != null && isAttached) {
            // Only the load-more row is detached; an attached footer stays where it is.
            removeView(loadMoreRoot);
            isAttached = false;
            isLoading = false;
        }
    }

    @Override
    public final void setCurrentPage(int page) {
        if (moreView != null) {
            moreView.setState(page);
        }
    }

    @Override
    public final int getCurrentPage() {
        return moreView != null ? moreView.getState() : -1;
    }

    public final void setMoreTexts(String defaultText, String loadingText, String endText, String noMoreText) {
        if (moreView != null) {
            moreView.setTexts(defaultText, loadingText, endText, noMoreText);
        }
    }

    private void attachView(final View view) {
        // A ViewCallback adapter takes priority and places the view itself; removeView runs the
        // same test, so attach and detach take the same route.
        if (host.getAdapter() instanceof ViewCallback) {
            ((ViewCallback) host.getAdapter()).attachView(view);
        } else {
            host.addHeader(view);
        }
    }

    private boolean removeView(final View view) {
        if (host.getAdapter() instanceof ViewCallback) {
            return ((ViewCallback) host.getAdapter()).detachView(view);
        }
        // Without a ViewCallback adapter the view went in through addHeader, so it comes out of the
        // list's headers or of the parent that holds it.
        if (host instanceof ListView) {
            return ((ListView) host).removeHeaderView(view);
        }
        if (!host.hasView(view)) {
            return false;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }
}
