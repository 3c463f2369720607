/*
 * Adapter for a job category list with pinned section headers. Rows holding a HistoryJobItem get
 * an inflated item view whose section header shows only on the first row of its section, as the
 * PinnedSectionIndexer reports. An item with a sub category turns its row into a disabled
 * container with a grid of sub items, wired to a CategoryItemClickListener; an item without one
 * shows the indicator and arrow images instead. The section indexer must be set before rows are
 * drawn, and every returned view is tagged with its position.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.control.CategorySelectListener;
import com.oblalor.android.jobs.model.HistoryJobItem;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.util.Vector;

public final class PinnedJobListAdapter extends ContentListAdapter
{
    /**
     * Must be set through setSectionIndexer before getView runs, as getView queries it for every
     * HistoryJobItem row.
     */
    private PinnedSectionIndexer sectionIndexer;
    FilterNode category;
    public CategorySelectListener selections;
    Activity activity;

    public PinnedJobListAdapter(Context context, Activity activity)
    {
        super(context);
        this.activity = activity;
    }

    public final void setSectionIndexer(PinnedSectionIndexer sectionIndexer)
    {
        this.sectionIndexer = sectionIndexer;
    }

    public final void setContent(Vector content)
    {
        // A null or empty vector keeps the current content and skips the refresh, so the previous
        // rows stay on screen.
        if ((content == null) || (content.size() == 0))
            return;
        this.mContent = content;
        notifyDataSetChanged();
    }

    public final void setCategory(FilterNode category)
    {
        this.category = category;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ChanceHolder holder;
        // Rows that are not HistoryJobItem return convertView as passed, or an empty view when
        // none was passed.
        if (mContent.elementAt(position) instanceof HistoryJobItem)
        {
            // A recycled view is reused only if its id marks it as a job item root; otherwise a
            // fresh one is inflated and its views are cached in a ChanceHolder tag.
            if ((convertView == null) || (convertView.getId() != ViewIds.jobItemRoot))
            {
                convertView = mInflater.inflate(LayoutIds.pinnedJobItem, null);
                holder = new ChanceHolder(this);
                holder.sectionLayout = ((LinearLayout)convertView.findViewById(ViewIds.sectionLayout));
                holder.sectionTitle = ((TextView)convertView.findViewById(ViewIds.sectionTitle));
                holder.titleText = ((TextView)convertView.findViewById(ViewIds.itemTitle));
                holder.infoText = ((TextView)convertView.findViewById(ViewIds.itemInfo));
                holder.extraText = ((TextView)convertView.findViewById(ViewIds.itemExtra));
                holder.indicatorImage = ((ImageView)convertView.findViewById(ViewIds.itemIndicator));
                holder.arrowImage = ((ImageView)convertView.findViewById(ViewIds.itemArrow));
                holder.gridLayout = ((LinearLayout)convertView.findViewById(ViewIds.gridLayout));
                holder.gridView = ((GridView)convertView.findViewById(ViewIds.gridView));
                convertView.setTag(holder);
            }
            // The holder tag is read back for both fresh and recycled views.
            holder = (ChanceHolder)convertView.getTag();
            HistoryJobItem jobItem = (HistoryJobItem)mContent.elementAt(position);
            if (jobItem != null)
            {
                // the section header is only shown on the first row of a section
                int i = sectionIndexer.getSectionForPosition(position);
                if (sectionIndexer.getPositionForSection(i) == position)
                {
                    // A null letter keeps whatever title the recycled view already had, and the
                    // same holds for a null name below.
                    if (jobItem.letter != null)
                        holder.sectionTitle.setText(jobItem.letter);
                    holder.sectionLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.sectionLayout.setVisibility(View.GONE);
                }
                if (jobItem.getName() != null)
                    holder.titleText.setText(jobItem.getName());
                // The indicator and arrow show only for items with no sub category.
                if (jobItem.getSubCategory() != null)
                {
                    holder.indicatorImage.setVisibility(View.GONE);
                }
                else
                {
                    holder.indicatorImage.setVisibility(View.VISIBLE);
                }
                if (jobItem.getSubCategory() != null)
                {
                    holder.arrowImage.setVisibility(View.GONE);
                }
                else
                {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                }
                if (jobItem.getSubCategory() != null)
                {
                    // The row itself is disabled; its sub items are picked through the grid's item
                    // listener.
                    convertView.setEnabled(false);
                    Vector subItems = jobItem.getSubCategory().getSubItems();
                    // A new adapter and listener are built on each bind, so a recycled row never
                    // keeps the previous item's sub items.
                    CategoryMenuAdapter subItemAdapter = new CategoryMenuAdapter(mContext);
                    subItemAdapter.setItems(subItems);

                    holder.gridView.setAdapter(subItemAdapter);
                    holder.gridView.setOnItemClickListener(new CategoryItemClickListener(this, subItemAdapter, jobItem));
                    // The grid's height is set from its items by GridViewUtil, with 4 dp of
                    // spacing converted to pixels.
                    GridViewUtil.setGridViewHeightWithSpacing(holder.gridView, 3, DisplayUtil.dipToPx(4.0F));
                    holder.gridLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    convertView.setEnabled(true);
                    holder.gridLayout.setVisibility(View.GONE);
                }
            }
        }
        else if (convertView == null)
        {
            // Other row kinds get a blank View when there is no view to reuse.
            convertView = new View(mContext);
        }
        // The position tag is set on every returned view, for both row kinds.
        convertView.setTag(ViewIds.tagPosition, position);
        return convertView;
    }
}
