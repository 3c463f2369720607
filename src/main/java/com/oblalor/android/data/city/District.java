/*
 * Middle level of the city tree: a district holding its towns, with a link back to its city.
 * getChildren builds and caches the towns plus optional extra choices controlled by the two flags
 * CityInfo.createWithOptions sets, and findTownByKey searches by Town.key.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.lib.ui.CategoryNode;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class District implements TreeItem, Cloneable {

	public String key;

	public int position;

	public CityInfo city;

	public int id;

	public String name;

	public Vector towns;

	private ArrayList childCache;

	boolean includeAll;

	boolean includeUnlimited;

	public final Town findTownByKey(String townKey) {
		if (this.towns != null) {
			Iterator iterator = this.towns.iterator();
			while (iterator.hasNext()) {
				Town town = (Town) iterator.next();
				if (town.key.equals(townKey)) {
					return town;
				}
			}
		}
		return null;
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final TreeItem getParent() {
		return this.city;
	}

	@Override
	public final ArrayList getChildren() {
		if (this.childCache == null) {
			this.childCache = new ArrayList();
			if (this.towns != null) {
				this.childCache.addAll(this.towns);
			}
			// Both extra nodes go to index 0, so with both flags the order is the unlimited node,
			// then the whole-district node, then the towns.
			if (this.includeAll) {
				CategoryNode node = new CategoryNode("全" + this.name, this, null, this);
				this.childCache.add(0, node);
			}
			if (this.includeUnlimited) {
				CategoryNode node = new CategoryNode("不限", this, null, this);
				this.childCache.add(0, node);
			}
		}
		return this.childCache;
	}

	@Override
	public final Object getData() {
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if ((obj instanceof District)) {
			District district = (District) obj;
			// Equality also needs the owning cities to be equal, by name and display order.
			if ((this.name != null) && (this.name.equals(district.name)) && (this.id == district.id) && (this.city != null) && (this.city.equals(district.city))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected final Object clone() {
		try {
			District district = (District) super.clone();
			// The town list is new but the Town objects are shared, and their district field still
			// points at the original.
			district.towns = new Vector();
			if (this.towns != null) {
				district.towns.addAll(this.towns);
			}
			district.childCache = null;
			return district;
		} catch (CloneNotSupportedException localCloneNotSupportedException) {
		}
		return this;
	}
}
