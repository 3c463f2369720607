/*
 * Lays adapter cells into two equal-width columns inside a ScrollView, under a header area and
 * above a MoreView footer. setAdapter registers a DataSetObserver, so any data change rebuilds the
 * columns through fillColumns, which measures each cell at half the width and adds it to the
 * column with the smaller running height. footerState, set through setCurrentPage, gates
 * load-more: onScrollChanged fires it on a downward scroll that reaches the bottom, and the footer
 * click fires it when idle or failed. The FlipperView and ScrollController methods map onto these
 * parts: positions, footer visibility and header views.
 */
package com.oblalor.android.lib.ui.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.oblalor.android.lib.ui.FlipperView;
import com.oblalor.android.lib.ui.LoadingListener;
import com.oblalor.android.lib.ui.MoreView;
import com.oblalor.android.lib.ui.ScrollController;

/**
 * Waterfall of two columns: each cell of the adapter goes to the column that is shorter at that
 * moment, so cells of different heights interlock. Header views sit above the columns and a
 * load-more footer (states 0 idle, 1 loading, 2 failed) below them; scrolling to the bottom in
 * state 0 or tapping the footer tells the load-more listener.
 */
public class XListViewWrapper extends ScrollView implements FlipperView, ScrollController {

    private static final int COLUMN_COUNT = 2;

    private final LinearLayout headerContainer;

    private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];

    /**
     * Running sum of the measured heights of the cells placed in each column since the last reset;
     * it is only changed in fillColumns, which picks the smallest sum for the next cell.
     */
    private final int[] columnHeights = new int[COLUMN_COUNT];

    private final MoreView footerView;

    private Adapter adapter;

    /**
     * Number of adapter cells already placed; fillColumns adds only the positions from here up to
     * the new count, so it has to match the total children of both columns.
     */
    private int itemCount = 0;

    /**
     * Load-more state mirrored to the MoreView (0 idle, 1 loading, 2 failed): only 0 lets
     * scrolling trigger a load, while 0 or 2 lets a footer tap do so.
     */
    private int footerState = 0;

    private OnWaterfallItemClickListener itemClickListener;

    private LoadingListener loadMoreListener;

    /**
     * Both callbacks rebuild from scratch, so every change, appended items included, removes and
     * recreates all cells.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillColumns(true);
        }

        @Override
        public void onInvalidated() {
            fillColumns(true);
        }
    };

    public XListViewWrapper(Context context) {
        this(context, null);
    }

    public XListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives each column an equal share of the row's width.
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        content.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView = new MoreView(context);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap in state 1 is ignored, so no second load starts while one is running; it
                // passes false to tell the listener the request did not come from scrolling.
                if (footerState == 0 || footerState == 2) {
                    notifyLoadMore(false);
                }
            }
        });
        content.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // WRAP_CONTENT height lets the content grow taller than the viewport so the ScrollView has
        // something to scroll.
        addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The observer moves from the old adapter to the new one, so changes in the old adapter
        // stop rebuilding the columns.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The reset clears the old adapter's cells; with a null adapter the columns stay empty.
        fillColumns(true);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /** Adds the cells that are new since the last fill, or all of them again after a reset. */
    private void fillColumns(boolean reset) {
        int count = adapter == null ? 0 : adapter.getCount();
        // A count lower than the cells already placed also forces a full rebuild, because the loop
        // below only appends.
        if (reset || count < itemCount) {
            for (int i = 0; i < COLUMN_COUNT; i++) {
                columns[i].removeAllViews();
                columnHeights[i] = 0;
            }
            itemCount = 0;
        }
        // Before the first layout getWidth() is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Integer division: a width of 1081 px gives each column 540 px for measuring.
        int columnWidth = width / COLUMN_COUNT;
        for (int position = itemCount; position < count; position++) {
            int target = 0;
            // Picks the lowest column, and on a tie the lower index wins: with both at 0 the first
            // cell goes to column 0, and with heights 300 and 200 the next cell goes to column 1.
            for (int i = 1; i < COLUMN_COUNT; i++) {
                if (columnHeights[i] < columnHeights[target]) {
                    target = i;
                }
            }
            // No convertView is passed, so the adapter makes a new view for every cell and none
            // are recycled.
            View cell = adapter.getView(position, null, columns[target]);
            // Measured at the column width with unbounded height, so getMeasuredHeight gives the
            // cell's natural height before it is laid out.
            cell.measure(View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            columnHeights[target] += cell.getMeasuredHeight();
            // Position and id are captured at fill time; a later data change rebuilds the cells,
            // and with them their listeners.
            final int cellPosition = position;
            final long cellId = adapter.getItemId(position);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, cellPosition, cellId);
                    }
                }
            });
            columns[target].addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Also runs when count is 0, which leaves itemCount at 0.
        itemCount = count;
    }

    public final void setItemClickListener(OnWaterfallItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setOnLoadMoreListener(LoadingListener listener) {
        loadMoreListener = listener;
    }

    public final void setLoadMoreVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    private void notifyLoadMore(boolean atBottom) {
        if (loadMoreListener != null) {
            loadMoreListener.onStateChanged(atBottom);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The only child is the content LinearLayout built in the constructor.
        View content = getChildAt(0);
        // Fires only while scrolling down, once the viewport's bottom edge reaches the content's
        // bottom, the footer is visible and idle, and at least one cell exists. Each further
        // downward step at the bottom fires again until setCurrentPage moves the state off 0.
        if (content != null && t > oldt && t + getHeight() >= content.getHeight()
                && footerState == 0 && footerView.getVisibility() == View.VISIBLE && itemCount > 0) {
            notifyLoadMore(true);
        }
    }

    public final int getHeaderViewCount() {
        // Counts only views added through addHeader.
        return headerContainer.getChildCount();
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void addHeader(View header) {
        headerContainer.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean hasView(View view) {
        // True only for direct children of the header area or of a column, so the footer and views
        // nested inside a cell return false.
        return view != null && (view.getParent() == headerContainer || isCell(view));
    }

    private boolean isCell(View view) {
        for (ViewGroup column : columns) {
            if (view.getParent() == column) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getSelectedPosition() {
        // Returns a pixel offset, the content y at the viewport's bottom edge, not an adapter
        // position.
        return getScrollY() + getHeight();
    }

    @Override
    public void setSelectedPosition(int position) {
        scrollToPosition(position);
    }

    /** Scrolls so that the cell at the adapter position is at the top. */
    public final void scrollToPosition(int position) {
        // Compares each cell's derived adapter position and scrolls to the first match; the header
        // height is added because a cell's top is measured within its column, which sits below the
        // headers.
        for (LinearLayout column : columns) {
            for (int i = 0; i < column.getChildCount(); i++) {
                View cell = column.getChildAt(i);
                if (indexOfCell(cell) == position) {
                    smoothScrollTo(0, headerContainer.getHeight() + cell.getTop());
                    return;
                }
            }
        }
        // When no cell matches, only a position of 0 or less scrolls to the top; larger positions
        // leave the scroll where it is.
        if (position <= 0) {
            smoothScrollTo(0, 0);
        }
    }

    /**
     * Derives the adapter position from layout by counting the cells that sit higher, plus the
     * cells at the same top in an earlier column. Example: column 0 has tops 0 and 300 and column
     * 1 has tops 0 and 200, so the cell at 200 counts the two cells at 0 and gets index 2. getTop
     * is 0 before layout, so results are only meaningful after the cells are laid out.
     */
    private int indexOfCell(View cell) {
        int index = 0;
        ViewGroup column = (ViewGroup) cell.getParent();
        // Any parent other than column 0 is taken as column 1, which holds while there are two
        // columns.
        int columnIndex = column == columns[0] ? 0 : 1;
        int row = column.indexOfChild(cell);
        // Cells were dealt out in order, so count all cells of both columns placed above this one.
        for (int c = 0; c < COLUMN_COUNT; c++) {
            for (int i = 0; i < columns[c].getChildCount(); i++) {
                View other = columns[c].getChildAt(i);
                if (other.getTop() < cell.getTop() || (other.getTop() == cell.getTop() && c < columnIndex)) {
                    index++;
                }
            }
        }
        return row < 0 ? -1 : index;
    }

    @Override
    public int getFirstVisiblePosition() {
        // Every placed cell counts as visible: the first position is always 0 and the last is
        // itemCount minus 1, which is -1 when there are no cells.
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return itemCount - 1;
    }

    @Override
    public void setCurrentPage(int page) {
        // The page number is used directly as the footer state, so callers pass 0, 1 or 2 and the
        // MoreView shows the matching state.
        footerState = page;
        footerView.setState(page);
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
