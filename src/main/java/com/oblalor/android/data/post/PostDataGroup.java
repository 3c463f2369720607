/*
 * Holds one post template: its ids, category ids, name and the items PostTemplateParser collected,
 * with lookup by item key and a release step that drops the items.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.Vector;

public final class PostDataGroup implements ReleasableItem {

	public int categoryId;

	public int microCategoryId;

	public int id;

	public String name;

	public Vector items;

	@Override
	public final void release() {
		if (this.items != null) {
			this.items.clear();
			this.items = null;
		}
	}

	/**
	 * Linear scan returning the first item whose key matches; a null key or a released group gives
	 * null.
	 */
	public final PostTemplateItem findPostData(String dataKey) {
		if ((dataKey != null) && (this.items != null)) {
			int num = this.items.size();
			for (int i = 0; i < num; i++) {
				PostTemplateItem pd = (PostTemplateItem) this.items.elementAt(i);
				if (dataKey.equals(pd.key)) {
					return pd;
				}
			}
		}
		return null;
	}

	@Override
	public final String toString() {
		return "PostDatas [categroyId=" + this.categoryId + ", microCategroyId=" + this.microCategoryId + ", id=" + this.id + ", name=" + this.name + ", comPostDatas=" + this.items + "]";
	}
}
