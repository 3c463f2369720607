/*
 * Models a city as the root of a three-level tree of districts and towns shown by tree-based UI.
 * loadFromTemplate turns the groups and items of a FilterConfig into District and Town objects and
 * indexes districts by key, and the find methods search that data. getChildren builds and caches
 * the list shown under the city. createWithOptions clones the city AppPrefs returns and sets the
 * flags that decide which extra choices the cached child lists carry.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model.FilterConfig;
import com.oblalor.android.data.model.FilterGroup;
import com.oblalor.android.data.model.TemplateItem;
import com.oblalor.android.lib.ui.CategoryNode;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class CityInfo implements TreeItem, Cloneable {

	public int level = 0;

	public int provinceId = 0;

	public String cityId = "";

	public String code = "";

	public String cityName;

	public int displayOrder = 0;

	private ArrayList childCache;

	public Vector districts;

	/**
	 * Maps district key to District; filled by loadFromTemplate and not cleared there, so a second
	 * load adds to the entries of the first.
	 */
	private Hashtable districtsByKey = new Hashtable();

	public int rangeStart = -1;

	public int rangeEnd = -1;

	public int priority = 0;

	public String spell = "";

	/**
	 * When set, getChildren puts a whole-city choice first in the child list.
	 */
	boolean includeAll;

	/**
	 * Keys nest: with code 12-3, group id 5 gives district key 12-3-5 and item id 7 gives town
	 * fullKey 12-3-5-7. Groups without items still become districts, with null towns.
	 */
	public final void loadFromTemplate(FilterConfig filterConfig) {
		if (filterConfig != null) {
			this.spell = filterConfig.version;
			Vector groups = filterConfig.getGroups();
			if (groups != null) {
				int num = 0;
				Vector districts = new Vector(0);
				for (Object obj : groups) {
					FilterGroup group = (FilterGroup) obj;
					District district = new District();
					district.city = this;
					district.id = group.getId();
					district.key = this.code + '-' + group.getId();
					district.name = group.getName();
					district.position = num++;
					Vector items = group.getItems();
					if (items != null) {
						int j = 0;
						Vector towns = new Vector(0);
						for (Object o : items) {
							TemplateItem item = (TemplateItem) o;
							Town town = new Town();
							town.district = district;
							town.id = item.getId();
							town.fullKey = (district.key + '-' + town.id);
							town.key = ("" + item.getKey());
							town.name = item.getName();
							town.position = (j++);
							towns.add(town);
						}
						district.towns = towns;
						districts.add(district);
						this.districtsByKey.put(district.key, district);
					} else {
						districts.add(district);
						this.districtsByKey.put(district.key, district);
					}
				}
				this.districts = districts;
			}
		}
	}

	public final District findDistrictByKey(String districtKey) {
		return (District) this.districtsByKey.get(districtKey);
	}

	/**
	 * Matches townKey against each town's numeric id as text, not against Town.key, so 7 finds the
	 * town whose id is 7; a null or empty key gives null.
	 */
	public final Town findTown(String districtKey, String townKey) {
		Town town = null;
		if ((districtKey != null) && (districtKey.length() != 0) && (townKey != null) && (townKey.length() != 0)) {
			if (this.districtsByKey.containsKey(districtKey)) {
				District district = (District) this.districtsByKey.get(districtKey);
				if ((district != null) && (district.towns != null)) {
					Iterator iterator = district.towns.iterator();
					while (iterator.hasNext()) {
						Town temp = (Town) iterator.next();
						if (townKey.equals(String.valueOf(temp.id))) {
							town = temp;
							break;
						}
					}
				}
			}
		}
		return town;
	}

	public final District findDistrictByName(String districtName) {

		if (this.districts != null) {
			Iterator iterator = this.districts.iterator();
			while (iterator.hasNext()) {
				District district = (District) iterator.next();
				if (district.name.equals(districtName)) {
					return district;
				}
			}
		}

		return null;
	}

	@Override
	public final String getName() {
		return this.cityName;
	}

	@Override
	public final TreeItem getParent() {
		return null;
	}

	@Override
	public final ArrayList getChildren() {
		// Built once; later changes to districts or includeAll show only in a fresh clone, whose
		// cache is reset.
		if (this.childCache == null) {
			this.childCache = new ArrayList();
			if (this.districts != null) {
				this.childCache.addAll(this.districts);
			}
			if (this.includeAll) {
				// The whole-city node carries one child with the same label, so it can be opened
				// like a district.
				CategoryNode node = new CategoryNode("全" + this.cityName, null, null, this);
				node.addChild(new CategoryNode("全" + this.cityName, node, null, this));
				this.childCache.add(0, node);
			}
		}
		return this.childCache;
	}

	public final int getSortKey() {
		// Province 12 with order 3 gives 1203; cities stay grouped by province while displayOrder
		// is below 100.
		return this.provinceId * 100 + this.displayOrder;
	}

	@Override
	public final Object getData() {
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof CityInfo) {
			CityInfo cityInfo = (CityInfo) obj;
			// Two cities are equal when name and display order match; cityId and code are not
			// compared.
			if ((this.cityName != null) && (this.cityName.equals(cityInfo.cityName)) && (this.displayOrder == cityInfo.displayOrder)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final Object clone() {
		try {
			CityInfo cityInfo = (CityInfo) super.clone();
			cityInfo.districts = new Vector();
			if (this.districts != null) {
				Iterator iterator = this.districts.iterator();
				while (iterator.hasNext()) {
					// Each District is cloned and pointed at the copy, so flag changes on the
					// copy's districts leave the original's untouched.
					District district = (District) ((District) iterator.next()).clone();
					district.city = cityInfo;
					cityInfo.districts.add(district);
				}
			}
			// The key table is copied shallowly, so findDistrictByKey on the copy returns the
			// original's District objects.
			cityInfo.districtsByKey = ((Hashtable) this.districtsByKey.clone());
			cityInfo.childCache = null;
			return cityInfo;
		} catch (CloneNotSupportedException cloneNotSupportedException) {
		}
		return this;
	}

	public static CityInfo createWithOptions(boolean includeAll, boolean includeAllTowns, boolean includeAllAreas) {
		GJApplication app = GJApplication.getInstance();
		// Works on a copy so the flags set below don't change the object AppPrefs returned.
		CityInfo city = (CityInfo) AppPrefs.getCityInfo(app).clone();
		city.includeAll = includeAll;
		if (city.districts != null) {
			Iterator iterator = city.districts.iterator();
			while (iterator.hasNext()) {
				District district = (District) iterator.next();
				district.includeAll = includeAllTowns;
				district.includeUnlimited = includeAllAreas;
			}
		}
		return city;
	}
}
