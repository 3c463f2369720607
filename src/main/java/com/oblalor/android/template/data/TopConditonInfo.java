/*
 * Parses one filter-bar JSON object into lists of option objects for region, category, day and
 * type entries, plus a raw price map keyed by puid. The source number, read first, decides the
 * routing: when it is 3, category and day entries go into separate tag lists built with the tag
 * classes instead of the plain ones. Each list is created lazily by its add method, so a getter
 * returns null when no entry of that kind was parsed. getTopConditionPriceListInfo then looks up
 * one puid's prices in the stored map.
 */
package com.oblalor.android.template.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopConditonInfo {

	private static final String KEY_SOURCE = "source";
	private static final String KEY_PUID = "puid";
	private static final String KEY_GEO = "geo";
	private static final String KEY_CATE = "cate";
	private static final String KEY_DAYS = "days";
	private static final String KET_PRICE_LIST = "price_list";
	private static final String KEY_TYPE = "type";
	/** 为 3 时表示标签类别 */
	private int sourceNum;
	private String puid;
	private Vector geos;
	private Vector cates;
	private Vector days;
	private Vector types;
	private Vector tagCates;
	private Vector tagDays;
	private JSONObject priceJson;

	public int getSourceNum() {
		return sourceNum;
	}

	public void setSourceNum(int sourceNum) {
		this.sourceNum = sourceNum;
	}

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}

	public TopConditonInfo(JSONObject buttonInfoJson) {
		if (buttonInfoJson != null) {
			try {
				// This must be read before the arrays below, because sourceNum selects how cate
				// and days entries are stored. A missing source gives -1, so the plain lists are
				// used.
				this.sourceNum = getInt(buttonInfoJson, KEY_SOURCE);
				this.puid = getString(buttonInfoJson, KEY_PUID);
				// 取区域按钮信息
				JSONArray geoArray = getJsonArray(buttonInfoJson, KEY_GEO);
				if (geoArray != null && geoArray.length() > 0) {
					for (int i = 0; i < geoArray.length(); i++) {
						// getJSONObject throws if an element is not an object. The catch below
						// then ends parsing, so later arrays and the price map are skipped while
						// entries already added remain.
						JSONObject geoInfoJson = geoArray.getJSONObject(i);
						if (geoInfoJson != null) {
							addGeos(new TopConditionGeoInfo(geoInfoJson));
						}
					}
				}
				// 取类别按钮信息
				JSONArray cateArray = getJsonArray(buttonInfoJson, KEY_CATE);
				if (cateArray != null && cateArray.length() > 0) {
					for (int i = 0; i < cateArray.length(); i++) {
						JSONObject cateInfoJson = cateArray.getJSONObject(i);
						if (cateInfoJson != null) {
							/** 标签类别单独存放 */
							if (sourceNum == 3) {
								// For example, with source 3 a cate array of two objects fills
								// tagCates with two entries and leaves cates null.
								addTagCates(new TopConditionTagCateInfo(cateInfoJson));
							} else {
								addCates(new TopConditionCateInfo(cateInfoJson));
							}
						}
					}
				}
				// 取天数按钮信息
				JSONArray dayArray = getJsonArray(buttonInfoJson, KEY_DAYS);
				if (dayArray != null && dayArray.length() > 0) {
					for (int i = 0; i < dayArray.length(); i++) {
						JSONObject dayInfoJson = dayArray.getJSONObject(i);
						if (dayInfoJson != null) {
							/** 标签类别单独存放 */
							if (sourceNum == 3) {
								addTagDays(new TopConditionTagDayInfo(dayInfoJson));
							} else {
								addDays(new TopConditionDayInfo(dayInfoJson));
							}
						}
					}
				}
				// 取类型按钮信息
				JSONArray typeArray = getJsonArray(buttonInfoJson, KEY_TYPE);
				if (typeArray != null && typeArray.length() > 0) {
					for (int i = 0; i < typeArray.length(); i++) {
						JSONObject typeInfoJson = typeArray.getJSONObject(i);
						if (typeInfoJson != null) {
							addTypes(new TopConditionTypeInfo(typeInfoJson));
						}
					}
				}
				// 取价格列表信息
				JSONObject priceListJson = buttonInfoJson.optJSONObject(KET_PRICE_LIST);
				// Stored as raw JSON; optJSONObject gives null when price_list is missing or is
				// not an object.
				setPriceList(priceListJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addTagDays(TopConditionTagDayInfo topConditionTagDayInfo) {
		if (tagDays == null) {
			tagDays = new Vector<Object>();
		}
		tagDays.add(topConditionTagDayInfo);
	}

	public Vector getTagDays() {
		return tagDays;
	}

	private void addTagCates(TopConditionTagCateInfo topConditionTagCateInfo) {
		if (tagCates == null) {
			tagCates = new Vector<Object>();
		}
		tagCates.add(topConditionTagCateInfo);
	}

	public Vector getTagCates() {
		return tagCates;
	}

	private void setPriceList(JSONObject priceJson) {
		this.priceJson = priceJson;
		;
	}

	public JSONObject getPriceJson() {
		return priceJson;
	}

	/**
	 * Returns null when no price map was parsed. Otherwise it always returns an object, whose
	 * figures are all 0 if the puid has no entry, since a null JSON object leaves the parsed
	 * values at their defaults.
	 */
	public TopConditionPriceListInfo getTopConditionPriceListInfo(String puid) {
		TopConditionPriceListInfo topConditionPriceListInfo = null;
		if (priceJson != null) {
			JSONObject priceListJson = priceJson.optJSONObject(puid);
			topConditionPriceListInfo = new TopConditionPriceListInfo(priceListJson);
		}
		return topConditionPriceListInfo;
	}

	private void addTypes(TopConditionTypeInfo topConditionTypeInfo) {
		if (types == null) {
			types = new Vector<Object>();
		}
		types.add(topConditionTypeInfo);
	}

	public Vector getTypes() {
		return types;
	}

	private void addDays(TopConditionDayInfo topConditionDayInfo) {
		if (days == null) {
			days = new Vector<Object>();
		}
		days.add(topConditionDayInfo);
	}

	public Vector getDays() {
		return days;
	}

	private void addCates(TopConditionCateInfo cateInfo) {
		if (cates == null) {
			cates = new Vector<Object>();
		}
		cates.add(cateInfo);
	}

	public Vector getCates() {
		return cates;
	}

	private void addGeos(TopConditionGeoInfo geoInfo) {
		if (geos == null) {
			geos = new Vector<Object>();
		}
		geos.add(geoInfo);
	}

	public Vector getGeos() {
		return geos;
	}

	private String getString(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optString(key);
		}
		return "";
	}

	/**
	 * Missing or JSON-null keys yield -1, so an absent source never equals 3.
	 */
	private int getInt(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optInt(key);
		}
		return -1;
	}

	private JSONObject getJsonObject(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optJSONObject(key);
		}
		return null;
	}

	private JSONArray getJsonArray(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optJSONArray(key);
		}
		return null;
	}
}
