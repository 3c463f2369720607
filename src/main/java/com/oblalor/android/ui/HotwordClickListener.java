/*
 * Handles a tap on a hot-word grid cell of a SearchSuggestPopup. When the cell's adapter item is a
 * String, it is logged as a user trace and an analytics event, then handed to the popup's callback
 * as the new query. Nothing happens when the popup has no callback set.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

final class HotwordClickListener implements AdapterView.OnItemClickListener {

    final SearchSuggestPopup popup;

    HotwordClickListener(SearchSuggestPopup current) {
        popup = current;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        Object tag = parent.getAdapter().getItem(position);
        if (tag instanceof String) {
            String hotWord = (String) tag;
            if (hotWord != null && popup.callback != null) {
                // 热词点击统计
                GJApplication
                        .getErrorReporter().recordUserTraceWithInfo(809, hotWord);
                DisplayUtil
                        .trackEvent(
                                popup.activity,
                                "Used_homepage_Search_hotwords",
                                "热词名称", hotWord);
                popup.callback.onQueryChanged(hotWord);
            }
        }
    }
}
