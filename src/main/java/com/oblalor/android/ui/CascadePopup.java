/*
 * Shows a tree of items as side-by-side list columns in a drop-down popup, where picking a row in
 * one column fills the next column with that row's children. showItems builds the columns and
 * loads the root's children into the first one. Every column reports clicks to onItemClick, which
 * marks the row, fills the following column and, only for the last column, hands the picked item
 * to the listener. restoreSelection replays clicks from the first column down to re-select a given
 * item, and records each column's row in selectedPositions. A later click on the same path uses
 * those rows to put the next column back on its former row, and buildItemView draws every row for
 * the column adapters.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.FilterOption;
import com.oblalor.android.lib.ui.CategoryNode;
import com.oblalor.android.lib.ui.ListPopupWindow;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;

/**
 * 级联滚轮
 */
public class CascadePopup extends LoadingDropDownPopup implements
        AdapterView.OnItemClickListener {
    /**
     * Number of columns; showItems turns a zero or negative count into 1.
     */
    private int columnCount = 1;
    /**
     * One ListView per column, left to right; a list's index here is the column level that
     * onItemClick and restoreSelection rely on.
     */
    protected ArrayList columnViews = new ArrayList();
    /**
     * Integer row per column as it stood at the end of restoreSelection; onItemClick compares
     * current rows against it to decide whether the next column goes back to its recorded row.
     */
    private ArrayList selectedPositions = new ArrayList();
    private ItemPickListener selectionListener;
    /**
     * Root given to showItems; restoreSelection stops climbing parents when it reaches this item.
     */
    private TreeItem rootItem;
    /**
     * Item from the latest click, or null when that click was in a column other than the last.
     */
    private TreeItem selectedItem;

    public CascadePopup(Context context) {
        super(context);
    }

    public final void setSelectionListener(ItemPickListener selectListener) {
        this.selectionListener = selectListener;
    }

    /**
     * 设置分类数据
     *
     * @param cg 分类列表
     */
    public final void setCategoryData(FilterGroup2 cg) {
        // Each option becomes a childless CategoryNode under a nameless root, shown as a single
        // column; a null options list gives a root with no children, so showItems sets no adapter
        // on the column.
        ArrayList children = new ArrayList();
        ArrayList options = cg.options;
        if (options != null) {
            for (FilterOption cn : (ArrayList<FilterOption>) options) {
                children.add(new CategoryNode(cn.title, null, null, cn));
            }
        }
        final CategoryNode rootItem = new CategoryNode(null, null, children,
                null);
        showItems(rootItem, 1);
    }

    /**
     * @param r           root item of tree
     * @param columnCount column count
     */
    public final void showItems(TreeItem r, int columnCount) {
        if (r == null) {
            return;
        }
        rootItem = r;
        this.columnCount = columnCount > 0 ? columnCount : 1;
        loadingLayout.setVisibility(View.GONE);
        // Both the list and the container are cleared before createColumnViews, so index i in
        // columnViews stays the i-th child view.
        columnViews.clear();
        contentContainer.removeAllViews();
        lastOffsetX = -1;
        createColumnViews();
        if (r.getChildren() != null && r.getChildren().size() > 0) {
            final ArrayList children = r.getChildren();
            final SelectableAdapter adapter = new SelectableAdapter(this,
                    context, children, 0);
            ((ListView) columnViews.get(0)).setAdapter(adapter);
            // With one column there is nothing to cascade, so row 0 is only marked; otherwise a
            // simulated click on row 0 runs onItemClick and fills the second column.
            if (this.columnCount == 1) {
                adapter.setSelectedPosition(0);
            } else {
                ((ListView) columnViews.get(0)).performItemClick(null, 0, 0);
            }
        }
    }

    /**
     * Creates columnCount lists, adds each to contentContainer and sets this popup as their click
     * listener. With several columns the widths go by weight, 3 for the first and 4 for each
     * other, so two columns get 3/7 and 4/7 of the width.
     */
    protected void createColumnViews() {
        for (int i = 0; i < columnCount; i++) {
            ListView lv = new ListPopupWindow.DropDownListView(this.context, true);
            lv.setVerticalScrollBarEnabled(false);
            lv.setCacheColorHint(Color.TRANSPARENT);
            lv.setSelector(context.getResources().getDrawable(
                    DrawableIds.dropdownListSelector));
            lv.setDividerHeight(0);
            if (i == 0) {
                lv.setBackgroundColor(-328966);
            } else {
                lv.setBackgroundColor(-855310);
            }
            if (columnCount > 1) {
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT);
                lp2.weight = i == 0 ? 3 : 4;
                lv.setLayoutParams(lp2);
            } else {
                lv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            lv.setOnItemClickListener(this);
            columnViews.add(lv);
            contentContainer.addView(lv);
        }
    }

    /**
     * @param t the item should be selected
     */
    public final void restoreSelection(TreeItem t) {
        selectedPositions.clear();
        if (t != null) {
            final ArrayList parents = new ArrayList();
            // Builds the path from the top down to t, stopping below rootItem or once it has as
            // many entries as there are columns. With two columns and root > a > b > t, the loop
            // adds b, hits the size limit and leaves [b, t].
            parents.add(0, t);
            TreeItem current = t;
            while (current.getParent() != null
                    && !current.getParent().equals(rootItem)) {
                current = current.getParent();
                parents.add(0, current);
                if (parents.size() >= columnViews.size()) {
                    break;
                }
            }
            final int count = columnViews.size();
            // In every column but the last, the matching row is clicked so onItemClick fills the
            // next column before that column is searched; the last column only marks its row.
            // Columns past the path's length fall back to row 0.
            for (int i = 0; i < count; i++) {
                ListView lv = (ListView) columnViews.get(i);
                SelectableAdapter adapter = getColumnAdapter(lv);
                if (i < parents.size()) {
                    // When no row equals this path entry, the column's selection is left as it
                    // was.
                    for (int j = 0, itemCount = adapter.getCount(); j < itemCount; j++) {
                        if (adapter.getItem(j) != null
                                && adapter.getItem(j).equals(parents.get(i))) {
                            if (i < count - 1) {
                                lv.performItemClick(null, j, j);
                            } else {
                                adapter.setSelectedPosition(j);
                            }
                            break;
                        }
                    }
                } else {
                    if (i < count - 1) {
                        lv.performItemClick(null, 0, 0);
                    } else {
                        adapter.setSelectedPosition(0);
                    }
                }

                // The scroll is posted so it runs after the list has laid out its new rows.
                lv.post(new ScrollToPositionTask(this, lv, adapter, i));
            }
        } else {
            // With no target item, every column that has rows takes row 0 the same way.
            for (int i = 0, count = columnViews.size(); i < count; i++) {
                SelectableAdapter adapter = getColumnAdapter((AdapterView) columnViews.get(i));
                if (adapter != null && adapter.getCount() > 0) {
                    if (i < count - 1) {
                        ((ListView) columnViews.get(i)).performItemClick(null, 0, 0);
                    } else {
                        adapter.setSelectedPosition(0);
                    }
                }
            }
        }

        // The rows recorded here are what onItemClick later checks the current path against.
        for (int i = 0, count = columnViews.size(); i < count; i++) {
            SelectableAdapter adapter = getColumnAdapter((AdapterView) columnViews.get(i));
            if (adapter != null) {
                selectedPositions.add(adapter.getSelectedPosition());
            }
        }
    }

    /**
     * A HeaderViewListAdapter, which a ListView uses once it has header or footer views, is
     * unwrapped to reach the inner adapter; a list with no adapter gives null.
     */
    protected static SelectableAdapter getColumnAdapter(AdapterView av) {
        Adapter adapter = av.getAdapter();
        if (adapter instanceof SelectableAdapter) {
            return (SelectableAdapter) adapter;
        } else if (adapter instanceof HeaderViewListAdapter) {
            return (SelectableAdapter) ((HeaderViewListAdapter) adapter)
                    .getWrappedAdapter();
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long id) {
        SelectableAdapter adapter = getColumnAdapter(av);
        // Extra positions are ignored, and clicking the already selected row in any column but the
        // last does nothing, so the next column is not rebuilt.
        if (adapter.isExtraPosition(position) ||
                (position == adapter.getSelectedPosition() &&
                        columnViews.indexOf(av) != columnViews.size() - 1)) {
            return;
        }
        adapter.setSelectedPosition(position);
        TreeItem item = (TreeItem) av.getAdapter().getItem(position);
        // The prefix is empty when the name already starts with that character, so the generated
        // row does not repeat it.
        String prefix = item.getName().startsWith("\u5168") ? "" : "\u5168";

        final int currentIndex = columnViews.indexOf(av);
        if (currentIndex != columnCount - 1) {
            av = (ListView) columnViews.get(currentIndex + 1);
            adapter = getColumnAdapter(av);
            // The next column has no adapter when showItems only filled the first one; the new
            // adapter gets layoutId 1, so buildItemView draws its rows in the sub-item style.
            if (adapter == null) {
                adapter = new SelectableAdapter(this, context,
                        new ArrayList(), 1);
                ((ListView) av).setAdapter(adapter);
            }
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                ArrayList children = item.getChildren();
                // Unless the item's data is "latlng_parent" or its first child already starts with
                // the prefix, a row for the parent item itself goes on top. The list is cloned so
                // that the item's own children list is left unchanged.
                if (!"latlng_parent".equals(item.getData()) && !((TreeItem) children.get(0)).getName().startsWith("\u5168")) {
                    children = (ArrayList) children.clone();
                    children.add(0, new CategoryNode(prefix + item.getName(),
                            item, null, item));
                }
                adapter.setItems(children);
            } else {
                // A childless item gives the next column a single row standing for the item
                // itself.
                ArrayList children = new ArrayList();
                children.add(0, new CategoryNode(prefix + item.getName(), item,
                        null, item));
                adapter.setItems(children);
            }

            // The next column returns to its recorded row only if every column up to the clicked
            // one still has its recorded row; otherwise it scrolls to the top.
            boolean restoreLevel = true;
            for (int i = 0, count = currentIndex + 1; i < count; i++) {
                if (i < selectedPositions.size()
                        && ((Integer) selectedPositions.get(i))
                        .intValue() != getColumnAdapter((AdapterView) columnViews
                        .get(i)).getSelectedPosition()) {
                    restoreLevel = false;
                    break;
                }
            }
            if (restoreLevel) {
                if (currentIndex + 1 < selectedPositions.size()) {
                    int previousSelectedPosition = ((Integer) selectedPositions
                            .get(currentIndex + 1)).intValue();
                    if (previousSelectedPosition >= 0) {
                        // The list is scrolled so the restored row sits two rows below the top,
                        // e.g. recorded row 5 puts row 3 first.
                        adapter.setSelectedPosition(previousSelectedPosition);
                        ((ListView) av)
                                .setSelection(previousSelectedPosition - 2);
                    } else {
                        ((ListView) av).setSelection(0);
                    }
                } else {
                    ((ListView) av).setSelection(0);
                }
            } else {
                ((ListView) av).setSelection(0);
            }

            // Cleared so that clicks in columns other than the last never reach the listener.
            item = null;
        }

        selectedItem = item;

        if (selectedItem != null && selectionListener != null) {
            selectionListener.onItemPicked(item);
        }
    }

    /**
     * Extra positions take their view from the adapter. Other rows reuse convertView only when its
     * id is the cascade row root, keeping a ViewHolder in its tag, else a fresh row is inflated.
     * Text color and background depend on whether the row is selected and whether the adapter's
     * layoutId is 0, as the first column's adapter from showItems is.
     */
    protected View buildItemView(int position, View convertView,
                                 ViewGroup parent, SelectableAdapter adapter) {
        View item;
        if (adapter.isExtraPosition(position)) {
            item = adapter.getExtraView(position);
        } else {
            ViewHolder holder;
            if (convertView != null && convertView.getId() == ViewIds.cascadeItemRoot) {
                item = convertView;
                holder = (ViewHolder) item.getTag();
            } else {
                item = LayoutInflater.from(context).inflate(
                        LayoutIds.cascadeListItem, parent,
                        false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) item
                        .findViewById(ViewIds.cascadeItemIcon);
                holder.textView = (TextView) item
                        .findViewById(ViewIds.cascadeItemText);
                item.setTag(holder);
            }
            TreeItem i = (TreeItem) adapter.getItem(position);
            holder.textView.setText(i.getName());
            if (position == adapter.getSelectedPosition()) {
                if (adapter.layoutId == 0) {
                    holder.textView.setTextColor(-12566464);
                    item.setBackgroundResource(DrawableIds.rootItemSelectedBackground);
                } else {
                    holder.textView.setTextColor(Color.WHITE);
                    item.setBackgroundResource(ColorIds.subItemSelectedBackground);
                }
            } else {
                if (adapter.layoutId == 0) {
                    holder.textView.setTextColor(-12566464);
                    item.setBackgroundResource(DrawableIds.rootItemBackground);
                } else {
                    holder.textView.setTextColor(context.getResources()
                            .getColorStateList(ColorIds.subItemTextColor));
                    item.setBackgroundResource(DrawableIds.subItemBackground);
                }
            }
        }
        return item;
    }
}
