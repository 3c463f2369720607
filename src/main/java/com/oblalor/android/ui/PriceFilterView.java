/*
 * Builds a price filter panel: a titled spinner of preset ranges ending in a custom entry, plus
 * min/max inputs in a custom row. setItems must run first, because setParams, getItems and the
 * price helpers all read filterItem. setParams restores a saved choice by key, either by picking a
 * spinner entry or by filling the inputs and selecting the custom entry. validateInput checks the
 * typed range, and getItems returns a one-element list. Prices whose unit contains 万 are
 * multiplied by 10000 when parsed and divided back when shown.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model.SearchFilter;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.ui.TextAdapter;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class PriceFilterView extends LinearLayout implements PostDataCallback {
    /**
     * Whole-string match of one or more digits 0-9, so blanks, signs and decimals fail.
     */
    private static final Pattern digitsPattern = Pattern.compile("^\\d+$");
    private TextView titleView;
    private CustomSpinner priceSpinner;
    private TextView minUnitLabel, maxUnitLabel;
    private EditText minPriceInput, maxPriceInput;
    View customContainer, customRow;
    /**
     * Set by setParams; when non-null, getItems returns it unchanged and ignores whatever is typed
     * in the inputs.
     */
    SearchFilter selectedItem;
    private FilterGroup2 filterItem;

    public PriceFilterView(Context context) {
        super(context);

        // Attaches the inflated layout to this view, so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(LayoutIds.filter_price_box, this, true);
        titleView = (TextView) findViewById(ViewIds.title);
        priceSpinner = (CustomSpinner) findViewById(ViewIds.price_quickfilter);
        customRow = findViewById(ViewIds.custom_row);
        customContainer = findViewById(ViewIds.custom_price_container);
        minUnitLabel = (TextView) customContainer.findViewById(ViewIds.filter_box_price_mine_unit_label);
        minPriceInput = (EditText) customContainer.findViewById(ViewIds.price_min);
        maxUnitLabel = (TextView) customContainer.findViewById(ViewIds.filter_box_price_max_unit_label);
        maxPriceInput = (EditText) customContainer.findViewById(ViewIds.price_max);
    }

    @Override
    public final void setItems(ArrayList items) {
        // Only the first element is used; it must be a FilterGroup2 whose name has at least two
        // characters for the spaced title below.
        filterItem = (FilterGroup2) items.get(0);

        // 标题
        String title = filterItem.name.toCharArray()[0] + "        " + filterItem.name.toCharArray()[1];
        // A name such as "价格" becomes "价        格", its two characters split by eight spaces.
        titleView.setText(title);

        // 单位
        minUnitLabel.setText(filterItem.unit + "-");
        maxUnitLabel.setText(filterItem.unit);

        // 快速选择
        priceSpinner.setPrompt(filterItem.name);
        // Copying the options keeps the appended custom entry out of filterItem.options itself.
        ArrayList list = new ArrayList(filterItem.options);
        // The custom entry is always last; setParams selects it via getCount() - 1.
        list.add(new SearchFilter("自定义" + filterItem.name, "", filterItem.key));
        TextAdapter adapter = new TextAdapter(getContext(), list);
        priceSpinner.setAdapter(adapter);
        priceSpinner.setSelection(filterItem.key.equals("latlng") ? 2 : 0);     // latlng 时选中第3项，也就是索引2

        priceSpinner.setOnItemSelectedListener(new PriceSpinnerSelectionListener(this, adapter));
    }

    @Override
    public final void setParams(HashMap selectedItems) {
        // A missing key leaves selectedItem null, which falls through to hiding both custom views
        // at the end.
        selectedItem = (SearchFilter) selectedItems.get(filterItem.key);

        if (selectedItem != null) {
            // 静态价格
            if (! TextUtils.isEmpty(selectedItem.value) || TextUtils.isEmpty(selectedItem.minValue) || TextUtils.isEmpty(selectedItem.maxValue)) {
                String selectedValue = selectedItem.value;
                SpinnerAdapter adapter = priceSpinner.getAdapter();
                int count = adapter.getCount();
                // Selects the first CategoryNode whose value equals the saved value; with no
                // match, the spinner keeps the selection made in setItems and the custom views are
                // hidden below.
                for (int i = 0; i < count; ++i) {
                    Object o = adapter.getItem(i);
                    if (o instanceof CategoryNode && selectedValue.equals(((CategoryNode) o).value)) {
                        priceSpinner.setSelection(i);
                        break;
                    }
                }
            }

            // 自定义价格
            else {
                customRow.setVisibility(View.VISIBLE);
                customContainer.setVisibility(View.VISIBLE);
                // formatPrice reverses the unit scaling, e.g. minValue "20000" with unit "万元"
                // shows "2".
                minPriceInput.setText(formatPrice(selectedItem.minValue));
                maxPriceInput.setText(formatPrice(selectedItem.maxValue));
                // The last adapter item is the custom entry appended in setItems.
                priceSpinner.setSelection(priceSpinner.getAdapter().getCount() - 1);
                // Returning here keeps the custom row visible instead of reaching the hide calls
                // below.
                return;
            }
        }
        customRow.setVisibility(View.GONE);
        customContainer.setVisibility(View.GONE);
    }

    /**
     * Both inputs empty counts as valid. Otherwise both must be digit strings and the scaled
     * minimum must be below the maximum, e.g. "5" and "3" fails the last check and moves focus to
     * the maximum field.
     */
    public final boolean validateInput() {
        boolean isValid = true;
        String minPriceText = minPriceInput.getText().toString().trim();
        String maxPriceText = maxPriceInput.getText().toString().trim();

        if (minPriceText.length() != 0 || maxPriceText.length() != 0) {
            if (!digitsPattern.matcher(minPriceText).find()) {
                GJApplication.showToast(getContext(), "价格必须是大于0的整数", Toast.LENGTH_SHORT);
                minPriceInput.requestFocus();
                isValid = false;
            } else if (!digitsPattern.matcher(maxPriceText).find()) {
                GJApplication.showToast(getContext(), "价格必须是大于0的整数", Toast.LENGTH_SHORT);
                maxPriceInput.requestFocus();
                isValid = false;
            } else if (parsePrice(minPriceText) >= parsePrice(maxPriceText)) {
                GJApplication.showToast(getContext(), "最低价格必须低于最高价格", Toast.LENGTH_SHORT);
                maxPriceInput.requestFocus();
                isValid = false;
            }
        }

        return isValid;
    }

    @Override
    public final ArrayList getItems() {
        ArrayList itemList = null;
        SearchFilter item = null;
        // item is always non-null at the end, since it is either the restored selection or a new
        // SearchFilter, so this method returns a one-element list.
        if (selectedItem != null) {
            item = selectedItem;
        } else {
            String minPriceText = minPriceInput.getText().toString().trim();
            String maxPriceText = maxPriceInput.getText().toString().trim();
            // Both bounds are needed, e.g. "2" and "5" with unit "万" give text "2-5万", minValue
            // "20000" and maxValue "50000". With only one bound filled, the result falls to the
            // "不限" entry with value "-1".
            if (minPriceText.length() > 0 && maxPriceText.length() > 0) {
                item = new SearchFilter(minPriceText + "-" + maxPriceText + filterItem.unit, "", filterItem.key);
                item.minValue = String.valueOf(parsePrice(minPriceText));
                item.maxValue = String.valueOf(parsePrice(maxPriceText));
            } else {
                item = new SearchFilter("不限", "-1", filterItem.key);
            }
        }
        if (item != null) {
            itemList = new ArrayList();
            itemList.add(item);
        }
        return itemList;
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // no-op
    }


    // utils:
    private int parsePrice(String priceString) {
    	// BitmapUtil.parseInt is given 0 as its fallback value, and the result is scaled by the
    	// unit, so "3" with unit "万元" yields 30000.
    	return BitmapUtil.parseInt(priceString, 0) * unitMultiplier(filterItem.unit);
    }

    private String formatPrice(String price) {
        // Integer division truncates, so 25000 with unit "万" shows as "2".
        return String.valueOf(BitmapUtil.parseInt(price, 0) / unitMultiplier(filterItem.unit));
    }

    private static int unitMultiplier(String unit) {
        // A null or empty unit, or one without 万, gives a factor of 1.
        return TextUtils.isEmpty(unit) || !unit.contains("万") ? 1 : 10000;
    }
}
