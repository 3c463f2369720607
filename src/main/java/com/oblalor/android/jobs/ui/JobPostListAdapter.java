/*
 * Provides the job-post row for PostListAdapter through three hooks. isViewReusable accepts only
 * views of this row layout. newItemView inflates a row and its JobPostViewHolder. bindItemView
 * fills the row from a PostData2: title, a hiring summary, a price with a fallback, time and
 * place, flag icons and company name. The row layout's default text colours are captured at
 * inflation so rows greyed for posts with a session key can be restored.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.jobs.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.ui.PostListAdapter;

/**
 * 
 * 列表适配器 。
 * 
 */
public final class JobPostListAdapter extends PostListAdapter {
	private Activity hostActivity;
	/**
	 * Default colours read from the most recently inflated row; bindItemView restores them on rows
	 * that are not greyed.
	 */
	private ColorStateList titleTextColors;
	private ColorStateList priceTextColors;

	public JobPostListAdapter(Activity activity) {
		super(activity);
		hostActivity = activity;
	}

	@Override
	protected final boolean isViewReusable(PostData2 p, View convertView) {

		// Only a view whose id is this row layout's root id may be rebound.
		if (convertView != null && convertView.getId() == R.id.job_item_post_list) {
			return true;
		}
		return false;
	}

	@Override
	public final View newItemView(PostData2 p, ViewGroup parent, LayoutInflater inflate) {
		View item = inflate.inflate(R.layout.job_item_post_list, parent, false);
		JobPostViewHolder holder = new JobPostViewHolder(this);
		holder.titleText = (TextView) item.findViewById(R.id.title);
		holder.headhunterIcon = (ImageView) item.findViewById(R.id.icon_zhaopinjie);
		holder.describeText = (TextView) item.findViewById(R.id.describe);
		holder.priceText = (TextView) item.findViewById(R.id.price);
		holder.timePlaceText = (TextView) item.findViewById(R.id.time_and_place);
		// These are overwritten on each inflation. Every row comes from the same layout, so the
		// values stay the same.
		titleTextColors = holder.titleText.getTextColors();
		priceTextColors = holder.priceText.getTextColors();

		holder.unlimitedIcon = (ImageView) item.findViewById(R.id.wuxian);
		holder.weekendIcon = (ImageView) item.findViewById(R.id.shuangxiu);
		holder.guaranteeIcon = (ImageView) item.findViewById(R.id.baochi);
		holder.tianlvIcon = (ImageView) item.findViewById(R.id.icon_tianlv);
		holder.verifyIcon = (ImageView) item.findViewById(R.id.verify);

		holder.companyNameText = (TextView) item.findViewById(R.id.company_name);
		holder.bottomBlank = item.findViewById(R.id.bottom_blank_view);

		item.setTag(holder);
		return item;
	}

	@Override
	public final void bindItemView(int position, View convertView, PostData2 mpost) {
		final PostData2 p = mpost;
		JobPostViewHolder holder = (JobPostViewHolder) convertView.getTag();
		// Posts that have a session key are greyed. Other posts get the layout's default colours
		// back.
		if (p.getField("id") != null && AppDataUtil.hasSessionKey(p.getPuid())) {
			holder.titleText.setTextColor(hostActivity.getResources().getColor(R.color.g_grey));
			holder.priceText.setTextColor(hostActivity.getResources().getColor(R.color.g_grey));
		} else {
			holder.titleText.setTextColor(titleTextColors);
			holder.priceText.setTextColor(priceTextColors);
		}
		String title = p.getField("title");
		// A missing or empty title, or the literal string "null", leaves the text view as it was.
		if (title != null && title.length() > 0 && !title.equals("null")) {
			holder.titleText.setText(title);
		}

		if (p.hasZpjTag()) {
			holder.headhunterIcon.setVisibility(View.VISIBLE);
		} else {
			holder.headhunterIcon.setVisibility(View.GONE);
		}

		// For example, need_num "3", work_years "不限" and degree "本科" give "招聘: 3人 经验不限 本科". A
		// missing need_num leaves an empty part there.
		String needNum = p.getField("need_num") == null ? "" : p
				.getField("need_num") + "人";
		String workYears = p.getField("work_years");
		if (workYears != null && workYears.equals("不限")) {
			workYears = "经验不限";
		}
		String degree = p.getField("degree");
		if (degree != null && degree.equals("不限")) {
			degree = "学历不限";
		}
		holder.describeText.setText("招聘: " + needNum + " " + workYears + " " + degree);

		String price = p.getField("price");
		// A missing or empty price, or the literal string "null", shows the negotiable label
		// instead.
		if (price != null && price.length() > 0 && !price.equals("null")) {
			holder.priceText.setText(p.getField("price"));
		} else {
			holder.priceText.setText("面议");
		}
		// With PostAtText "A", district_name "B" and street_name "C", this shows "A B-C". An empty
		// or null street gives "A B".
		if (TextUtils.isEmpty(p.getField("street_name"))) {
			holder.timePlaceText.setText(p.getField("PostAtText") + " "
					+ p.getField("district_name"));
		} else {
			holder.timePlaceText.setText(p.getField("PostAtText") + " "
					+ p.getField("district_name") + "-"
					+ p.getField("street_name"));
		}

		// Indices 0 to 2 of the hotTag flags control the three badge icons, so the array needs at
		// least three entries.
		boolean flags[] = p.getFlags("hotTag");
		holder.unlimitedIcon.setVisibility(flags[0] ? View.VISIBLE : View.GONE);
		holder.weekendIcon.setVisibility(flags[1] ? View.VISIBLE : View.GONE);
		holder.guaranteeIcon.setVisibility(flags[2] ? View.VISIBLE : View.GONE);

		// The tianlv icon takes precedence. The verify icon can show only when hasTianlvTag is
		// false and hasYanTag is true.
		if (p.hasTianlvTag()) {
			holder.tianlvIcon.setVisibility(View.VISIBLE);
			holder.verifyIcon.setVisibility(View.GONE);
		} else {
			holder.tianlvIcon.setVisibility(View.GONE);
			if (p.hasYanTag()) {
				holder.verifyIcon.setVisibility(View.VISIBLE);
			} else {
				holder.verifyIcon.setVisibility(View.GONE);
			}
		}
		holder.companyNameText.setText(p.getField("CompanyNameText"));

		// Only the last row shows the blank spacer at the bottom.
		if (position == getCount() - 1) {
			holder.bottomBlank.setVisibility(View.VISIBLE);
		} else {
			holder.bottomBlank.setVisibility(View.GONE);
		}

	}

}
