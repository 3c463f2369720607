/*
 * Container for parsed template values: a CharSequence array plus two Vectors of maps. release()
 * empties the nested maps inside mPerValues and drops mValues.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class AbsValueData implements ReleasableItem {
	public CharSequence[] mValues;

	public Vector mPerValues;

	public Vector mPerCharValues;

	/**
	 * Each mPerValues element must be a HashMap whose values are HashMaps, or the casts throw
	 * ClassCastException. Inner maps are cleared before their outer map, and the Vector keeps its
	 * emptied elements.
	 */
	@Override
	public void release() {
		if (mPerValues != null) {
			HashMap hashMap;
			HashMap subHashMap;
			Set set;
			for (int i = 0, count = mPerValues.size(); i < count; i++) {
				hashMap = (HashMap) mPerValues.get(i);
				set = hashMap.keySet();
				for (Object obj : set) {
					subHashMap = (HashMap) hashMap.get(obj);
					subHashMap.clear();
				}
				hashMap.clear();
				set.clear();
			}
		}
		mValues = null;
	}

}
