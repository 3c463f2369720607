/*
 * Renders FilterNode entries into the item_filter layout, putting each node's display name in its
 * filter_title view. In one case the title is instead built as HTML, with a grey name followed by
 * an orange marker. That case needs all of these: the current city name contains the city literal,
 * the page type set through setPageType is 3, the public mode field is 7, and the node's cid is 5.
 * Both settings must be in place before the list draws.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.lib.ui.ContentListAdapter;

public final class HtmlItemAdapter extends ContentListAdapter {

    /**
     * Page type from setPageType; only the value 3 can enable the HTML title.
     */
    private int m_type;
    public int mode;

    public HtmlItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterNode item = (FilterNode) getItem(position);

        if (null != item)
            item.getCid();
        View filterView;
        // A null item skips binding and returns convertView as it was passed in, which may be
        // null.
        if (item != null) {
            if (convertView == null) {
                convertView = mInflater.inflate(LayoutIds.item_filter, null);
                convertView.findViewById(ViewIds.filter_title);
                convertView.setTag(item);
            }

            TextView titleText = (TextView) convertView
                    .findViewById(ViewIds.filter_title);

            if (null != titleText) {
                // 北京地图找房功能
                if (AppDataUtil.getCityInfo(GJApplication.getInstance()).cityName.indexOf("北京") >= 0
                        && 3 == this.m_type && mode == 7
                        && (item.getCid()) == 5) {
                    titleText.setText(Html
                            .fromHtml("<font color='#404040'>"
                                    + item.getDisplayName()
                                    + "</font>&nbsp;&nbsp;"
                                    + "<font color='#FF5500'>(地图找房)</font>"));
                } else {
                    titleText.setText(item.getDisplayName());
                }
            }
        }
        filterView = convertView;

        return filterView;
    }

    public void setPageType(int i) {
        this.m_type = i;
    }
}
