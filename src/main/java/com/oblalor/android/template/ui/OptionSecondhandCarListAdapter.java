/*
 * Binds rows of OptionDataSecondhandCarListItem from the inherited content vector for a brand or
 * model list. Each row shows the item name. When the row is the first of its section in the
 * PinnedSectionIndexer, a letter header is shown above it, and the spell "Hot" is shown as 热门品牌.
 * List type 3 drops headers and the arrow and centers the name. For any other list type,
 * setMySectionIndexer must be called before rows are drawn, since getView reads the indexer.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.pinned.PinnedSectionIndexer;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;

import java.util.Vector;

/**
 * 特定的adapter，用户二手车品牌
 * 
 */
public class OptionSecondhandCarListAdapter extends ContentListAdapter {

	/**
	 * When true, the indexer is asked about position + 1 instead of the adapter position.
	 */
	private boolean mHasHeaderView = false;
	private PinnedSectionIndexer mMySectionIndexer;
	private boolean mShowExpandIcon = true;// 是否显示右箭头类似的标识 默认显示
	/**
	 * Defaults to 0 with the one-argument constructor; only the value 3 changes the row layout.
	 */
	private int mListType;

	public OptionSecondhandCarListAdapter(Context context) {
		super(context);
	}

	public OptionSecondhandCarListAdapter(Context context,int listType) {
		super(context);
		this.mListType = listType;
	}
	
	public void setMySectionIndexer(PinnedSectionIndexer sectionIndexer) {
		this.mMySectionIndexer = sectionIndexer;
	}

	public void setHasHeaderView(boolean hasHeaderView) {
		this.mHasHeaderView = hasHeaderView;
	}

	/**
	 * 是否显示结构右侧的导航（一般用于区域的级联显示，用户选择每一个级别时仅仅触发变更显示，不是保存数据结构）
	 * 
	 * @param showedIndicator
	 */
	public void setShowExpandIcon(boolean showedIndicator) {

		this.mShowExpandIcon = showedIndicator;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		OptionDataSecondhandCarListItem item = null;
		final Vector items = mContent;

		if (items != null) {
			// A null or non-matching element leaves item null, and convertView is returned
			// unbound.
			final Object holder = items.elementAt(position);
			if ((holder != null) && (holder instanceof OptionDataSecondhandCarListItem)) {
				item = (OptionDataSecondhandCarListItem) holder;
			}
		}

		if (item != null) {
			// Child views are looked up once on inflate and kept in a ViewHolder tag; recycled
			// views reuse that holder.
			if (view == null) {
				view = mInflater.inflate(LayoutIds.secondhand_car_list_item, null);
				final ViewHolder vh = new ViewHolder();

				vh.spellNameLinearLayout = (LinearLayout) view.findViewById(ViewIds.spell_name_layout);

				vh.spellTextView = (TextView) view.findViewById(ViewIds.spell_text);
				vh.nameTextView = (TextView) view.findViewById(ViewIds.name_text);
				vh.rightArrow = (ImageView) view.findViewById(ViewIds.right_arrow);
				vh.lineImageView = (ImageView) view.findViewById(ViewIds.divider_line);
				view.setTag(vh);
			}
			final ViewHolder vh = (ViewHolder) view.getTag();

			if (mListType != 3) {
				
				int sectionPosition = position;
				if (mHasHeaderView) {
					// E.g. adapter position 0 becomes indexer position 1.
					sectionPosition = position + 1;
				}
				int parentPositon = mMySectionIndexer.getSectionForPosition(sectionPosition);
				int positionForSection = mMySectionIndexer.getPositionForSection(parentPositon);
				// Only the first row of a section shows the header: getPositionForSection returns
				// the section's first position, which equals sectionPosition only for that row. A
				// null spell hides the header.
				if (positionForSection == sectionPosition) {

					if(item.mSpell != null){
							if(item.mSpell.equals("Hot")){
								vh.spellTextView.setText("热门品牌");
							}else{
								vh.spellTextView.setText(item.mSpell);
							}
						vh.spellNameLinearLayout.setVisibility(View.VISIBLE);
					}else{
						vh.spellNameLinearLayout.setVisibility(View.GONE);
					}
				} else {
					vh.spellNameLinearLayout.setVisibility(View.GONE);
				}
			}else{
				vh.spellNameLinearLayout.setVisibility(View.GONE);
			}

			vh.nameTextView.setText(item.mName);

			if (mListType == 3) {// 个人卖二手车,隐藏向右箭头,文字居中
				vh.rightArrow.setVisibility(View.GONE);
				vh.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				// The divider is updated only for types other than 3; type 3 rows keep whatever
				// visibility the view already had.
				if (!item.isShowDividerLine) {
					vh.lineImageView.setVisibility(View.GONE);
				} else {
					vh.lineImageView.setVisibility(View.VISIBLE);
				}
			}
			if (!mShowExpandIcon) {// 不显示右箭头之类的标识
				vh.rightArrow.setVisibility(View.GONE);
			}
		}

		return view;
	}

	/**
	 * Holds the child views found at inflate time, stored as the row's tag.
	 */
	class ViewHolder {
		LinearLayout spellNameLinearLayout;
		TextView spellTextView;
		TextView nameTextView; // 品牌或车型
		ImageView rightArrow; // 右边箭头
		ImageView lineImageView; // 分割线
	}

}
