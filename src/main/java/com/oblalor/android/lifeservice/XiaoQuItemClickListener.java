/*
 * Drives a drill-down through a city's districts, towns and xiaoqu, plus a separate search list.
 * The activity's searchMode and currentTab fields pick which list a tap indexes. Tab 0 picks a
 * district and moves to its towns. Tab 1 picks a town and loads its xiaoqu from cache or the
 * network. Tab 2 or a search hit saves the chosen xiaoqu and closes the screen with RESULT_OK.
 * Each branch ignores taps past the end of its list.
 */
package com.oblalor.android.lifeservice;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.city.Town;
import com.oblalor.android.data.model2.XiaoquItem;
import com.oblalor.android.data.model2.XiaoquList;

import java.io.File;

final class XiaoQuItemClickListener implements AdapterView.OnItemClickListener {
	final XiaoQuListActivity activity;

	XiaoQuItemClickListener(final XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		if (this.activity.searchMode) {
			if (this.activity.searchItems == null || position >= this.activity.searchItems.size()) {
				return;
			}
			this.activity.selectedItem = (XiaoquItem) this.activity.searchItems.get(position);
			// The rank combines province and display order: provinceId 3 and displayOrder 12 give
			// 3 * 100 + 12 = 312.
			this.activity.selectedItem.rank = this.activity.cityInfo.provinceId * 100 + this.activity.cityInfo.displayOrder;
			AppDataUtil.saveXiaoquInfo(GJApplication.getInstance(), this.activity.selectedItem);
			this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		} else if (this.activity.currentTab == 0) {
			if (this.activity.cityItems == null || position >= this.activity.cityItems.size()) {
				return;
			}
			this.activity.districtInfo = (District) this.activity.cityItems.get(position);
			this.activity.titleView.setText(this.activity.districtInfo.name);
			// The district id is kept as categoryId and later forms the middle part of the cache
			// file name.
			this.activity.categoryId = this.activity.districtInfo.id;
			this.activity.districtItems = this.activity.districtInfo.towns;
			// A district with no towns stays on tab 0 and only toasts.
			if (this.activity.districtItems != null && this.activity.districtItems.size() != 0) {
				this.activity.currentTab = 1;
				this.activity.showTab(false, 1);
				this.activity.listView.setVisibility(View.VISIBLE);
				this.activity.cancelButton.setVisibility(View.GONE);
				return;
			}
			this.activity.toast("该地方还没有小区信息，小驴正在驴不停蹄赶往那边开通中");
			return;
		} else if (this.activity.currentTab == 1) {
			if (this.activity.districtItems == null || position >= this.activity.districtItems.size()) {
				return;
			}
			this.activity.streetInfo = (Town) this.activity.districtItems.get(position);
			this.activity.titleView.setText(this.activity.streetInfo.key);
			this.activity.searchType = this.activity.streetInfo.id;
			this.activity.districtItems = this.activity.districtInfo.towns;
			// The cache file is named from the city code, district id and town id, so district 5
			// and town 12 give the city code followed by -5-12.
			this.activity.cacheFile = new File(this.activity.getDir("xiaoqu", 0), this.activity.cityCode + "-"
					+ this.activity.categoryId + "-" + this.activity.searchType);
			final XiaoquList xiaoquList = this.activity.readCache();
			// A cached list is used without a network request, even when it is empty. Only a null
			// readCache result sends a request.
			if (xiaoquList != null) {
				this.activity.streetItems = xiaoquList.items;
				if (this.activity.streetItems != null && this.activity.streetItems.size() > 0) {
					this.activity.currentTab = 2;
					this.activity.showTab(false, 2);
				} else {
					this.activity.toast("该地方还没有小区信息，小驴正在驴不停蹄赶往那边开通中");
				}
			} else {
				XiaoQuListActivity.requestXiaoquList(this.activity, true, true, null, false);
			}
			// The list is shown and the cancel button hidden even while a request is still
			// pending.
			this.activity.listView.setVisibility(View.VISIBLE);
			this.activity.cancelButton.setVisibility(View.GONE);
			return;
		} else if (this.activity.currentTab == 2) {
			// Picking a xiaoqu on tab 2 saves it with the same rank rule as a search hit, then
			// closes the screen.
			if (this.activity.streetItems == null || position >= this.activity.streetItems.size()) {
				return;
			}
			this.activity.selectedItem = (XiaoquItem) this.activity.streetItems.get(position);
			this.activity.selectedItem.rank = this.activity.cityInfo.provinceId * 100 + this.activity.cityInfo.displayOrder;
			AppDataUtil.saveXiaoquInfo(GJApplication.getInstance(), this.activity.selectedItem);
			this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}
}
