/*
 * Binds CarTypeItem entries to rows whose header shows an item's spell at the first row of its
 * section, as given by a MySectionIndexer. List type 3 shows plain centered names with no header
 * or arrow. Other list types show section headers and per-item divider lines. The setters adjust
 * header offset and arrow display and must run before rows are bound.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ListBaseAdapter;
import com.oblalor.android.pinned.MySectionIndexer;
import com.oblalor.android.publish.model.CarTypeItem;

public class OptionSecondhandCarListAdapter extends ListBaseAdapter {

    private MySectionIndexer mMySectionIndexer;

    private boolean mHasHeaderView = false;

    /**
     * Value 3 selects the plain centered list; any other value, including the default 0, uses
     * section headers.
     */
    private int mListType;

    private boolean mShowExpandIcon = true;

    public OptionSecondhandCarListAdapter(Context context) {
        super(context);
    }

    public OptionSecondhandCarListAdapter(Context context, int listType) {
        super(context);
        mListType = listType;
    }

    /**
     * Must be set before getView runs for any list type other than 3, because it is read without a
     * null check.
     */
    public void setMySectionIndexer(MySectionIndexer car7sectionIndexer) {
        mMySectionIndexer = car7sectionIndexer;
    }

    /**
     * When true, positions are shifted by one before the section lookup.
     */
    public void setHasHeaderView(boolean hasHeaderView) {
        this.mHasHeaderView = hasHeaderView;
    }
    
    public void setShowExpandIcon(boolean isShowExpandIcon) {
        this.mShowExpandIcon = isShowExpandIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CarTypeItem item = null;
        if (mContent != null) {
            Object object = mContent.elementAt(position);
            if (object != null && object instanceof CarTypeItem) {
                item = (CarTypeItem) object;
            }
        }

        if (item != null) {
            if (convertView == null) {
                convertView = mInflater.inflate(LayoutIds.carTypeListItem, null);
                ViewHolder holder = new ViewHolder();
                holder.spellNameLinearLayout = (LinearLayout) convertView.findViewById(IdIds.spellNameLayout);
                holder.spellTextView = (TextView) convertView.findViewById(IdIds.spellText);
                holder.nameTextView = (TextView) convertView.findViewById(IdIds.nameText);
                holder.rightArrow = (ImageView) convertView.findViewById(IdIds.rightArrow);
                holder.lineImageView = (ImageView) convertView.findViewById(IdIds.lineImage);

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The header offset makes adapter positions match the indexer's positions; for
            // example, adapter position 0 is looked up as 1.
            if (mListType != 3) {
                if (mHasHeaderView) {
                    position = position + 1;
                }
                int section = mMySectionIndexer.getSectionForPosition(position);
                // The header shows only on the first row of a section: if section 2 starts at 10,
                // row 10 shows it and row 11 hides it.
                if (mMySectionIndexer.getPositionForSection(section) == position) {
                    if (item.spell != null) {
                        // The "Hot" spell label is replaced by the hot-brands caption, and a null
                        // spell hides the header even on a section's first row.
                        if (item.spell.equals("Hot")) {
                            holder.spellTextView.setText("热门品牌");
                        } else {
                            holder.spellTextView.setText(item.spell);
                        }
                        holder.spellNameLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.spellNameLinearLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.spellNameLinearLayout.setVisibility(View.GONE);
                }
            } else {
                holder.spellNameLinearLayout.setVisibility(View.GONE);
            }
            holder.nameTextView.setText(item.name);

            // Type 3 hides the arrow and centers the name; the other types show or hide the
            // divider according to item.hasLine.
            if (mListType == 3) {
                holder.rightArrow.setVisibility(View.GONE);
                holder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                if (!item.hasLine) {
                    holder.lineImageView.setVisibility(View.GONE);
                } else {
                    holder.lineImageView.setVisibility(View.VISIBLE);
                }
            }
            
            // When mShowExpandIcon is false, the arrow is hidden for every list type.
            if (!mShowExpandIcon) {
                holder.rightArrow.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views, including the divider image used by the sectioned list types.
     */
    class ViewHolder {
        LinearLayout spellNameLinearLayout;
        TextView spellTextView;
        TextView nameTextView;
        ImageView rightArrow;
        ImageView lineImageView;
    }
}
