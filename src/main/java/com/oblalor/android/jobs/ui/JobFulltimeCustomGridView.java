/*
 * Presents FulltimeSubCategory items in a three-column grid for a JobFulltimeActivity. A tap
 * expands a panel of the item's FulltimeSelection items, twelve per page, under its row;
 * openSubCategory launches CategoryPostListActivity instead. init must run before anything else,
 * because it sets every view field and wires the click listeners and page callback. On each
 * expansion, toggleSubCategory splits the categories into top and bottom grids, shows the arrow
 * and bottom divider, slides the arrow and calls populatePages. onPageSelected keeps the dots in
 * step with scrollLayout.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.JobFulltimeActivity;
import com.oblalor.android.jobs.data.FulltimeSelection;
import com.oblalor.android.jobs.data.FulltimeSubCategory;
import com.oblalor.android.lib.debug.GridViewUtil;

import java.util.Iterator;
import java.util.Vector;

public class JobFulltimeCustomGridView extends LinearLayout implements PageChangeListener {
    /**
     * Categories from init, held by reference. The grids show slices of this vector split at
     * currentRow * 3.
     */
    Vector categories;

    GridView topGridView;

    ImageView arrowImageView;

    ScrollLayout scrollLayout;

    LinearLayout pageIndexLayout;

    JobFulltimeActivity activity;

    /**
     * Arrow track width, one third per column, taken from the screen's short side in init. It is 0
     * before init runs.
     */
    int screenWidth;

    private View contentView;

    GridView bottomGridView;

    /**
     * Open category, or null when collapsed. A tap on the same object collapses the panel instead
     * of rebuilding it.
     */
    FulltimeSubCategory selectedCategory;

    /**
     * Row count that decides how many categories stay above the panel (currentRow * 3). It must be
     * set before toggleSubCategory runs.
     */
    int currentRow;

    View dividerLine;

    View bottomDivider;

    /**
     * Column the arrow moves to, drawn at screenWidth / 3 * targetOffset + 8. It must be set
     * before toggleSubCategory runs.
     */
    int targetOffset;

    /**
     * Column the arrow last reached. Integer.MIN_VALUE means nothing has expanded yet, so the
     * first slide starts at x 8.
     */
    int previousOffset;

    public JobFulltimeCustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.screenWidth = 0;

        // Both offsets start at Integer.MIN_VALUE, the sentinel toggleSubCategory checks on
        // previousOffset.
        this.targetOffset = Integer.MIN_VALUE;
        this.previousOffset = Integer.MIN_VALUE;
    }

    /**
     * Closes any open panel and starts the post list. The intent carries fixed category id 2 and
     * the subcategory's id and name.
     */
    static void openSubCategory(JobFulltimeCustomGridView view, FulltimeSubCategory subCategory) {
        view.selectedCategory = null;
        view.arrowImageView.setVisibility(View.GONE);
        view.dividerLine.setVisibility(View.GONE);
        view.scrollLayout.setVisibility(View.GONE);
        view.pageIndexLayout.setVisibility(View.GONE);
        // Removing the animation also removes the fill-after shift, so the arrow returns to its
        // layout spot.
        view.arrowImageView.clearAnimation();
        Intent intent = new Intent(view.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", subCategory.id);
        intent.putExtra("extra_subcategory_name", subCategory.getName());
        view.activity.startActivity(intent);
    }

    // Tapping the selected category again collapses the panel; otherwise it opens below the tapped row.
    static void toggleSubCategory(JobFulltimeCustomGridView view, FulltimeSubCategory subCategory, boolean flag) {
        if (view.selectedCategory == subCategory) {
            view.selectedCategory = null;
            view.bottomDivider.setVisibility(View.GONE);
            view.arrowImageView.setVisibility(View.GONE);
            view.dividerLine.setVisibility(View.GONE);
            view.scrollLayout.setVisibility(View.GONE);
            view.pageIndexLayout.setVisibility(View.GONE);
            view.arrowImageView.clearAnimation();
        } else {
            view.selectedCategory = subCategory;
            // Only the first currentRow * 3 categories stay above the panel. For example, 8
            // categories with currentRow 2 keep indexes 0 to 5.
            Vector vector = subVector(0, view.currentRow * 3, view.categories);
            GridItemAdapter topAdapter = new GridItemAdapter(view.activity);
            topAdapter.setContents(vector);
            view.topGridView.setAdapter(topAdapter);
            GridViewUtil.setGridViewHeight(view.topGridView, 3);
            view.arrowImageView.setVisibility(View.VISIBLE);
            view.dividerLine.setVisibility(View.VISIBLE);
            // Unlike a collapse, expansion shows the bottom divider for every category.
            view.bottomDivider.setVisibility(View.VISIBLE);
            // Slide the arrow from the previously selected column to the new one.
            TranslateAnimation animation = new TranslateAnimation(view.previousOffset != Integer.MIN_VALUE
                    ? view.screenWidth / 3 * view.previousOffset + 8
                    : 8.0F, view.screenWidth / 3 * view.targetOffset + 8, 0.0F, 0.0F);
            // Integer division comes first. On a 1080-pixel short side, column 2 sits at 1080 / 3
            // * 2 + 8 = 728, and a first slide starts at 8.
            animation.setDuration(300L);
            animation.setFillEnabled(true);
            // Fill-after leaves the arrow at its end x, which is the start x of the next slide.
            animation.setFillAfter(true);
            view.arrowImageView.startAnimation(animation);
            // Remembered so the next tap slides from this column.
            view.previousOffset = view.targetOffset;
            view.populatePages(subCategory.selections);
            // Categories after the expanded rows go to the bottom grid. If none remain, for
            // example 6 categories with currentRow 2, the bottom grid is hidden.
            if (view.currentRow * 3 < view.categories.size()) {
                Vector bottomVector = subVector(view.currentRow * 3, view.categories.size(), view.categories);
                GridItemAdapter bottomAdapter = new GridItemAdapter(view.activity);
                bottomAdapter.setContents(bottomVector);
                view.bottomGridView.setAdapter(bottomAdapter);
                GridViewUtil.setGridViewHeight(view.bottomGridView, 3);
                view.bottomGridView.setVisibility(View.VISIBLE);
            } else {
                view.bottomGridView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the activity and categories as given. Every view field is set here, so the static
     * helpers need this call first.
     */
    public final void init(JobFulltimeActivity activity, Vector categories) {
        this.activity = activity;
        this.categories = categories;
        this.screenWidth = GJApplication.getScreenShortSide();
        this.contentView = inflate(this.activity, R.layout.fulltime_custom_grid_view, null);
        // Inflated with no parent, then added to this LinearLayout.
        addView(this.contentView);

        this.topGridView = ((GridView) this.contentView.findViewById(R.id.top_grid_view));
        GridItemAdapter topAdapter = new GridItemAdapter(this.activity);
        topAdapter.setContents(categories);
        this.topGridView.setAdapter(topAdapter);
        GridViewUtil.setGridViewHeight(this.topGridView, 3);
        this.topGridView.setOnItemClickListener(new JobFulltimeTopItemClickListener(this));

        this.arrowImageView = ((ImageView) this.contentView.findViewById(R.id.arrow_image_view));

        this.dividerLine = this.contentView.findViewById(R.id.scroll_layout_divider_line);
        this.bottomDivider = this.contentView.findViewById(R.id.three_category_item_bottom_devider);
        this.scrollLayout = ((ScrollLayout) this.contentView.findViewById(R.id.horizontal_scroll_layout));

        // scrollLayout spans the same short side that screenWidth uses for the arrow.
        this.scrollLayout.setLayoutParams(new LayoutParams(GJApplication.getScreenShortSide(), LayoutParams.WRAP_CONTENT));
        // scrollLayout reports page changes to onPageSelected on this view.
        this.scrollLayout.setScrollListener(this);

        this.pageIndexLayout = ((LinearLayout) this.contentView.findViewById(R.id.page_index));

        this.bottomGridView = ((GridView) this.contentView.findViewById(R.id.bottom_grid_view));

        this.bottomGridView.setOnItemClickListener(new JobFulltimeBottomItemClickListener(this));
    }

    /**
     * Clears old pages and dots, then adds one fulltime_three_view grid per twelve selections to
     * scrollLayout. It adds one dot per page when there are at least two pages, and finally shows
     * scrollLayout.
     */
    private void populatePages(Vector selections) {
        ItemGridAdapter pageAdapter = null;
        this.scrollLayout.reset();
        this.scrollLayout.removeAllViews();
        this.pageIndexLayout.removeAllViews();
        // Rounds up: 13 selections give 1 + 1 = 2 pages, and 0 give none, which hides the dots.
        int pageCount = selections.size() / 12;
        if (selections.size() % 12 > 0) {
            pageCount++;
        }
        // Counts pages until pageCount; the only exit is a break after the dot row is settled.
        int page = 0;
        while (true) {
            if (page >= pageCount) {
                if (pageCount <= 1) {
                    this.pageIndexLayout.setVisibility(View.GONE);
                    break;
                }
                for (int dot = 0; dot < pageCount; dot++) {
                    ImageView dotView = new ImageView(this.activity);
                    dotView.setPadding(5, 14, 5, 10);
                    dotView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    // The first dot takes fulltime_dot_unselected, the drawable onPageSelected
                    // gives the current page.
                    if (dot == 0) {
                        dotView.setImageResource(R.drawable.fulltime_dot_unselected);
                    } else {
                        dotView.setImageResource(R.drawable.fulltime_dot_selected);
                    }
                    this.pageIndexLayout.addView(dotView);
                }
                this.pageIndexLayout.setVisibility(View.VISIBLE);

                break;
            }

            View pageView = View.inflate(this.activity, R.layout.fulltime_three_view, null);
            GridView pageGrid = (GridView) pageView.findViewById(R.id.item_grid_view);
            pageAdapter = new ItemGridAdapter(this.activity);
            pageGrid.setAdapter(pageAdapter);
            // Page p takes indexes p * 12 to p * 12 + 12, capped at the size. For example, page 1
            // of 13 holds index 12 alone.
            int start = page * 12;
            int end = page * 12 + 12;
            Vector pageSelections = new Vector();

            if (end > selections.size())
                end = selections.size();

            Iterator iterator = selections.subList(start, end).iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    pageAdapter.setContents(pageSelections);
                    this.scrollLayout.addView(pageView);
                    GridViewUtil.setGridViewHeight(pageGrid, 3);
                    // Each listener holds its own page's items, so a tap position maps into that
                    // page.
                    pageGrid.setOnItemClickListener(new JobFulltimePageItemClickListener(this, pageSelections));

                    break;
                }
                pageSelections.add((FulltimeSelection) iterator.next());
            }

            // Advanced at the end of each pass, after the page is added to scrollLayout.
            page++;
        }

        // With no dots, scrollLayout is focused directly. Otherwise scrollLayout is requested as
        // the focused child, with pageIndexLayout as its focused descendant.
        if (this.pageIndexLayout.getVisibility() == View.GONE) {
            this.scrollLayout.requestFocus();
        } else {
            requestChildFocus(this.scrollLayout, this.pageIndexLayout);
        }

        this.scrollLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the items from index from up to index to into a new Vector, with the end capped at
     * the vector size; a start past the size still throws from subList.
     */
    static Vector subVector(int from, int to, Vector source) {
        Vector result = new Vector();
        int end;

        if (to > source.size())
            end = source.size();
        else
            end = to;

        Iterator iterator = source.subList(from, end).iterator();

        while (true) {
            if (!iterator.hasNext())
                return result;

            // A vector element that is not a FulltimeSubCategory throws ClassCastException here.
            FulltimeSubCategory subCategory = (FulltimeSubCategory) iterator.next();
            result.add(subCategory);
        }
    }

    /**
     * Takes a zero-based page index. The dot at that index gets fulltime_dot_unselected and all
     * other dots get fulltime_dot_selected. With a single page there are no dots, so nothing
     * changes.
     */
    @Override
    public final void onPageSelected(int page) {
        for (int i = 0; i < this.pageIndexLayout.getChildCount(); i++) {
            if (page != i) {
                ((ImageView) this.pageIndexLayout.getChildAt(i)).setImageResource(R.drawable.fulltime_dot_selected);
            } else {
                ((ImageView) this.pageIndexLayout.getChildAt(i)).setImageResource(R.drawable.fulltime_dot_unselected);
            }
        }
    }
}
