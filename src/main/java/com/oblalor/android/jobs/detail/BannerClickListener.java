/*
 * Handles taps on banner items: records an analytics event labelled with the item's title, then
 * has ActionDispatcher perform the item's action from the fragment's activity.
 */
package com.oblalor.android.jobs.detail;

import java.util.HashMap;

import com.oblalor.android.action.ActionDispatcher;
import com.oblalor.android.action.ActionItem;
import com.oblalor.android.action.ActionItemSelectListener;
import com.oblalor.android.lib.debug.DisplayUtil;

final class BannerClickListener implements ActionItemSelectListener {
    final JobsHotCategoryFragment fragment;

    BannerClickListener(JobsHotCategoryFragment hotcategoryfragment) {
        fragment = hotcategoryfragment;
    }

    @Override
    public final void onActionSelected(ActionItem actionitem) {
		// A null item is ignored entirely, so neither tracking nor dispatch happens.
		if (actionitem != null) {
			final HashMap<String,String> map = new HashMap<String,String>();
			map.put("专题名", actionitem.title);
			DisplayUtil.trackEvent("FullTime_bn_Banner", map);
			ActionDispatcher.handleAction(fragment.activity, actionitem);
		}
	}
}
