/*
 * List adapter for recommended jobs. Each row shows the title, a combined district and street
 * line, and the price, with the icon hidden. Rows are inflated once and then reused through
 * convertView, and every field is read straight from the list passed in.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.jobs.data.JobsRecommend;

import java.util.ArrayList;

/**
 * 岗位推荐适配器
 *  
 *
 */
public final class RecommendJobsAdapter extends BaseAdapter {
	final RecommendJobsActivity activity;

	private Context mContext;

	/**
	 * Held by reference and cast to JobsRecommend on each access; a null list makes getCount
	 * throw.
	 */
	private ArrayList mRecommends;

	/**
	 * 初始化相关变量
	 *
	 * @param mContext
	 *            上下文
	 * @param mRecommends
	 *            推荐岗位列表
	 */
	public RecommendJobsAdapter(RecommendJobsActivity recommendJobsActivity,
					Context mContext, ArrayList mRecommends) {
		super();
		activity = recommendJobsActivity;
		this.mContext = mContext;
		this.mRecommends = mRecommends;
	}

	@Override
	public int getCount() {
		return mRecommends.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecommends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated with a null parent, so the layout root's layout parameters are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
							LayoutIds.recommendJobItem, null);
		}

		ImageView imageView = (ImageView) convertView
						.findViewById(ViewIds.itemIcon);
		TextView title = (TextView) convertView.findViewById(ViewIds.itemTitle);
		TextView addr = (TextView) convertView.findViewById(ViewIds.itemAddress);
		TextView price = (TextView) convertView.findViewById(ViewIds.itemPrice);

		// Price padding is cleared on every bind, reused rows included.
		price.setPadding(0, 0, 0, 0);

		title.setText(((JobsRecommend) mRecommends.get(position)).getTitle());
		String district = ((JobsRecommend) mRecommends.get(position)).getDistrictName();
		String streetName = ((JobsRecommend) mRecommends.get(position)).getStreetName();
		StringBuilder builder = new StringBuilder();
		// Address examples: district "A" and street "B" give "A-B", only "A" gives "A", only "B"
		// gives "B", and neither gives an empty string.
		if (!TextUtils.isEmpty(district)) {
			builder.append(district);
			if (!TextUtils.isEmpty(streetName)) {
				builder.append("-").append(streetName);
			}
		} else if (!TextUtils.isEmpty(streetName)) {
			builder.append(streetName);
		}

		addr.setText(builder.toString());
		price.setText(((JobsRecommend) mRecommends.get(position)).getPrice());

		// The icon is never shown in this list.
		imageView.setVisibility(View.GONE);

		return convertView;
	}
}
