/*
 * Renders an alphabetical category list in which each HistoryJobItem row may carry a letter header
 * and, when it has sub-categories, an inline grid of them. The section indexer controls the
 * headers: a row shows its header only when it is the first position of its section. Rows with
 * sub-categories are disabled and leave clicks to the grid's item listener, while plain rows stay
 * enabled and show an arrow. Every returned view gets its position under the tag_first key.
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

import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.control.CategorySelectListener;
import com.oblalor.android.jobs.model.HistoryJobItem;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.util.Vector;

public final class CategoryAdapter extends ContentListAdapter {

	public CategorySelectListener categoryListener;
	/**
	 * Must be set through setSectionIndexer before any HistoryJobItem row is drawn, because
	 * getView calls it without a null check.
	 */
	private PinnedSectionIndexer sectionIndexer;
	FilterNode filterInfo;
	Activity activity;

	public CategoryAdapter(Context context, Activity activity) {
		super(context);
		this.activity = activity;
	}

	public final void setSectionIndexer(PinnedSectionIndexer sectionIndexer) {
		this.sectionIndexer = sectionIndexer;
	}

	/**
	 * Keeps the caller's vector itself rather than a copy, so later changes to it show up in the
	 * list. Null or empty input leaves the old content.
	 */
	public final void setContent(Vector items) {
		if ((items != null) && (items.size() != 0)) {
			mContent = items;
			notifyDataSetChanged();
		}
	}

	public final void setFilterInfo(FilterNode node) {
		this.filterInfo = node;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// When the item is not a HistoryJobItem, an empty view is returned so that no stale row
		// content is shown.
		if (mContent.elementAt(position) instanceof HistoryJobItem) {
			// A recycled view is reused only when it carries the category row's id. Otherwise a
			// new row and holder are built.
			if (convertView == null
					|| convertView.getId() != R.id.jobs_item_all_category_listview_content) {
				convertView = mInflater.inflate(
						R.layout.jobs_item_all_category_listview_content, null);

				CategoryItemHolder categoryItem = new CategoryItemHolder(this);
				categoryItem.layoutTitle = (LinearLayout) convertView
						.findViewById(R.id.jobs_all_title);
				categoryItem.tvLetter = (TextView) convertView
						.findViewById(R.id.jobs_title_letter);
				categoryItem.tvCategory = (TextView) convertView
						.findViewById(R.id.jobs_all_category_content_textview);
				categoryItem.tvFirstLetter = (TextView) convertView
						.findViewById(R.id.jobs_all_category_content_first_letter);
				categoryItem.tvCategory02 = (TextView) convertView
						.findViewById(R.id.jobs_all_category_content_textview02);
				categoryItem.ivArrow = (ImageView) convertView
						.findViewById(R.id.jobs_all_category_content_right_imageview);
				categoryItem.ivLine = (ImageView) convertView
						.findViewById(R.id.jobs_item_line_imageview);

				categoryItem.layoutScroll = (LinearLayout) convertView
						.findViewById(R.id.jobs_all_category_scrollLayout);
				categoryItem.gridSubCategories = (GridView) convertView
						.findViewById(R.id.jobs_all_category_gridview);
				convertView.setTag(categoryItem);
			}

			CategoryItemHolder categoryItem = (CategoryItemHolder) convertView
					.getTag();
			HistoryJobItem item = (HistoryJobItem) mContent.elementAt(position);

			if (item != null) {
				int section = sectionIndexer.getSectionForPosition(position);
				// Example: positions 0 to 2 form section 0 and position 3 starts section 1. At
				// position 3, getSectionForPosition gives 1 and getPositionForSection(1) gives 3,
				// so the header shows. At position 2 the values are 0 and 0, so it hides.
				if (sectionIndexer.getPositionForSection(section) == position) {
					if (item.letter != null) {
						categoryItem.tvLetter.setText(item.letter);
					}
					categoryItem.layoutTitle.setVisibility(View.VISIBLE);
				} else {
					categoryItem.layoutTitle.setVisibility(View.GONE);
				}

				if (item.getName() != null) {
					categoryItem.tvCategory.setText(item.getName());
				}

				// 有推荐，不能点击，并且没有右边的键头
				if (item.getSubCategory() != null) {
					categoryItem.ivArrow.setVisibility(View.GONE);
				} else {
					categoryItem.ivArrow.setVisibility(View.VISIBLE);
				}
				if (item.isLast()) {
					categoryItem.ivLine.setVisibility(View.GONE);
				} else {
					categoryItem.ivLine.setVisibility(View.VISIBLE);
				}
				// Each bind builds a fresh menu adapter and click listener for this item's
				// sub-items, then sets the grid height through GridViewUtil with 3 and a 4dp
				// spacing.
				if (item.getSubCategory() != null) {
					convertView.setEnabled(false);

					Vector subCategories = item.getSubCategory().getSubItems();
					CategoryMenuAdapter subCategoryAdapter = new CategoryMenuAdapter(
							mContext);
					subCategoryAdapter.setItems(subCategories);
					categoryItem.gridSubCategories
							.setAdapter(subCategoryAdapter);
					categoryItem.gridSubCategories
							.setOnItemClickListener(new JobSubCategoryClickListener(
									this, subCategoryAdapter, item));
					GridViewUtil.setGridViewHeightWithSpacing(
							categoryItem.gridSubCategories,
							3,
							DisplayUtil.dipToPx(4.0F));
					categoryItem.layoutScroll.setVisibility(View.VISIBLE);
				} else {
					convertView.setEnabled(true);
					categoryItem.layoutScroll.setVisibility(View.GONE);
				}
			}
		} else {
			convertView = new View(mContext);
		}

		// This keyed tag does not touch the holder stored by setTag, and it is set even on the
		// empty placeholder views.
		convertView.setTag(R.id.tag_first, position);
		return convertView;
	}
}
