/*
 * Each instance is bound to one parent category (a HistoryJobItem) and to the menu adapter listing
 * its sub-categories, so a tapped position resolves to a TextItem of that parent. The owning
 * CategoryAdapter supplies filterInfo as a gate, an optional categoryListener, and the context and
 * activity used to start PostListActivity. The tag goes to the list as a preset filter stored
 * through AppPrefs. The history entry is written after the activity is started.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.jobs.activity.PostListActivity;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.jobs.model.HistoryJobItem;
import com.oblalor.android.jobs.model.TextItem;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

/**
 * Handles taps on a recommended sub-category. It either hands the choice to the owner's
 * categoryListener, or opens the post list and records the pick in browsing history.
 */
final class JobSubCategoryClickListener implements AdapterView.OnItemClickListener {

	final CategoryAdapter owner;

	final CategoryMenuAdapter subAdapter;
	final HistoryJobItem category;

	JobSubCategoryClickListener(CategoryAdapter owner,
			CategoryMenuAdapter subAdapter, HistoryJobItem category) {
		this.owner = owner;
		this.subAdapter = subAdapter;
		this.category = category;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long row) {
		// A null item is skipped by the check below.
		TextItem subCategory = (TextItem) subAdapter.getItem(position);
		// Nothing happens until the owner's filterInfo has been set.
		if (subCategory != null && owner.filterInfo != null) {
			if (owner.categoryListener == null) {
				HashMap clickRecord = new HashMap(1);
				clickRecord.put("JobName", subCategory.getTagName());
				// Only the path without a listener records the bn_alljob event, with the tag name
				// as JobName.
				DisplayUtil.trackEvent("bn_alljob", clickRecord);
			} else {
				owner.categoryListener.onCategorySelected(category.getName(),
						category.getScriptIndex(), subCategory.getTagName(), subCategory.getTagId());
				// When a listener is set, neither navigation nor history recording happens.
				return;
			}

			Intent intent = new Intent(owner.mContext,
					PostListActivity.class);
			intent.putExtra("extra_category_id", 2);
			// The parent's script index serves as the subcategory id, boxed to Integer; the
			// subcategory name sent is the parent's name, not the tag's.
			intent.putExtra("extra_subcategory_id",
					Integer.valueOf(category.getScriptIndex()));
			intent.putExtra("extra_subcategory_name",
					category.getName());
			// The tapped item's own type is used as the node type, so tags of different types map
			// to matching filter nodes.
			CategoryNode additionalNode = new CategoryNode(
					subCategory.getTagName(), subCategory.getTagId(),
					subCategory.getType());
			HashMap allFilterNodes = new HashMap();
			allFilterNodes.put(additionalNode.tag, additionalNode);
			// Only the returned key is put in the intent; the list screen reads the filter map
			// back by it.
			String key = AppPrefs
					.putWithNewKey(allFilterNodes);
			intent.putExtra("extra_preset_applied_filters",
					key);
			owner.activity.startActivity(intent);
			// 点击子分类时，将该子分类添加到历史浏览
			subCategory.categoryId = Integer.valueOf(category.getScriptIndex());
			// Without a tag name, nothing is saved to history.
			if (subCategory.getTagName() != null) {
				String subCategoryName = subCategory.getTagName();
				// "全部" (all) is saved under the parent's name; the generic "其他职位" and "其他语种" get
				// the parent as a prefix, e.g. "Sales-其他职位".
				if (subCategoryName.equals("全部")) {
					 subCategoryName = category.getName();
				} else if	 (!subCategory.getTagName().equals(
						"其他职位")
						&& !subCategory.getTagName().equals(
								"其他语种")) {
					subCategoryName = subCategory.getTagName();
				} else {
					subCategoryName = category.getName() + "-"
							+ subCategory.getTagName();
				}
				CategoryHistoryDb categoryDB = CategoryHistoryDb
						.getInstance();
				// saveCategory gets the display name worked out above together with the stamped
				// item.
				categoryDB.saveCategory(subCategoryName, subCategory);
			}
		}
	}
}
