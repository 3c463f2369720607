/*
 * Picks a list adapter from listType and opens the detail screen for a tapped company post.
 * listType 0 gives a job list, 1 thumbnails and 2 cars, and any other value gives null. openPostAt
 * turns a list position into an adapter index and stores the post under an AppPrefs key passed in
 * the Intent. It also posts a page-view statistic when the post has a puid.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.ui.JobPostListAdapter;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;
import com.oblalor.android.ui.CarListAdapter;
import com.oblalor.android.ui.MixedCursorAdapter;
import com.oblalor.android.ui.ThumbListAdapter;

public class CompanyListActivity extends CompanyJobListActivity {

	@Override
	public final MixedCursorAdapter createAdapter() {
		if (this.listType == 0) {
			return new JobPostListAdapter(this);
		}
		if (this.listType == 1) {
			return new ThumbListAdapter(this);
		}
		if (this.listType == 2) {
			return new CarListAdapter(this);
		}
		return null;
	}

	@Override
	public final void openPostAt(int position) {
		if (this.listType == 0) {
			// Header rows shift list positions, so position 3 under one header reads adapter item
			// 2; type 2 gets no shift.
			position -= ((ListView) this.currentListView()).getHeaderViewsCount();
		} else if (this.listType == 1) {
			position -= ((XListViewWrapper) this.currentListView())
					.getHeaderViewCount();
		}
		Object object = this.adapter.getItem(position);
		// A position with no item opens nothing.
		if (object != null) {
			PostData2 item = (PostData2) object;
			AppDataUtil.addSessionKey(item.getPuid());
			int categoryId = item.getCategoryId();
			int majorCategory = item.getMajorCategory();
			Intent intent = new Intent(this, PostDetailActivity.class);
			intent.putExtra("extra_category_id", categoryId);
			intent.putExtra("extra_subcategory_id", majorCategory);
			intent.putExtra("extra_subcategory_name", this.title);
			//查看此企业其他招聘
			intent.putExtra("company_other_jobs",true);
			String key = AppPrefs.nextKey();
			AppPrefs.put(key, item);
			intent.putExtra("extra_post", key);
			startActivity(intent);
			// The statistic is skipped for a null or empty puid.
			if (!TextUtils.isEmpty(item.getPuid())) {
				AppDataUtil.postPvStat(this, item.getPuid(),
						item.getDistrictId(), item.getCategoryId(),
						item.getMajorCategory(), new CompanyListHttpListener(
								this));
			}
		}
	}
}
