/*
 * Leaf of the city tree: a town with its numeric id, its own key, the full key built from the
 * district key, and a parent district. It has no children, and equality needs the same key, the
 * same id and an equal district.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;

public final class Town implements TreeItem {

	public int id;

	public String key;

	public String name;

	public String fullKey;

	public District district;

	public int position;

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final TreeItem getParent() {
		return this.district;
	}

	@Override
	public final ArrayList getChildren() {
		return null;
	}

	@Override
	public final Object getData() {
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if ((obj instanceof Town)) {
			Town town = (Town) obj;
			if ((this.key != null) && (this.key.equals(town.key)) && (this.id == town.id) && (this.district != null) && (this.district.equals(town.district))) {
				return true;
			}
		}
		return false;
	}
}
