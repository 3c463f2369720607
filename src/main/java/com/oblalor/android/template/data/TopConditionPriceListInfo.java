/*
 * Parses four numeric price figures (cost, price, save and discount) from one JSON object in the
 * constructor and exposes them read-only. A null object leaves all four at 0.0.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionPriceListInfo {
	/** json中 依次为 cost price save discount */
	private static final String KEY_PRICELIST_COST = "cost";
	private static final String KEY_PRICELIST_PRICE = "price";
	private static final String KEY_PRICELIST_SAVE = "save";
	private static final String KEY_PRICELIST_DISCOUNT = "discount";
	private double priceListCost;
	private double priceListPrice;
	private double priceListSave;
	private double priceListDiscount;

	public double getPriceListCost() {
		return priceListCost;
	}

	public double getPriceListDiscount() {
		return priceListDiscount;
	}

	public double getPriceListPrice() {
		return priceListPrice;
	}

	public double getPriceListSave() {
		return priceListSave;
	}

	public TopConditionPriceListInfo(JSONObject priceListJson) {
		if (priceListJson != null) {
			 // Any exception here is printed and swallowed, so fields assigned before the failure
			 // keep their values and the rest stay 0.0.
			 try {
				this.priceListCost = getDouble(priceListJson, KEY_PRICELIST_COST);
				this.priceListPrice = getDouble(priceListJson, KEY_PRICELIST_PRICE);
				this.priceListSave = getDouble(priceListJson, KEY_PRICELIST_SAVE);
				this.priceListDiscount = getDouble(priceListJson, KEY_PRICELIST_DISCOUNT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Absent or JSON-null keys give 0, while a present value that cannot be read as a number gives
	 * NaN from optDouble.
	 */
	private double getDouble(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optDouble(key);
		}
		return 0;
	}

}
