/*
 * A vertical layout holds, in order, the header, the refreshable view and the footer, with
 * negative top and bottom padding keeping header and footer outside the visible area. A pull
 * starts only when a move passes the slop in a direction the RefreshMode allows and the
 * refreshable view is already at that end. The layout then scrolls by half the finger travel, and
 * setState updates the header or footer text. On release, the Scroller either parks the layout so
 * the header or footer stays visible while refreshing, or returns it to 0. Leaving REFRESHING
 * needs onRefreshComplete.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Dragging down while the
 * refreshable view is at its top (or up while it is at its bottom) uncovers the header (footer);
 * releasing past the header's height starts a refresh, which lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The layout moves half as far as the finger: 300 pixels of travel scroll 150.
     */
    private static final float FRICTION = 2.0f;

    protected T refreshableView;

    private final LoadingLayout headerLayout;

    private final LoadingLayout footerLayout;

    private RefreshMode mode = RefreshMode.PULL_FROM_START;

    /**
     * While REFRESHING, onInterceptTouchEvent lets every event through, so no new pull can start.
     */
    private RefreshState state = RefreshState.RESET;

    /**
     * Kept after the gesture so setState and onRefreshComplete know which of header and footer to
     * update.
     */
    private PullMode currentPull = PullMode.PULL_FROM_START;

    private OnRefreshListener refreshListener;

    private OnPullRefreshListener pullRefreshListener;

    private OnPullEventListener pullEventListener;

    private OnPullModeListener pullModeListener;

    private int scrollDuration = 200;

    private final Scroller scroller;

    private final int touchSlop;

    /**
     * Offsets are measured from the down point, so the slop distance is already in the first
     * offset.
     */
    private float downY;

    private float lastY;

    private boolean dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        // The header is added first so it stays at index 0; setRefreshableView appends the view
        // and then the footer after it.
        super.addView(headerLayout, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Places the refreshable view between header and footer; the view fills the rest. */
    protected final void setRefreshableView(T view) {
        refreshableView = view;
        // The view is detached from any parent first so it can be re-added here; height 0 with
        // weight 1 gives it all the space the header and footer leave.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.addView(view, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public final void setHeaderText(String text) {
        headerLayout.setTitle(text);
    }

    public final void setFooterText(String text) {
        footerLayout.setTitle(text);
    }

    public final void setLastUpdatedLabel(String label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    public final void setMode(RefreshMode mode) {
        this.mode = mode;
    }

    public final RefreshMode getMode() {
        return mode;
    }

    /** Turns pulling up from the bottom on or off, keeping pulling down as it is. */
    public final void setPullLoadEnabled(boolean enabled) {
        // Only the end side changes: PULL_FROM_START enabled becomes BOTH, BOTH disabled becomes
        // PULL_FROM_START, and PULL_FROM_END disabled becomes DISABLED.
        boolean start = mode.allowsStart();
        if (enabled) {
            mode = start ? RefreshMode.BOTH : RefreshMode.PULL_FROM_END;
        } else {
            mode = start ? RefreshMode.PULL_FROM_START : RefreshMode.DISABLED;
        }
    }

    public final RefreshState getState() {
        return state;
    }

    public final void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public final void setOnRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public final void setOnPullEventListener(OnPullEventListener listener) {
        pullEventListener = listener;
    }

    public final void setOnPullEventListener(OnPullModeListener listener) {
        pullModeListener = listener;
    }

    public final boolean isRefreshing() {
        return state == RefreshState.REFRESHING;
    }

    /** Ends a refresh and slides header and footer out of sight. */
    public final void onRefreshComplete() {
        setState(RefreshState.RESET);
        // Scrolling back to 0 hides whichever of header and footer stayed in view during the
        // refresh.
        smoothScrollTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header sits above the visible area and the footer below it until a pull uncovers them:
        // their heights become negative padding before the layout pass places the children.
        int top = -headerLayout.getMeasuredHeight();
        int bottom = -footerLayout.getMeasuredHeight();
        // Padding is set, and the children measured again with it, only when a height changed.
        // With a 150-pixel header, paddingTop becomes -150, and scrollY -150 uncovers the header
        // exactly.
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** True when the refreshable view shows its first row at its top edge. */
    protected boolean isReadyForPullStart() {
        // An empty list counts as ready; otherwise item 0 must be the first visible row, with its
        // top not above the list's top padding.
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Other views are ready when they cannot scroll further up.
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view shows its last row at its bottom edge. */
    protected boolean isReadyForPullEnd() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            int count = list.getCount();
            // No items or no rows laid out count as ready; otherwise the last adapter item must be
            // visible with its bottom inside the bottom padding.
            if (count == 0 || list.getChildCount() == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        // Other views are ready when they cannot scroll further down.
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == RefreshMode.DISABLED || state == RefreshState.REFRESHING || refreshableView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Down starts a pull from the start and up a pull from the end, each only if
                    // the mode allows it and the view is at that end; otherwise later moves check
                    // again.
                    if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
                        startPull(PullMode.PULL_FROM_START);
                    } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
                        startPull(PullMode.PULL_FROM_END);
                    }
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once a pull starts, returning true takes the gesture from the child, and later events go
        // to onTouchEvent.
        return dragging;
    }

    private void startPull(PullMode pull) {
        dragging = true;
        currentPull = pull;
        if (pullEventListener != null) {
            pullEventListener.onPullEvent(pull);
        }
        if (pullModeListener != null) {
            pullModeListener.onPullMode(pull);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Without a pull it claims only a down event, and only while pulling is enabled.
            return ev.getAction() == MotionEvent.ACTION_DOWN && mode != RefreshMode.DISABLED;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                // Half the travel, rounded: pulling down 320 pixels gives 160. Each branch clamps
                // the sign, so one gesture cannot switch from header to footer.
                int offset = Math.round((lastY - downY) / FRICTION);
                if (currentPull == PullMode.PULL_FROM_START) {
                    offset = Math.max(offset, 0);
                    scrollTo(0, -offset);
                    // A negative scroll uncovers the header; an offset of 160 against a 150-pixel
                    // header means a release would refresh.
                    setState(offset >= headerLayout.getHeight() ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULL_TO_REFRESH);
                } else {
                    offset = Math.min(offset, 0);
                    scrollTo(0, -offset);
                    // For a pull from the end the offset is negative and the scroll positive,
                    // compared against the footer's height.
                    setState(-offset >= footerLayout.getHeight() ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Cancel is handled like a lift. Past the threshold, the layout parks at -header
                // height or +footer height and listeners are told; otherwise it slides back to 0
                // and resets.
                if (state == RefreshState.RELEASE_TO_REFRESH) {
                    setState(RefreshState.REFRESHING);
                    boolean start = currentPull == PullMode.PULL_FROM_START;
                    smoothScrollTo(start ? -headerLayout.getHeight() : footerLayout.getHeight());
                    notifyRefresh(start);
                } else {
                    setState(RefreshState.RESET);
                    smoothScrollTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void notifyRefresh(boolean start) {
        // Both listener kinds may be set, and both are called, the plain one first.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (pullRefreshListener != null) {
            if (start) {
                pullRefreshListener.onPullDownToRefresh();
            } else {
                pullRefreshListener.onPullUpToRefresh();
            }
        }
    }

    private void setState(RefreshState newState) {
        state = newState;
        // Only the pulled side shows intermediate states; RESET is applied to both sides so
        // neither keeps a refreshing display.
        LoadingLayout layout = currentPull == PullMode.PULL_FROM_START ? headerLayout : footerLayout;
        layout.showState(newState);
        if (newState == RefreshState.RESET) {
            headerLayout.showState(newState);
            footerLayout.showState(newState);
        }
    }

    private void smoothScrollTo(int y) {
        // Any running scroll stops where it is, so the new one starts from the current position
        // and takes scrollDuration, 200 ms unless changed.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), scrollDuration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Frames keep being requested until the Scroller reports done.
            postInvalidate();
        }
    }
}
