/*
 * Opens the post list for a tapped category item that has no subcategory, then logs the tap and
 * saves the item to the recent-category history.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.PostListActivity;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.jobs.model.HistoryJobItem;
import com.oblalor.android.jobs.model.SubCategory;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryFragment owner;

	CategoryItemClickListener(final CategoryFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int index, final long id) {

		// Only rows whose item at the clicked index is a HistoryJobItem react; other rows do
		// nothing.
		Object obs = owner.adapter.getContents().get(index);

		if (obs != null && obs instanceof HistoryJobItem) {
			// The item used is the one at the position stored in the row view's tag_first Integer
			// tag, not the one at index; without that tag the click does nothing.
			Object object = view.getTag(R.id.tag_first);

			if (object != null && object instanceof Integer) {
				int position = (Integer) object;

				HistoryJobItem itemSd = (HistoryJobItem) owner.adapter
						.getContents().get(position);

				SubCategory subcategory = itemSd.getSubCategory();

				// 判断当前category是否为三级标题
				if (owner.category != null && subcategory == null) {
					// The extras carry the parent cid, the item's script index boxed as an
					// Integer, and its name.
					Intent intent = new Intent(owner.activity,
							PostListActivity.class);
					intent.putExtra("extra_category_id", owner.category.getCid());
					intent.putExtra("extra_subcategory_id", Integer.valueOf(itemSd.getScriptIndex()));
					intent.putExtra("extra_subcategory_name", itemSd.getName());
					owner.startActivity(intent);

					// 统计用
					Map<String, Object> map = new HashMap<String, Object>(1);
					map.put("JobName", itemSd.getName());
					DisplayUtil.trackEvent("bn_alljob", map);

					// 调用最近使用历史db,放缓存
					CategoryHistoryDb.getInstance().saveCategory(itemSd.getName(), itemSd);
				}
			}
		}
	}
}
