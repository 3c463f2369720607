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

/**
 * Adapter for the pinned-section job list; each HistoryJobItem row can carry a section header and
 * a grid of recommendations.
 */
public final class PinnedJobListAdapter extends ContentListAdapter
{
    /**
     * Must be set before getView runs, since each row asks it for its section.
     */
    private PinnedSectionIndexer sectionIndexer;
    FilterNode category;
    public CategorySelectListener selections;
    Activity activity;

    public PinnedJobListAdapter(Context paramContext, Activity paramActivity)
    {
        super(paramContext);
        this.activity = paramActivity;
    }

    public final void setSectionIndexer(PinnedSectionIndexer paramPinnedSectionIndexer)
    {
        this.sectionIndexer = paramPinnedSectionIndexer;
    }

    public final void setContent(Vector paramVector)
    {
        // A null or empty vector is ignored, so the list keeps its old content and cannot be
        // cleared through this method.
        if ((paramVector == null) || (paramVector.size() == 0))
            return;
        this.mContent = paramVector;
        notifyDataSetChanged();
    }

    public final void setCategory(FilterNode paramFilterNode)
    {
        this.category = paramFilterNode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ChanceHolder localChanceHolder;
        // Rows that are not HistoryJobItem return convertView as passed, or an empty view when
        // none was passed.
        if (mContent.elementAt(position) instanceof HistoryJobItem)
        {
            // A recycled view is reused only if its root id shows it was inflated from the job
            // item layout.
            if ((convertView == null) || (convertView.getId() != ViewIds.jobItemRoot))
            {
                convertView = mInflater.inflate(LayoutIds.pinnedJobItem, null);
                localChanceHolder = new ChanceHolder(this);
                localChanceHolder.sectionLayout = ((LinearLayout)convertView.findViewById(ViewIds.sectionLayout));
                localChanceHolder.sectionTitle = ((TextView)convertView.findViewById(ViewIds.sectionTitle));
                localChanceHolder.titleText = ((TextView)convertView.findViewById(ViewIds.itemTitle));
                localChanceHolder.infoText = ((TextView)convertView.findViewById(ViewIds.itemInfo));
                localChanceHolder.extraText = ((TextView)convertView.findViewById(ViewIds.itemExtra));
                localChanceHolder.indicatorImage = ((ImageView)convertView.findViewById(ViewIds.itemIndicator));
                localChanceHolder.arrowImage = ((ImageView)convertView.findViewById(ViewIds.itemArrow));
                localChanceHolder.gridLayout = ((LinearLayout)convertView.findViewById(ViewIds.gridLayout));
                localChanceHolder.gridView = ((GridView)convertView.findViewById(ViewIds.gridView));
                convertView.setTag(localChanceHolder);
            }
            localChanceHolder = (ChanceHolder)convertView.getTag();
            HistoryJobItem localJobInfoData = (HistoryJobItem)mContent.elementAt(position);
            if (localJobInfoData != null)
            {
                // the section header is only shown on the first row of a section
                int i = sectionIndexer.getSectionForPosition(position);
                // A row is the first of its section when the section's starting position equals
                // this position.
                if (sectionIndexer.getPositionForSection(i) == position)
                {
                    if (localJobInfoData.letter != null)
                        localChanceHolder.sectionTitle.setText(localJobInfoData.letter);
                    localChanceHolder.sectionLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    localChanceHolder.sectionLayout.setVisibility(View.GONE);
                }
                if (localJobInfoData.getName() != null)
                    localChanceHolder.titleText.setText(localJobInfoData.getName());
                // Rows carrying an image group hide the indicator and show the grid instead.
                if (localJobInfoData.getSubCategory() != null)
                {
                    localChanceHolder.indicatorImage.setVisibility(View.GONE);
                }
                else
                {
                    localChanceHolder.indicatorImage.setVisibility(View.VISIBLE);
                }
                if (localJobInfoData.getSubCategory() != null)
                {
                    localChanceHolder.arrowImage.setVisibility(View.GONE);
                }
                else
                {
                    localChanceHolder.arrowImage.setVisibility(View.VISIBLE);
                }
                if (localJobInfoData.getSubCategory() != null)
                {
                    // Disabling the row keeps it from taking clicks, so taps reach the grid items.
                    convertView.setEnabled(false);
                    Vector localVector = localJobInfoData.getSubCategory().getSubItems();
                    CategoryMenuAdapter localRecommendAdapter = new CategoryMenuAdapter(mContext);
                    localRecommendAdapter.setItems(localVector);

                    localChanceHolder.gridView.setAdapter(localRecommendAdapter);
                    localChanceHolder.gridView.setOnItemClickListener(new CategoryItemClickListener(this, localRecommendAdapter, localJobInfoData));
                    // The grid height is fixed for 3 columns with 4dp spacing, so the grid sits
                    // inside the list without scrolling on its own.
                    GridViewUtil.setGridViewHeightWithSpacing(localChanceHolder.gridView, 3, DisplayUtil.dipToPx(4.0F));
                    localChanceHolder.gridLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    convertView.setEnabled(true);
                    localChanceHolder.gridLayout.setVisibility(View.GONE);
                }
            }
        }
        else if (convertView == null)
        {
            convertView = new View(mContext);
        }
        // Stores the position so click handlers can find the row's item.
        convertView.setTag(ViewIds.tagPosition, position);
        return convertView;
    }
}
