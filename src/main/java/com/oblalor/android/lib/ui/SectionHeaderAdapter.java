/*
 * Lists CityEntry items and shows a section header above the first row of each group, using a
 * PinnedSectionIndexer to find where groups begin. setSectionIndexer must be called before rows
 * are drawn. Row views are looked up with findViewById on every call, with no holder.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.CityEntry;
import com.oblalor.android.pinned.PinnedSectionIndexer;

/**
 * 用于显示分组的城市列表适配器
 */
public final class SectionHeaderAdapter extends ContentListAdapter {
	
    /**
     * These are refilled on each getView call, so they point only at the row bound last.
     */
    private TextView contentView;
    private TextView titleView;
    private ImageView badgeView;
    private LinearLayout headerLayout;
    
    private PinnedSectionIndexer sectionIndexer;

    public SectionHeaderAdapter(Context context) {
        super(context);
    }
    
    public final void setSectionIndexer(PinnedSectionIndexer indexer) {
    	this.sectionIndexer = indexer;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(LayoutIds.section_list_item, null);
        }
        
        if (mContent == null) {
        	return v;
        }
        
        Object obj = mContent.elementAt(position);
        if (obj == null || !(obj instanceof CityEntry)) {
            return v;
        }

        CityEntry item = (CityEntry) obj;
        
        headerLayout = (LinearLayout) v.findViewById(ViewIds.section_header);
        titleView = (TextView) v.findViewById(ViewIds.section_title);
        contentView = (TextView) v.findViewById(ViewIds.item_content);
        badgeView = (ImageView) v.findViewById(ViewIds.item_badge);
        
        // The indexer counts positions one ahead of the adapter. Example: if a section starts at
        // indexer position 5, adapter row 4 shows the header and the later rows of that section
        // hide it.
        final int section = sectionIndexer.getSectionForPosition(position + 1);
        final int sectionPosition = sectionIndexer.getPositionForSection(section);
        if (sectionPosition == position + 1) {
        	// A null group keeps the title the recycled row last showed.
        	if (item.group != null) {
        		titleView.setText(item.group);
        	}
        	headerLayout.setVisibility(View.VISIBLE);
        } else {
        	headerLayout.setVisibility(View.GONE);
        }
               
        contentView.setText(item.name);

        if (item.hasMore) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        return v;

    }
}
