/*
 * Shows saved filter searches as rows of three lines: the chosen filter values, the city and
 * district area, and the subcategory name. getView rebuilds each row's text from a
 * FilterHistoryItem's filter map. District and street keys are kept out of the filter line and
 * appended to the area line instead.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Iterator;
import java.util.Vector;

public final class FilterHistoryAdapter extends ContentListAdapter {
    public FilterHistoryAdapter(Context context, Vector contents) {
        super(context, contents);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates; any recycled view is assumed to carry a
        // FilterViewHolder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutIds.filter_history_item, parent, false);

            FilterViewHolder holder = new FilterViewHolder(this);
            holder.filterText = (TextView) convertView.findViewById(ViewIds.filter_history_filters);
            holder.areaText = (TextView) convertView.findViewById(ViewIds.filter_history_area);
            holder.categoryText = (TextView) convertView.findViewById(ViewIds.filter_history_category);
            convertView.setTag(holder);
        }
        FilterViewHolder holder = (FilterViewHolder) convertView.getTag();

        Object object = getItem(position);

        if (object instanceof FilterHistoryItem) {
            FilterHistoryItem item = (FilterHistoryItem) object;
            String filters = "";
            if (item.filters != null) {
                // Location keys are skipped here because they go into the area line. Nodes with no
                // name or a value of "-1" are left out too. The remaining names are joined by "_",
                // so filters for price "1000-2000" and rooms "2室" give "1000-2000_2室". The order
                // follows HashMap iteration, not insertion.
                for (Iterator it = item.filters.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    if (key == null || key.equals("district_id") || key.equals("street_id")) {
                        continue;
                    } else {
                        CategoryNode node = (CategoryNode) item.filters.get(key);
                        if (node != null && node.name != null && node.name.length() > 0
                                && node.value != null && !node.value.equals("-1")) {
                            if (filters != null && filters.length() > 0) {
                                filters = filters + "_" + node.name;
                            } else {
                                filters = node.name;
                            }
                        }
                    }
                }

            }
            // When no filter survives, the row shows "不限".
            if (filters == null || filters.length() == 0) {
                filters = "不限";
            }
            holder.filterText.setText(filters);

            String area = item.cityName;
            if (item.filters != null) {
                CategoryNode disNode = (CategoryNode) item.filters.get("district_id");
                // The street is appended only after a chosen district: city "A", district "B",
                // street "C" gives "A-B-C". A street with the district unset is dropped.
                if (disNode != null && !disNode.value.equals("-1")) {
                    area += "-" + disNode.name;
                    CategoryNode streetNode = (CategoryNode) item.filters.get("street_id");
                    if (streetNode != null && !streetNode.value.equals("-1")) {
                        area += "-" + streetNode.name;
                    }
                }
            }
            holder.areaText.setText(area);
            holder.categoryText.setText(item.subCategoryName);
        }
        return convertView;
    }
}
