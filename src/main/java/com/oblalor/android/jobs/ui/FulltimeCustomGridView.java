/*
 * Lays out FulltimeSubCategory items in a three-column grid inside a FulltimeActivity. Tapping an
 * item expands a twelve-per-page panel of its FulltimeSelection items under its row, with a
 * sliding arrow and page dots; openSubCategory launches CategoryPostListActivity instead. init
 * must run first, as it sets every view field and registers this view for ScrollLayout page
 * changes. toggleSubCategory rebuilds the top and bottom grids from slices of categories and calls
 * populatePages. When activity.fromType is 3, populatePages may drop a leading selection.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.data.FulltimeSelection;
import com.oblalor.android.jobs.data.FulltimeSubCategory;
import com.oblalor.android.lib.debug.GridViewUtil;

import java.util.Iterator;
import java.util.Vector;

public class FulltimeCustomGridView extends LinearLayout implements PageChangeListener {
    FulltimeActivity activity;

    /**
     * Category list given to init. Both grids show slices of it, split at currentRow * 3.
     */
    Vector categories;

    GridView topGridView;

    ImageView arrowImageView;

    ScrollLayout scrollLayout;

    LinearLayout pageIndexLayout;

    private View contentView;

    GridView bottomGridView;

    /**
     * Open category, or null when collapsed. Matching it by reference turns a tap into a collapse.
     */
    FulltimeSubCategory selectedCategory;

    /**
     * Must hold the tapped item's row count before toggleSubCategory runs. The top grid then keeps
     * currentRow * 3 categories and the bottom grid takes the rest.
     */
    int currentRow;

    View dividerLine;

    View bottomDivider;

    /**
     * Arrow track width. init sets it to the screen's short side less a 24 dp inset; it is 0
     * before that.
     */
    int screenWidth = 0;

    /**
     * 0x80000000 as an int equals Integer.MIN_VALUE, the unset marker. toggleSubCategory reads
     * this field as the arrow's target column, so it must be set before that call.
     */
    int targetOffset = 0x80000000;

    /**
     * Column the arrow last pointed to. While it still holds Integer.MIN_VALUE, the first slide
     * starts at x 0.
     */
    int previousOffset = 0x80000000;

    public FulltimeCustomGridView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /**
     * Hides the panel and its arrow, clears the selection, and launches the post list. The intent
     * carries category id 2 plus this subcategory's id and name.
     */
    static void openSubCategory(FulltimeCustomGridView view, FulltimeSubCategory subCategory) {
        view.selectedCategory = null;
        view.arrowImageView.setVisibility(View.GONE);
        view.dividerLine.setVisibility(View.GONE);
        view.scrollLayout.setVisibility(View.GONE);
        view.pageIndexLayout.setVisibility(View.GONE);
        // Dropping the arrow's animation also drops its fill-after offset, so it reappears at its
        // layout position.
        view.arrowImageView.clearAnimation();
        Intent intent = new Intent(view.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", subCategory.id);
        intent.putExtra("extra_subcategory_name", subCategory.getName());
        view.activity.startActivity(intent);
    }

    // Tapping the selected category again collapses the panel; otherwise it opens below the tapped row.
    static void toggleSubCategory(FulltimeCustomGridView view, FulltimeSubCategory subCategory, boolean flag) {
        if (view.selectedCategory == subCategory) {
            // Collapsing also hides bottomDivider, which expansion shows only for categories with
            // showDivider set.
            view.selectedCategory = null;
            view.arrowImageView.setVisibility(View.GONE);
            view.dividerLine.setVisibility(View.GONE);
            view.scrollLayout.setVisibility(View.GONE);
            view.pageIndexLayout.setVisibility(View.GONE);
            view.bottomDivider.setVisibility(View.GONE);
            view.arrowImageView.clearAnimation();
        } else {
            view.selectedCategory = subCategory;
            // Keeps the first currentRow * 3 categories above the panel. For example, currentRow 1
            // keeps indexes 0 to 2.
            Vector vector = subVector(0, view.currentRow * 3, view.categories);
            GridItemAdapter topAdapter = new GridItemAdapter(view.activity);
            topAdapter.setContents(vector);
            view.topGridView.setAdapter(topAdapter);
            GridViewUtil.setGridViewHeight(view.topGridView, 3);
            view.arrowImageView.setVisibility(View.VISIBLE);
            view.dividerLine.setVisibility(View.VISIBLE);
            // Slide the arrow from the previously selected column to the new one.
            TranslateAnimation animation = new TranslateAnimation(view.previousOffset != Integer.MIN_VALUE
                    ? view.screenWidth / 3 * view.previousOffset
                    : 0.0F, view.screenWidth / 3 * view.targetOffset, 0.0F, 0.0F);
            // No 8-pixel margin here. On a 720-pixel short side at density 2, init leaves 720 - 48
            // = 672, so column 2 lands at 672 / 3 * 2 = 448.
            animation.setDuration(300L);
            animation.setFillEnabled(true);
            // The arrow stays at its end x after the slide, which matches the previousOffset
            // recorded next.
            animation.setFillAfter(true);
            view.arrowImageView.startAnimation(animation);
            view.previousOffset = view.targetOffset;
            // Fills the pages for the new category, possibly mutating its selections when fromType
            // is 3, and shows scrollLayout.
            view.populatePages(subCategory.selections);
            // The bottom grid appears only when categories remain after the expanded rows;
            // otherwise it is hidden.
            if (view.currentRow * 3 < view.categories.size()) {
                Vector bottomVector = subVector(view.currentRow * 3, view.categories.size(), view.categories);
                GridItemAdapter bottomAdapter = new GridItemAdapter(view.activity);
                bottomAdapter.setContents(bottomVector);
                view.bottomGridView.setAdapter(bottomAdapter);
                GridViewUtil.setGridViewHeight(view.bottomGridView, 3);
                view.bottomGridView.setVisibility(View.VISIBLE);
                // Slides the bottom grid down from 150 pixels above its place over 300 ms, slowing
                // toward the end. Clearing first stops any slide still running from an earlier
                // tap.
                TranslateAnimation slideDown = new TranslateAnimation(0.0F, 0.0F, -150.0F, 0.0F);
                slideDown.setDuration(300L);
                slideDown.setInterpolator(new DecelerateInterpolator());
                view.bottomGridView.clearAnimation();
                view.bottomGridView.startAnimation(slideDown);
            } else {
                view.bottomGridView.setVisibility(View.GONE);
            }
            // The divider appears only for flagged categories; for others this call leaves its
            // visibility as it was.
            if (subCategory.showDivider) {
                view.bottomDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the activity and categories vector by reference. The 24 dp inset scales with density,
     * for example 24 * 3.0 = 72 pixels on a density-3 screen.
     */
    public final void init(FulltimeActivity activity, Vector categories) {
        this.activity = activity;
        this.categories = categories;
        int inset = (int) (24.0F * getResources().getDisplayMetrics().density);
        screenWidth = GJApplication.getScreenShortSide() - inset;

        contentView = inflate(this.activity, LayoutIds.fulltime_custom_grid_view, null);

        addView(contentView);

        topGridView = (GridView) contentView.findViewById(IdIds.top_grid_view);

        GridItemAdapter topAdapter = new GridItemAdapter(this.activity);
        topAdapter.setContents(categories);
        topGridView.setAdapter(topAdapter);
        GridViewUtil.setGridViewHeight(topGridView, 3);
        topGridView.setOnItemClickListener(new FulltimeTopItemClickListener(this));

        arrowImageView = ((ImageView) contentView.findViewById(IdIds.arrow_image_view));
        dividerLine = contentView.findViewById(IdIds.scroll_layout_divider_line);

        scrollLayout = ((ScrollLayout) contentView.findViewById(IdIds.horizontal_scroll_layout));

        // scrollLayout takes the full short side, while screenWidth, used for the arrow, excludes
        // the inset.
        scrollLayout.setLayoutParams(new LayoutParams(GJApplication.getScreenShortSide(), LayoutParams.WRAP_CONTENT));
        // This view receives scrollLayout's page changes through onPageSelected.
        scrollLayout.setScrollListener(this);

        pageIndexLayout = (LinearLayout) contentView.findViewById(IdIds.page_index);
        bottomGridView = (GridView) contentView.findViewById(IdIds.bottom_grid_view);

        bottomGridView.setOnItemClickListener(new FulltimeBottomItemClickListener(this));

        bottomDivider = contentView.findViewById(IdIds.bottom_divider);
    }

    /**
     * Turns selections into pages of twelve grid items inside scrollLayout and adds a dot per page
     * when there are at least two pages. Earlier pages and dots are removed first.
     */
    private void populatePages(Vector selections) {
        // For fromType 3, a leading selection named by the literal is removed from the
        // subcategory's own vector, so it stays gone on later expansions. get(0) needs at least
        // one selection here.
        if (activity.fromType == 3) {
            FulltimeSelection first = (FulltimeSelection) selections.get(0);

            if ((first != null)
                    && (TextUtils.equals(first.name, "全部"))) {
                selections.removeElementAt(0);
            }
        }

        scrollLayout.reset();
        scrollLayout.removeAllViews();
        pageIndexLayout.removeAllViews();

        // Ceiling division: 36 selections give exactly 3 pages, while 37 give 4, the last holding
        // one item. Zero selections give no pages.
        int pageCount = selections.size() / 12;

        if (selections.size() % 12 > 0) {
            pageCount++;
        }

        for (int page = 0; ; page++) {
            if (page >= pageCount) {
                // One page or none needs no indicator, so the dot row is hidden.
                if (pageCount <= 1) {
                    this.pageIndexLayout.setVisibility(View.GONE);
                    break;
                }

                for (int dot = 0; dot < pageCount; dot++) {
                    ImageView dotView = new ImageView(activity);

                    dotView.setPadding(5, 20, 5, 20);
                    dotView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                    // The first dot uses page_dot_current, matching page 0 as the current page.
                    if (dot == 0) {
                        dotView.setImageResource(DrawableIds.page_dot_current);
                    } else {
                        dotView.setImageResource(DrawableIds.page_dot_normal);
                    }

                    this.pageIndexLayout.addView(dotView);
                }

                this.pageIndexLayout.setVisibility(View.VISIBLE);

                break;
            }

            View pageView = View.inflate(this.activity, LayoutIds.fulltime_three_view, null);

            GridView pageGrid = (GridView) pageView.findViewById(IdIds.item_grid_view);

            ItemGridAdapter pageAdapter = new ItemGridAdapter(this.activity);
            pageGrid.setAdapter(pageAdapter);

            // Page p spans indexes p * 12 to p * 12 + 12, capped at the size. For example, page 3
            // of 37 holds only index 36.
            int start = page * 12;
            int pageEnd = page * 12 + 12;

            Vector pageSelections = new Vector();
            int end;

            if (pageEnd > selections.size())
                end = selections.size();
            else
                end = pageEnd;

            Iterator it = selections.subList(start, end).iterator();

            while (true) {
                if (!it.hasNext()) {
                    pageAdapter.setContents(pageSelections);

                    scrollLayout.addView(pageView);

                    GridViewUtil.setGridViewHeight(pageGrid, 3);

                    // The listener receives only this page's selections, so tap positions index
                    // into the page rather than the full vector.
                    pageGrid.setOnItemClickListener(new FulltimePageItemClickListener(this, pageSelections));

                    break;
                }

                pageSelections.add((FulltimeSelection) it.next());
            }

        }

        // Without dots, scrollLayout takes focus directly. With dots, scrollLayout is requested as
        // the focused child, with pageIndexLayout as the focused descendant.
        if (this.pageIndexLayout.getVisibility() == View.GONE) {
            scrollLayout.requestFocus();
        } else {
            requestChildFocus(scrollLayout, pageIndexLayout);
        }
        scrollLayout.setVisibility(View.VISIBLE);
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


        Iterator it = source.subList(from, end).iterator();

        while (true) {
            if (!it.hasNext()) {
                return result;
            }

            // The cast throws ClassCastException for any element that is not a
            // FulltimeSubCategory.
            FulltimeSubCategory subCategory = (FulltimeSubCategory) it.next();

            result.add(subCategory);
        }
    }

    /**
     * Receives a zero-based page index. The dot at that index gets page_dot_current and every
     * other dot gets page_dot_normal. An index with no matching dot leaves every dot normal.
     */
    @Override
    public final void onPageSelected(int page) {
        for (int i = 0; i < pageIndexLayout.getChildCount(); i++) {
            if (page == i) {
                ((ImageView) pageIndexLayout.getChildAt(i)).setImageResource(DrawableIds.page_dot_current);
            } else {
                ((ImageView) pageIndexLayout.getChildAt(i)).setImageResource(DrawableIds.page_dot_normal);
            }
        }
    }

}
